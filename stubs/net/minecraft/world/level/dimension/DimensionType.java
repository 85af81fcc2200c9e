// Stand-in for the game's dimension type.
package net.minecraft.world.level.dimension;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

/**
 * This stub keeps five settings, where the game's dimension type holds many more.
 */
public record DimensionType(Optional<Holder<WorldClock>> defaultClock, boolean hasSkyLight, int minY, int height,
        Map<EnvironmentAttribute<?>, Object> attributes) {
    public static final DimensionType OVERWORLD = new DimensionType(Optional.of(WorldClocks.OVERWORLD_CLOCK), true, -64, 384, Map.of());
    public static final DimensionType NETHER = new DimensionType(Optional.empty(), false, 0, 256, Map.of(EnvironmentAttributes.WATER_EVAPORATES, true));
    public static final DimensionType END = new DimensionType(Optional.of(WorldClocks.THE_END_CLOCK), false, 0, 256, Map.of());
}
