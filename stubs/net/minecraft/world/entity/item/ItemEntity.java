// Stand-in for the game's dropped item.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay;
    private int age;
    private UUID thrower;
    /** The player the item is meant for; public because the mod's access transformer opens it. */
    public UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(net.minecraft.world.entity.EntityTypes.ITEM, level);
        snapTo(x, y, z);
        setItem(item);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public int getAge() {
        return age;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower.getUUID();
    }

    public void setTarget(UUID target) {
        this.target = target;
    }

    /** The entity that threw the item, while it is in this level. */
    public Entity getOwner() {
        UUID id = thrower != null ? thrower : target;
        return id == null || !(level() instanceof net.minecraft.server.level.ServerLevel s) ? null : s.getEntity(id);
    }

    /**
     * A player touches the item: the loader's pick-up event fires first, as the loader fires it, before
     * the game's checks; then, unless the item waits or is meant for another player, what is left goes
     * into the player's inventory.
     */
    public void playerTouch(net.minecraft.world.entity.player.Player player) {
        if (level().isClientSide())
            return;
        // The event's answer is ignored here, while the loader lets it deny or force the pick-up.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent.Pre(player, this));
        if (pickupDelay > 0 || target != null && !target.equals(player.getUUID()))
            return;
        player.getInventory().add(item);
        if (item.isEmpty())
            discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0)
            pickupDelay--;
        age++;
        if (item.isEmpty() || age >= 6000)
            discard();
    }

    /**
     * Stores only item and age; the game also keeps health, pick-up delay, thrower and target,
     * which here come back unset on reload.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.storeNullable("Item", ItemStack.CODEC, item.isEmpty() ? null : item);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        age = input.getIntOr("Age", 0);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    /**
     * Ignores damage, while the game's item entity is destroyed by enough damage such as fire or
     * cactus.
     */
    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }
}
