/*
 * Tests IceCompaction.compact on a SimpleContainer: it folds ice into packed ice and then into
 * blue ice, and snowballs into snow blocks, and reports whether it changed the chest.
 */
package mod.workling.content.equipment.iceGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The ice golem's compaction of its chest. */
class IceCompactionTest {

    @Test
    void foldsIceUpwardInOneCall() {
        SimpleContainer chest = new SimpleContainer(new ItemStack(Items.ICE, 64), new ItemStack(Items.ICE, 19), ItemStack.EMPTY,
            new ItemStack(Items.SNOWBALL, 9));
        assertTrue(IceCompaction.compact(chest));
        // 83 ice: 81 make 9 packed, which make 1 blue; 2 ice stay. 9 snowballs make 2 snow blocks.
        assertEquals(2, chest.countItem(Items.ICE));
        assertEquals(0, chest.countItem(Items.PACKED_ICE));
        assertEquals(1, chest.countItem(Items.BLUE_ICE));
        assertEquals(2, chest.countItem(Items.SNOW_BLOCK));
        assertEquals(1, chest.countItem(Items.SNOWBALL));
        // A second pass finds only 2 ice and 1 snowball, too few for any fold, so it reports no
        // change.
        assertFalse(IceCompaction.compact(chest));
    }

    @Test
    void leavesStacksWithComponentsAndReturnsWhatFindsNoRoom() {
        ItemStack named = new ItemStack(Items.ICE, 9);
        // Setting MAX_STACK_SIZE gives this stack a component, so its 9 ice are left alone even
        // though they would make one packed ice.
        named.set(DataComponents.MAX_STACK_SIZE, 32);
        // There are only two slots. After 4 snowballs are taken, the snowball slot still holds 1,
        // so no slot is free for the snow block.
        SimpleContainer chest = new SimpleContainer(named, new ItemStack(Items.SNOWBALL, 5));
        // The call reports true even though every count ends where it began.
        assertTrue(IceCompaction.compact(chest));
        // The snow block made of 4 snowballs found no free slot, so they came back.
        assertEquals(5, chest.countItem(Items.SNOWBALL));
        assertEquals(9, chest.countItem(Items.ICE));
        assertEquals(0, chest.countItem(Items.SNOW_BLOCK));
    }
}
