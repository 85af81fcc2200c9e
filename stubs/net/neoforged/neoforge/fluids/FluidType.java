// Stand-in for the loader's fluid type: the shared physical description of a fluid.
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /** The name's translation key, from the type's registry id. */
    public String getDescriptionId() {
        var id = net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES.getKey(this);
        // Here a '/' in the path stays; NeoForge builds this key with Util.makeDescriptionId,
        // which turns '/' into '.'.
        return id == null ? "fluid_type.unregistered" : "fluid_type." + id.getNamespace() + "." + id.getPath();
    }

    public int getDensity() {
        return properties.density;
    }

    public int getTemperature() {
        return properties.temperature;
    }

    public static final class Properties {
        private int density = 1000;
        private int temperature = 300;

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }
    }
}
