// Stand-in for the game's bootstrap: loads the vanilla content holders so they fill their registries,
// and the loader's own registries so they exist before registration.
package net.minecraft.server;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done)
            return;
        done = true;
        // This only forces these classes to initialise; unlike the game's bootstrap, no registry
        // is validated or frozen afterwards.
        for (String holder : new String[] {"net.minecraft.core.component.DataComponents", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityTypes", "net.minecraft.core.particles.ParticleTypes",
                "net.neoforged.neoforge.registries.NeoForgeRegistries"}) {
            try {
                Class.forName(holder, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
