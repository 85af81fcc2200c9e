/*
 * Represents a package as a world entity whose only own state is its box stack. The box is kept in
 * synced entity data, so the server's value reaches clients, and getItem lets the entity be drawn
 * as that item. It is saved under "Box" and restored from there. The entity takes no damage.
 */
package mod.workling.content.logistics.box;

import mod.workling.AllEntityTypes;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A package lying loose in the world, drawn as its box, which is synced so that clients draw it too.
 */
public class PackageEntity extends Entity implements ItemSupplier {

    /**
     * The single store for the box, read through getBox and written by fromItemStack and on load.
     */
    private static final EntityDataAccessor<ItemStack> BOX =
        SynchedEntityData.defineId(PackageEntity.class, EntityDataSerializers.ITEM_STACK);

    public PackageEntity(EntityType<? extends PackageEntity> type, Level level) {
        super(type, level);
    }

    /** A loose package holding the box, at the position. */
    public static PackageEntity fromItemStack(Level level, Vec3 position, ItemStack box) {
        // The given stack is stored as passed in, with nothing around it to copy it.
        PackageEntity entity = new PackageEntity(AllEntityTypes.PACKAGE.get(), level);
        entity.setPos(position);
        entity.entityData.set(BOX, box);
        return entity;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A new entity with no box set holds an empty stack, which is also what loading gives back
        // when no box was saved.
        builder.define(BOX, ItemStack.EMPTY);
    }

    public ItemStack getBox() {
        return entityData.get(BOX);
    }

    @Override
    public ItemStack getItem() {
        return getBox();
    }

    /** A package takes no damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // An empty box writes nothing, and reading a missing "Box" gives an empty stack, so an
        // empty package saves and loads to the same state.
        if (!getBox().isEmpty())
            output.store("Box", ItemStack.CODEC, getBox());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(BOX, input.read("Box", ItemStack.CODEC).orElse(ItemStack.EMPTY));
    }
}
