// Stand-in for the game's environment attributes.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    private EnvironmentAttributes() {}

    public static final EnvironmentAttribute<Boolean> WATER_EVAPORATES = new EnvironmentAttribute<>("water_evaporates", false);
}
