// Stand-in for the game's registry of test environments.
package net.minecraft.gametest.framework;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TestEnvironments {
    private TestEnvironments() {}

    public static final ResourceKey<Registry<TestEnvironmentDefinition<?>>> KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_environment"));
    public static final Registry<TestEnvironmentDefinition<?>> REGISTRY = BuiltInRegistries.create(KEY);
}
