/*
 * Registers the mod's sound events. Each SoundEntry adds its own supplier to the deferred register
 * when it is constructed, so entries must be declared after the register field. playOnServer acts
 * only on the server side and sends the sound to nearby players.
 */
package mod.workling;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sounds. Each is listed in {@code assets/workling/sounds.json}.
 */
public class AllSoundEvents {

    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, Workling.ID);

    public static final SoundEntry WRENCH_ROTATE = new SoundEntry("wrench_rotate");

    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }

    /** A registered sound, played for the players near a block. */
    public static class SoundEntry {
        private final DeferredHolder<SoundEvent, SoundEvent> event;

        SoundEntry(String name) {
            // A variable-range event carries farther as its volume rises; its id equals the
            // registered name, such as workling:wrench_rotate.
            event = SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(Workling.asResource(name)));
        }

        public SoundEvent get() {
            return event.get();
        }

        /** Played from the server, so every player near the block hears it. */
        public void playOnServer(Level level, Vec3i pos, float volume, float pitch) {
            // On the client this does nothing. On the server, a null player means no listener is
            // left out of the broadcast.
            if (!level.isClientSide())
                level.playSound(null, new BlockPos(pos), get(), SoundSource.BLOCKS, volume, pitch);
        }
    }
}
