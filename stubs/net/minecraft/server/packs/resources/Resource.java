// Stand-in for the game's resource: a file of a resource pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Only a reader is offered; the game's resource can also open a raw stream and knows its source
 * pack.
 */
@FunctionalInterface
public interface Resource {
    BufferedReader openAsReader() throws IOException;
}
