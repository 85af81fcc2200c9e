// Stand-in for the loader's client setup event.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    public void enqueueWork(Runnable work) {
        // Runs at once here; the loader queues it for the main thread.
        work.run();
    }
}
