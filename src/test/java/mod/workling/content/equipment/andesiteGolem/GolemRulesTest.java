/*
 * Unit checks of the static rule functions in GolemStats and the supply tables in
 * GolemMaintenance; none of them needs a level. Each assertion sits on a boundary, so a change to
 * a threshold or a comparison shows up here.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The golem stat rules and the supply tables of GolemMaintenance. */
class GolemRulesTest {

    @Test
    void preservationEntersBelowAFifthWhenCalmAndLeavesAtHalf() {
        // With a max of 50, a fifth is 10. So 9.9 enters, while 10 does not, because the
        // comparison is strict. A true third argument blocks entry, and so does a fourth argument
        // of 99 instead of 100.
        assertTrue(GolemStats.enterPreservation(9.9f, 50, false, 100));
        assertFalse(GolemStats.enterPreservation(10f, 50, false, 100));
        assertFalse(GolemStats.enterPreservation(5f, 50, true, 100));
        assertFalse(GolemStats.enterPreservation(5f, 50, false, 99));
        // Leaving takes at least half: 25 of 50 leaves, 24.9 stays.
        assertFalse(GolemStats.leavePreservation(24.9f, 50));
        assertTrue(GolemStats.leavePreservation(25f, 50));
    }

    @Test
    void rescaledHealthKeepsTheShareAndNeverDropsBelowOne() {
        // The share is kept: 25/50 of a new max of 200 gives 100. 0.1/50 of 30 is 0.06, which is
        // raised to 1. 60/50 would exceed the new max, so it is capped at 30. An old max of 0
        // gives the full new max of 80.
        assertEquals(100f, GolemStats.rescaledHealth(25, 50, 200));
        assertEquals(1f, GolemStats.rescaledHealth(0.1f, 50, 30));
        assertEquals(30f, GolemStats.rescaledHealth(60, 50, 30));
        assertEquals(80f, GolemStats.rescaledHealth(3, 0, 80));
    }

    @Test
    void chestTopIsAHeightBandWithinARadius() {
        // Horizontal offsets of (0.3, 0.3) lie about 0.42 from the centre and (0.4, 0.4) about
        // 0.57, so the radius falls between them. A height of 1.2 lies outside the band even at
        // the centre.
        assertTrue(GolemStats.onChestTop(0.3, 0.875, 0.3));
        assertFalse(GolemStats.onChestTop(0.4, 0.875, 0.4));
        assertFalse(GolemStats.onChestTop(0, 1.2, 0));
        // Regeneration needs both flags true.
        assertTrue(GolemStats.regenerates(true, true));
        assertFalse(GolemStats.regenerates(true, false));
    }

    @Test
    void slotTwoTakesOnlyTheKindsOwnItem() {
        // The miner and the ice worker share the pickaxe as their slot 2 item; the farmer's slot
        // does not take the axe.
        assertTrue(GolemMaintenance.slot2Accepts("miner", "workling:andesite_pickaxe"));
        assertTrue(GolemMaintenance.slot2Accepts("ice_worker", "workling:andesite_pickaxe"));
        assertFalse(GolemMaintenance.slot2Accepts("farmer", "workling:andesite_axe"));
        assertTrue(GolemMaintenance.slot2Accepts("delivery", "workling:stocker_backpack"));
        assertEquals(64, GolemMaintenance.slot2MaxStack("builder"));
        // The netherite and andesite kinds have slot 2 closed.
        assertTrue(GolemMaintenance.slot2Closed("netherite"));
        assertTrue(GolemMaintenance.slot2Closed("andesite"));
    }

    @Test
    void suppliesStartWithTheGlobalRepairsWithoutDuplicates() {
        // The farmer's list begins with the global repair item, and the distinct check proves it
        // holds no duplicates.
        var farmer = GolemMaintenance.ITEMS.get("farmer");
        assertEquals("workling:zinc_ingot", farmer.get(0));
        assertEquals(farmer.size(), farmer.stream().distinct().count());
        assertTrue(GolemMaintenance.uses("ice_warrior", "minecraft:snowball"));
        assertFalse(GolemMaintenance.uses("builder", "minecraft:iron_ingot"));
        // builder has no supply table, so it is missing from kinds() and uses() is false for it.
        assertFalse(GolemMaintenance.kinds().contains("builder"));
    }
}
