// Stand-in for the renderer's instance type built from a factory. The stand-in has no shaders or
// buffer layouts, so only the factory is kept.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;

public final class SimpleInstanceType<I extends Instance> implements InstanceType<I> {
    private final Factory<I> factory;

    private SimpleInstanceType(Factory<I> factory) {
        this.factory = factory;
    }

    public static <I extends Instance> Builder<I> builder(Factory<I> factory) {
        return new Builder<>(factory);
    }

    @Override
    public I create(InstanceHandle handle) {
        return factory.create(this, handle);
    }

    @FunctionalInterface
    public interface Factory<I extends Instance> {
        I create(InstanceType<I> type, InstanceHandle handle);
    }

    public static final class Builder<I extends Instance> {
        private final Factory<I> factory;

        private Builder(Factory<I> factory) {
            this.factory = factory;
        }

        public InstanceType<I> register() {
            return new SimpleInstanceType<>(factory);
        }
    }
}
