/*
 * Checks DeliveryGolemRules and DeliveryWater as pure rules, apart from the last test, which
 * builds a small strip of stone and water in a fresh overworld. Travel times, golem-name parsing,
 * rest checks and carry capacity are compared against fixed expected values, and the water share
 * of a leg is worked out from a known layout.
 */
package mod.workling.content.equipment.deliveryGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Delivery speeds, rest and address rules, and the water estimate of a leg. */
class DeliveryRulesTest {

    @Test
    void travelTimeMixesLandAndWaterSpeeds() {
        assertEquals(286, DeliveryGolemRules.travelTicks(100));
        // With water share 0.5 the same 100 blocks take 252 ticks with the flag set and 643
        // without, compared with 286 for the one-argument form.
        assertEquals(252, DeliveryGolemRules.travelTicks(100, 0.5, true));
        assertEquals(643, DeliveryGolemRules.travelTicks(100, 0.5, false));
        // A negative distance still yields one tick, even with a water share above 1.
        assertEquals(1, DeliveryGolemRules.travelTicks(-5, 2, false));
        // A negative water share behaves like zero.
        assertEquals(DeliveryGolemRules.travelTicks(100, 0, true), DeliveryGolemRules.travelTicks(100, -1, true));
        assertEquals(DeliveryGolemRules.TRAVEL_BLOCKS_PER_TICK,
            DeliveryGolemRules.mobGroundBlocksPerTick(DeliveryGolemRules.TRAVEL_SPEED_ATTRIBUTE), 1e-12);
    }

    @Test
    void golemAddressesAndRest() {
        // The prefix "golem" is matched without regard to case and surrounding spaces are trimmed,
        // while "GolemBob" without a space and a prefix with no name both give null.
        assertEquals("Bob", DeliveryGolemRules.golemName("  golem Bob "));
        assertNull(DeliveryGolemRules.golemName("GolemBob"));
        assertNull(DeliveryGolemRules.golemName("Golem   "));
        assertTrue(DeliveryGolemRules.sameName(" BOB", "bob"));
        assertFalse(DeliveryGolemRules.sameName("", " "));
        assertTrue(DeliveryGolemRules.inRestArea(4, 0));
        assertFalse(DeliveryGolemRules.inRestArea(3, 3));
        // Tick 13000 counts as night, and night alone is enough to want rest.
        assertTrue(DeliveryGolemRules.wantsRest(DeliveryGolemRules.isNight(13000), false, false));
        assertFalse(DeliveryGolemRules.wantsRest(true, false, true));
        assertEquals(2, DeliveryGolemRules.carry(true));
    }

    @Test
    void waterShareComesFromTheSurfaceWhereLoadedAndTheBiomeElsewhere() {
        ServerLevel level = new MinecraftServer().overworld();
        for (int x = 0; x < 8; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 60, 0), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(x + 8, 60, 0), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(x + 8, 61, 0), Blocks.WATER.defaultBlockState());
        }
        // The line runs from x 0 to x 16; the first eight columns are bare stone and the last
        // eight hold water at y 61, so half the path is water and the share is 0.5.
        assertEquals(0.5, DeliveryWater.fraction(level, new Vec3(0, 61, 0.5), new Vec3(16, 61, 0.5)));

        level.setBiome(Biomes.OCEAN);
        // The far point is given by the ocean biome alone, while the loaded stone column at x 3 is
        // read from its surface and is not water.
        assertTrue(DeliveryWater.isWater(level, 5000, 5000));
        assertFalse(DeliveryWater.isWater(level, 3, 0));
    }
}
