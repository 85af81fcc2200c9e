// Stand-in for the game's rowing boat: it drops and is picked as the item it was built with. The
// stand-in simulates no rowing, floating or breaking.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    private final Supplier<Item> dropItem;

    public Boat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    public Item getDropItem() {
        return dropItem.get();
    }

    public ItemStack getPickResult() {
        return new ItemStack(getDropItem());
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Always false, so hits never damage or break this boat; in the game, hits wear a boat
        // down until it breaks and drops its item.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }
}
