// Stand-in for catnip's platform helper. The stand-in is one process that holds the client's
// classes, so code meant for the client only runs.
package net.createmod.catnip.api.platform.services;

import java.util.function.Supplier;

public interface PlatformHelper {
    PlatformHelper INSTANCE = new PlatformHelper() {};

    default void executeOnClientOnly(Supplier<Runnable> toRun) {
        toRun.get().run();
    }
}
