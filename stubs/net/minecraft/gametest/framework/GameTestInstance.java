// Stand-in for the game's test instance: its description and how to run it.
package net.minecraft.gametest.framework;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.MutableComponent;

public abstract class GameTestInstance {
    private final TestData<Holder<TestEnvironmentDefinition<?>>> info;

    protected GameTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        this.info = info;
    }

    public abstract void run(GameTestHelper helper);

    public abstract MapCodec<? extends GameTestInstance> codec();

    protected abstract MutableComponent typeDescription();

    public MutableComponent describe() {
        return typeDescription();
    }

    public TestData<Holder<TestEnvironmentDefinition<?>>> info() {
        return info;
    }

    public Holder<TestEnvironmentDefinition<?>> batch() {
        return info.environment();
    }

    public int maxTicks() {
        return info.maxTicks();
    }

    public int padding() {
        return info.padding();
    }
}
