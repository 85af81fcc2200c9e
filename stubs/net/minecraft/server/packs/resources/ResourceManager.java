// Stand-in for the game's resource manager: the resources of the loaded packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface ResourceManager {
    /** The resources under the folder of every namespace, by id (the path includes the folder). */
    Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);
}
