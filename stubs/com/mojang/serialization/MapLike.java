// Stand-in for the codec library's read view of a map.
package com.mojang.serialization;

public interface MapLike<T> {
    /**
     * Only string keys here; the library's MapLike also looks up by a key of type T and lists
     * entries.
     */
    T get(String key);
}
