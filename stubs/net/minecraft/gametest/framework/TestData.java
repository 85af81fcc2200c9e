// Stand-in for the game's test description: environment, structure and timing.
package net.minecraft.gametest.framework;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

public record TestData<E>(E environment, Identifier structure, int maxTicks, int setupTicks, boolean required, Rotation rotation,
        boolean manualOnly, int maxAttempts, int requiredSuccesses, boolean skyAccess, int padding) {

    private static final Codec<Identifier> IDENTIFIER = Codec.STRING.xmap(Identifier::parse, Identifier::toString);
    private static final Codec<Holder<TestEnvironmentDefinition<?>>> ENVIRONMENT = IDENTIFIER.comapFlatMap(
        id -> TestEnvironments.REGISTRY.get(id).<com.mojang.serialization.DataResult<Holder<TestEnvironmentDefinition<?>>>>map(
            com.mojang.serialization.DataResult::success).orElseGet(() -> com.mojang.serialization.DataResult.error(() -> "Unknown environment " + id)),
        holder -> holder.unwrapKey().orElseThrow().identifier());

    /**
     * Rotation is read by enum constant name such as CLOCKWISE_90, not by the game's lower-case
     * serialized names, and an unknown name throws instead of giving an error result.
     */
    public static final MapCodec<TestData<Holder<TestEnvironmentDefinition<?>>>> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        ENVIRONMENT.fieldOf("environment").forGetter(TestData::environment),
        IDENTIFIER.fieldOf("structure").forGetter(TestData::structure),
        Codec.INT.fieldOf("max_ticks").forGetter(TestData::maxTicks),
        Codec.INT.optionalFieldOf("setup_ticks", 0).forGetter(TestData::setupTicks),
        Codec.BOOL.optionalFieldOf("required", true).forGetter(TestData::required),
        Codec.STRING.xmap(Rotation::valueOf, Rotation::name).optionalFieldOf("rotation", Rotation.NONE).forGetter(TestData::rotation),
        Codec.BOOL.optionalFieldOf("manual_only", false).forGetter(TestData::manualOnly),
        Codec.INT.optionalFieldOf("max_attempts", 1).forGetter(TestData::maxAttempts),
        Codec.INT.optionalFieldOf("required_successes", 1).forGetter(TestData::requiredSuccesses),
        Codec.BOOL.optionalFieldOf("sky_access", false).forGetter(TestData::skyAccess),
        Codec.INT.optionalFieldOf("padding", 0).forGetter(TestData::padding)
    ).apply(i, TestData::new));
}
