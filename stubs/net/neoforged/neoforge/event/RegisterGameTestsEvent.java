// Stand-in for the loader's game-test registration event, posted on the mod bus: it collects the
// test environments and the tests, in the order they are registered.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.gametest.framework.TestEnvironments;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GameTestInstance> tests = new LinkedHashMap<>();

    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id, TestEnvironmentDefinition<?>... definitions) {
        // Exactly one definition is taken here, while NeoForge's event combines several into one
        // environment.
        if (definitions.length != 1)
            throw new IllegalArgumentException("The stand-in takes one definition an environment");
        var existing = TestEnvironments.REGISTRY.get(id);
        if (existing.isPresent())
            return existing.get();
        return TestEnvironments.REGISTRY.add(id, definitions[0]);
    }

    public void registerTest(Identifier id, GameTestInstance test) {
        if (tests.putIfAbsent(id, test) != null)
            throw new IllegalStateException("Duplicate game test " + id);
    }

    public Map<Identifier, GameTestInstance> getTests() {
        return tests;
    }
}
