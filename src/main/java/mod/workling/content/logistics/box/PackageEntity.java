package mod.workling.content.logistics.box;

import mod.workling.AllEntityTypes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A package lying loose in the world, drawn as its box.
 */
public class PackageEntity extends Entity implements ItemSupplier {

    private ItemStack box = ItemStack.EMPTY;

    public PackageEntity(EntityType<? extends PackageEntity> type, Level level) {
        super(type, level);
    }

    /** A loose package holding the box, at the position. */
    public static PackageEntity fromItemStack(Level level, Vec3 position, ItemStack box) {
        PackageEntity entity = new PackageEntity(AllEntityTypes.PACKAGE.get(), level);
        entity.setPos(position);
        entity.box = box;
        return entity;
    }

    public ItemStack getBox() {
        return box;
    }

    @Override
    public ItemStack getItem() {
        return box;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (!box.isEmpty())
            output.store("Box", ItemStack.CODEC, box);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        box = input.read("Box", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
