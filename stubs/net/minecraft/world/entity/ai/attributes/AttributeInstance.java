// Stand-in for the game's attribute value on one entity: a base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /**
     * Here an id already present is replaced; the game's addTransientModifier and
     * addPermanentModifier throw on a duplicate id.
     */
    public void addTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public boolean removeModifier(Identifier id) {
        return modifiers.remove(id) != null;
    }

    public boolean hasModifier(Identifier id) {
        return modifiers.containsKey(id);
    }

    public AttributeModifier getModifier(Identifier id) {
        return modifiers.get(id);
    }

    /** Base plus additions, then multiplied by the base and total multipliers, as the game does. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE)
                value += m.amount();
        double result = value;
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                result += value * m.amount();
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                result *= 1 + m.amount();
        // Returned unclamped; the game clamps the result to the attribute's allowed range.
        return result;
    }
}
