// Stand-in for the loader's config spec interface.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
