/*
 * Declares the player gear attachment and hands its deferred register to the mod event bus.
 * register must run during mod construction so the attachment type exists before any player's gear
 * is read or saved.
 */
package mod.workling;

import mod.workling.content.equipment.backpack.PlayerGear;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's data attachments.
 */
public class AllAttachmentTypes {

    /**
     * Must stay above PLAYER_GEAR. Static fields initialise top to bottom, and PLAYER_GEAR's
     * initialiser already registers into this register, which would still be null if it were
     * declared below.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Workling.ID);

    /**
     * A player's gear slots: saved with the player, kept through death like the gear it is, and
     * synced to the owning player's client only.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerGear>> PLAYER_GEAR = ATTACHMENT_TYPES.register("player_gear",
        () -> AttachmentType.builder(PlayerGear::new)
            .serialize(PlayerGear.MAP_CODEC)
            .copyOnDeath()
            .sync((holder, player) -> holder == player, PlayerGear.STREAM_CODEC)
            .build());

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
