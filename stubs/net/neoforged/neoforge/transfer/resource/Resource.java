// Stand-in for the loader's transferable resource.
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
