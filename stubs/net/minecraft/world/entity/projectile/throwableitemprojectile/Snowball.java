// Stand-in for the game's thrown snowball: a projectile that carries the item it is drawn as.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Hurts nothing on impact, unlike the game's snowball, which damages blazes.
 */
public class Snowball extends Projectile implements ItemSupplier {
    private ItemStack item = new ItemStack(Items.SNOWBALL);

    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public void setItem(ItemStack item) {
        this.item = item.copy();
    }

    @Override
    public ItemStack getItem() {
        return item;
    }
}
