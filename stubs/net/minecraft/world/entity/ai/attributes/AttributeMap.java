// Stand-in for the game's attributes of one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier defaults) {
        defaults.values.forEach((a, v) -> instances.put(a, new AttributeInstance(v)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    /** As in the game, an attribute the entity type's defaults do not hold cannot be read. */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null)
            throw new IllegalArgumentException("Can't find attribute " + attribute.value().name());
        return instance.getValue();
    }
}
