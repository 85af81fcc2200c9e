// Stand-in for the game's environment attribute lookup: the dimension's values over the defaults.
package net.minecraft.world.attribute;

import java.util.Map;

import net.minecraft.core.BlockPos;

public record EnvironmentAttributeSystem(Map<EnvironmentAttribute<?>, Object> values) {
    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        // The position is ignored, unlike the game, which also applies biome values.
        return (T) values.getOrDefault(attribute, attribute.defaultValue());
    }

    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        return getValue(attribute, BlockPos.ZERO);
    }
}
