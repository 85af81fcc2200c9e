// Stand-in for the loader's config spec: values defined with their defaults and ranges, grouped in
// sections. The stand-in reads no config files, so every value is its default.
package net.neoforged.neoforge.common;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {

    public static class Builder {
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String section) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max)
                throw new IllegalArgumentException(name + " default " + defaultValue + " outside " + min + ".." + max);
            return new IntValue(defaultValue);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), new ModConfigSpec());
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T value;

        ConfigValue(T value) {
            this.value = value;
        }

        @Override
        public T get() {
            // Returns the default at any time, while NeoForge's value throws if read before its
            // config is loaded.
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }
    }
}
