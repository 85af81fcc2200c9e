/*
 * Checks GolemNames, the per-server registry that lets only one golem hold a given name. Renames,
 * name tags, clearing a name and death all pass through it. Names match without regard to case or
 * surrounding spaces: " bolt " and "BOLT" both resolve to the golem named "Bolt". A name tag is
 * refused by cancelling the entity interaction event with a FAIL result. The second test covers a
 * golem that is loaded while its name is still claimed under another UUID.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.StandInMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** One golem to a name: renaming, name tags, reloading and death. */
class GolemNamesTest {

    @Test
    void aNameBelongsToOneGolemUntilItDies() {
        ServerLevel level = StandInMod.server(0).overworld();
        // The registry is fetched from the server, so both golems below share it.
        GolemNames names = GolemNames.get(level.getServer());
        AndesiteGolem bolt = StandInMod.golemBeside(level, new BlockPos(0, 64, 0));
        AndesiteGolem other = StandInMod.golemBeside(level, new BlockPos(4, 64, 0));
        bolt.setCustomName(Component.literal("Bolt"));
        // Setting the custom name on its own is enough to claim the name.
        assertEquals(bolt.getUUID(), names.holder("Bolt"));

        // The same delivery key under another spelling is refused, for a rename and for a name tag.
        other.setCustomName(Component.literal(" bolt "));
        // The rename of the other golem does not take the key, so lookups under any spelling still
        // give bolt's UUID.
        assertEquals(bolt.getUUID(), names.holder("BOLT"));
        ServerPlayer player = new ServerPlayer(level.getServer(), level,
                new GameProfile(UUID.randomUUID(), "Tester"), ClientInformation.createDefault());
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Bolt"));
        player.setItemInHand(InteractionHand.MAIN_HAND, tag);
        // The name tag use is posted on the event bus as the game would post it. Cancelling the
        // event stops the tag from renaming the second golem.
        var use = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, other));
        assertTrue(use.isCanceled());
        assertEquals(InteractionResult.FAIL, use.getCancellationResult());

        // A blank name gives the name up, and a dead golem's name is free again.
        other.setCustomName(Component.literal("Rivet"));
        // Setting a null name releases "Rivet" without any explicit release call.
        other.setCustomName(null);
        assertNull(names.holder("Rivet"));
        // Killing the golem frees its claim.
        bolt.kill(level);
        assertNull(names.holder("Bolt"));
    }

    @Test
    void theLoadedGolemTakesItsNameBack() {
        ServerLevel level = StandInMod.server(0).overworld();
        GolemNames names = GolemNames.get(level.getServer());
        UUID stale = UUID.randomUUID();
        // Claims the name for a UUID that belongs to no golem in the level.
        names.claim(stale, "Bolt");
        AndesiteGolem bolt = StandInMod.golemBeside(level, new BlockPos(0, 64, 0));
        bolt.setCustomName(Component.literal("Bolt"));
        // A plain rename does not displace an existing holder, even one that is not in the level.
        assertEquals(stale, names.holder("Bolt"), "a rename does not steal");
        // restored hands the claimed name to the golem passed in, replacing the earlier holder.
        GolemNames.restored(bolt);
        assertEquals(bolt.getUUID(), names.holder("Bolt"));
    }
}
