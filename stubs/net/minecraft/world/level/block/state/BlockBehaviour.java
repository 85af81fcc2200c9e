// Stand-in for the game's block behaviour base: block properties and the hooks the level calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        public boolean air;
        public boolean replaceable;
        public boolean hasCollision = true;
        boolean randomlyTicks;
        float destroyTime;
        float explosionResistance;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.properties;
            p.air = o.air;
            p.replaceable = o.replaceable;
            p.hasCollision = o.hasCollision;
            p.randomlyTicks = o.randomlyTicks;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            return p;
        }

        public Properties air() {
            air = true;
            replaceable = true;
            hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        public Properties randomTicks() {
            randomlyTicks = true;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }
    }
}
