// Stand-in for the game's state holder: an owner and a fixed set of property values. Every
// combination exists once, so states compare by identity.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    final Map<Property<?>, Comparable<?>> values;
    Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> property) {
        return Optional.ofNullable((T) values.get(property));
    }

    public <T extends Comparable<T>> S setValue(Property<T> property, T value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> key = new java.util.HashMap<>(values);
        key.put(property, value);
        return table.get(key);
    }

    public <T extends Comparable<T>> S trySetValue(Property<T> property, T value) {
        return hasProperty(property) ? setValue(property, value) : asState();
    }

    @SuppressWarnings("unchecked")
    protected S asState() {
        return (S) this;
    }

    public <T extends Comparable<T>> S cycle(Property<T> property) {
        var list = property.getPossibleValues();
        int i = list.indexOf(getValue(property));
        return setValue(property, list.get((i + 1) % list.size()));
    }

    @Override
    public String toString() {
        if (values.isEmpty())
            return String.valueOf(owner);
        Map<String, String> sorted = new TreeMap<>();
        values.forEach((p, v) -> sorted.put(p.getName(), name(p, v)));
        return owner + sorted.toString().replace('{', '[').replace('}', ']').replace(" ", "");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }
}
