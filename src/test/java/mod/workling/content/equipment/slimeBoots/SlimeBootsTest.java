/*
 * Builds a player on a new server and checks SlimeBoots.bounciness, which takes the player's fall
 * speed and the block's own bounciness and gives the bounce factor.
 */
package mod.workling.content.equipment.slimeBoots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.Test;

/** The bounce rule: half the fall speed on slow landings, capped rebound on fast ones, never below the block's own. */
class SlimeBootsTest {

    @Test
    void bouncinessFollowsTheBootsAndTheBlock() {
        StandInMod.load();
        var server = new MinecraftServer();
        var walker = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "walker"), ClientInformation.createDefault());
        walker.setDeltaMovement(0, -0.5, 0);
        // Without boots, on a block whose own bounciness is 0, there is no bounce.
        assertEquals(0.0, SlimeBoots.bounciness(walker, 0));

        walker.setItemSlot(EquipmentSlot.FEET, AllItems.SLIME_BOOTS.asStack());
        // A slow fall of 0.5 gets the fixed BOUNCE factor.
        assertEquals(SlimeBoots.BOUNCE, SlimeBoots.bounciness(walker, 0));
        walker.setDeltaMovement(0, -3, 0);
        // At a fall speed of 3 the factor times the speed equals MAX_BOUNCE_SPEED, so the rebound
        // speed is capped. The tolerance covers the floating-point division.
        assertEquals(SlimeBoots.MAX_BOUNCE_SPEED, SlimeBoots.bounciness(walker, 0) * 3, 1e-9);
        // On a block whose own bounciness is 1 the result is 1, never less than the block's own.
        assertEquals(1.0, SlimeBoots.bounciness(walker, 1));
    }
}
