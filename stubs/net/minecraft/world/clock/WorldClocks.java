// Stand-in for the game's clock keys and the built-in clocks.
package net.minecraft.world.clock;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WorldClocks {
    private WorldClocks() {}

    public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(Registries.WORLD_CLOCK, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<WorldClock> THE_END = ResourceKey.create(Registries.WORLD_CLOCK, Identifier.withDefaultNamespace("the_end"));

    public static final Registry<WorldClock> REGISTRY = net.minecraft.core.registries.BuiltInRegistries.create(Registries.WORLD_CLOCK);
    public static final Holder.Reference<WorldClock> OVERWORLD_CLOCK = REGISTRY.add(OVERWORLD.identifier(), new WorldClock("overworld"));
    public static final Holder.Reference<WorldClock> THE_END_CLOCK = REGISTRY.add(THE_END.identifier(), new WorldClock("the_end"));
}
