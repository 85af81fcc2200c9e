// Stand-in for the loader's mod config: a spec registered by a mod for one of the config types.
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
