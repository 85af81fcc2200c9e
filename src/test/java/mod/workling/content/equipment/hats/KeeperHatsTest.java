/*
 * Checks the keeper hat table, which KeeperHats.of looks up by entity type and a baby flag, giving
 * a placement with a path and a follow flag, or null for a type with no entry.
 */
package mod.workling.content.equipment.hats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

/** The keeper hat placement table. */
class KeeperHatsTest {

    @Test
    void babiesUseTheirOwnEntryOrFallBackToTheAdults() {
        // Chickens have their own baby entry, so a chick wears the hat on its "body" and an adult
        // on its "head".
        assertEquals("body", KeeperHats.of(EntityTypes.CHICKEN, true).path());
        assertEquals("head", KeeperHats.of(EntityTypes.CHICKEN, false).path());
        // A parrot has no baby entry, so the baby lookup returns the very same placement object as
        // the adult one.
        assertSame(KeeperHats.of(EntityTypes.PARROT, false), KeeperHats.of(EntityTypes.PARROT, true));
        assertEquals(true, KeeperHats.of(EntityTypes.DONKEY, true).follow());
        // Item entities have no entry, so the lookup gives null.
        assertNull(KeeperHats.of(EntityTypes.ITEM, false));
    }
}
