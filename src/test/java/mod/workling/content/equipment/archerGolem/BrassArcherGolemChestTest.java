/*
 * Checks the archer golem chests from outside the golem. The item capability offered to automation
 * accepts only the kind's ammunition into the personal supplies. That is arrows for the brass
 * archer and snowballs for the ice warrior. It refuses extraction, and changes take effect only
 * when the transaction commits. The second test uses the packed ice warrior chest item on a block.
 * The chest must be placed active, with a new golem of the matching kind linked to it.
 */
package mod.workling.content.equipment.archerGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.StandInMod;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.iceGolem.IceWarriorGolem;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

/** The archer chests: automation reaches their ammunition only, and a packed chest brings its golem. */
class BrassArcherGolemChestTest {
    private static final BlockPos HOME = new BlockPos(0, 64, 0);

    @Test
    void automationPutsOnlyAmmunitionIntoThePersonalSupplies() {
        ServerLevel level = StandInMod.server(1000).overworld();
        level.setBlockAndUpdate(HOME, AllBlocks.BRASS_ARCHER_GOLEM_CHEST.getDefaultState());
        BrassArcherGolemChestBlockEntity chest = (BrassArcherGolemChestBlockEntity) level.getBlockEntity(HOME);
        // The capability is looked up with a null side, so no face is chosen.
        ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, HOME, null);
        try (Transaction t = Transaction.openRoot()) {
            // In one transaction all 10 arrows go in, dirt is refused, and extraction returns 0.
            assertEquals(10, handler.insert(ItemResource.of(Items.ARROW), 10, t));
            assertEquals(0, handler.insert(ItemResource.of(Items.DIRT), 5, t));
            assertEquals(0, handler.extract(ItemResource.of(Items.ARROW), 5, t));
            t.commit();
        }
        assertEquals(10, chest.getPersonal().countItem(Items.ARROW));
        // Arrows go to the personal supplies only; the main container stays empty.
        assertTrue(chest.getContainer().isEmpty());
        // An aborted insert leaves the supplies as they were.
        try (Transaction t = Transaction.openRoot()) {
            // With no commit, closing the try aborts the 20 arrows, so the count stays 10.
            handler.insert(ItemResource.of(Items.ARROW), 20, t);
        }
        assertEquals(10, chest.getPersonal().countItem(Items.ARROW));

        // The ice warrior's chest takes snowballs instead.
        BlockPos ice = HOME.east();
        level.setBlockAndUpdate(ice, AllBlocks.ICE_WARRIOR_GOLEM_CHEST.getDefaultState());
        ResourceHandler<ItemResource> iceHandler = level.getCapability(Capabilities.Item.BLOCK, ice, null);
        // This transaction is never committed; only the amounts each insert reports are checked.
        try (Transaction t = Transaction.openRoot()) {
            assertEquals(0, iceHandler.insert(ItemResource.of(Items.ARROW), 4, t));
            assertEquals(4, iceHandler.insert(ItemResource.of(Items.SNOWBALL), 4, t));
        }
    }

    @Test
    void thePackedChestIsPlacedActiveWithANewGolemOfItsKind() {
        ServerLevel level = StandInMod.server(1000).overworld();
        ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Placer"),
            ClientInformation.createDefault());
        // Stone below HOME is the clicked block, so using the item on its top face places the
        // chest at HOME.
        level.setBlockAndUpdate(HOME.below(), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.PACKED_ICE_WARRIOR_GOLEM_CHEST.get()));
        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(HOME.below()), Direction.UP, HOME.below(), false)));
        assertTrue(level.getBlockState(HOME).is(AllBlocks.ICE_WARRIOR_GOLEM_CHEST.get()));
        assertTrue(level.getBlockState(HOME).getValue(AndesiteGolemChestBlock.ACTIVE));
        BrassArcherGolemChestBlockEntity chest = (BrassArcherGolemChestBlockEntity) level.getBlockEntity(HOME);
        // The chest's golem has the ice warrior class, and it points back at this chest's position
        // and block entity.
        IceWarriorGolem golem = (IceWarriorGolem) chest.getGolem();
        assertEquals(HOME, golem.getChestPos());
        assertSame(chest, golem.getChest());
        // The chest's own item is still the bare chest, not the packed one.
        assertNotSame(AllItems.PACKED_ICE_WARRIOR_GOLEM_CHEST.get(), AllBlocks.ICE_WARRIOR_GOLEM_CHEST.asItem());
    }
}
