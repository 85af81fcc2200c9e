// Stand-in for the game's arrow: a projectile shot by a shooter, from its eyes, that can be picked up
// as the item it was shot from.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    private ItemStack pickupItem = ItemStack.EMPTY;

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(EntityTypes.ARROW, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        // The weapon argument is ignored here; the game's arrow keeps it.
        this.pickupItem = pickupItem.copy();
    }

    public ItemStack getPickupItem() {
        return pickupItem.copy();
    }
}
