/*
 * Drops a package entity and copies its synced entity data onto a second entity built from the
 * same type, as a client would. It checks that the copy shows the very box stack the package was
 * made from.
 */
package mod.workling.content.logistics.box;

import static org.junit.jupiter.api.Assertions.assertSame;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.StandInMod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A loose package as a client sees it. */
class PackageEntityTest {

    @Test
    void aClientDrawsALoosePackageAsItsBox() {
        ServerLevel level = StandInMod.server(0).overworld();
        ItemStack box = AllItems.PACKAGE.asStack();
        PackageEntity dropped = PackageEntity.fromItemStack(level, Vec3.ZERO, box);

        // A client builds the entity from its type, then takes the synced values the server sends it.
        PackageEntity seen = AllEntityTypes.PACKAGE.get().create(level, EntitySpawnReason.LOAD);
        seen.getEntityData().assignValues(dropped.getEntityData().getNonDefaultValues());
        // The copy holds the same ItemStack object, not just an equal one, because the values are
        // handed over directly without being encoded.
        assertSame(box, seen.getItem());
    }
}
