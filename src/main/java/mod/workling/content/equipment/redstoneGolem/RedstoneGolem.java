/*
 * Defines the Stocker golem. Its two job goals, one sharing out its chest's distribution stock and
 * one recovering packages, share the delivery list kept here and the inherited carried list. The
 * server decides each tick whether a backpack shows and sends that flag to clients through synced
 * entity data for the renderer. Every change of name or chest, and every load from save data,
 * reports the golem to DeliveryDirectory so the directory stays current. The delivery list is
 * saved and loaded with the entity, and the held item is refreshed whenever it changes.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.DynamicOps;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.GolemNames;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The Stocker: it shares its chest's distribution stock out among the golem chests around it, and
 * gathers the contents of its packages left lying about. Named, it can be sent packages.
 */
public class RedstoneGolem extends AndesiteGolem {
    /**
     * Synced so client-side rendering can show the backpack. Only the server writes it, in tick.
     */
    private static final EntityDataAccessor<Boolean> DATA_BACKPACK =
        SynchedEntityData.defineId(RedstoneGolem.class, EntityDataSerializers.BOOLEAN);
    /** The load on its way to a golem chest. */
    private final List<ItemStack> delivery = new ArrayList<>();

    public RedstoneGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The andesite attributes with the Stocker's own maximum health.
        return AndesiteGolem.createAttributes().add(Attributes.MAX_HEALTH, GolemStats.REDSTONE_MAX_HEALTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // False until the first server tick computes it.
        builder.define(DATA_BACKPACK, false);
    }

    @Override
    protected void registerJobGoals() {
        // Lower numbers run first, so stocking wins over recovering packages when both can start.
        // The parent version is not called here.
        goalSelector.addGoal(2, new RedstoneGolemStockGoal(this));
        goalSelector.addGoal(3, new RedstoneGolemRecoverPackageGoal(this));
    }

    public List<ItemStack> getDelivery() {
        // The live list. The stock goal adds to it, rewrites it after a hand-over and clears it at
        // home.
        return delivery;
    }

    /** Whether it carries anything, to hand out or to bring home. */
    public boolean hasLoad() {
        return !delivery.isEmpty() || !getCarried().isEmpty();
    }

    @Override
    @Nullable
    public RedstoneGolemChestBlockEntity getChest() {
        // If the bound chest is not of the Stocker type, this yields null, so the stock goal
        // cannot start.
        return super.getChest() instanceof RedstoneGolemChestBlockEntity chest ? chest : null;
    }

    @Override
    public int workRadius() {
        return RedstoneGolemRules.RANGE;
    }

    /** The load being handed out shows before what it brings home. */
    @Override
    public void updateHeldItem() {
        super.updateHeldItem();
        // Runs after the parent's choice so the first delivery stack replaces it in the hand. It
        // is a copy, so the hand item and the delivery entry are separate stacks.
        if (showsCarriedInHand() && !delivery.isEmpty())
            setItemSlot(EquipmentSlot.MAINHAND, delivery.get(0).copy());
    }

    /** Its chest's slot 2 holds the stocker backpack, which it wears. */
    public boolean backpackShown() {
        return entityData.get(DATA_BACKPACK);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            RedstoneGolemChestBlockEntity chest = getChest();
            // True when slot 0 of the chest's tool container holds an item that acceptsSlot2
            // allows. False without a chest.
            entityData.set(DATA_BACKPACK, chest != null && chest.acceptsSlot2(chest.getTool().getItem(0)));
        }
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState();
    }

    // The directory follows the name and the chest, so packages find the Stocker.

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Called after super so the directory sees the new name.
        DeliveryDirectory.noteStocker(this);
    }

    /** Takes the name kept with the packed golem under "Name" and holds it, as a loaded golem does. */
    public void readPackedName(CompoundTag data, DynamicOps<Tag> ops) {
        // An absent Name leaves the current name unchanged. GolemNames.restored runs either way.
        data.read("Name", ComponentSerialization.CODEC, ops).ifPresent(this::setCustomName);
        GolemNames.restored(this);
    }

    @Override
    public void setChest(BlockPos chest) {
        super.setChest(chest);
        DeliveryDirectory.noteStocker(this);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Empty stacks are filtered out because ItemStack.CODEC does not encode empty stacks.
        output.store("Delivery", ItemStack.CODEC.listOf(), delivery.stream().filter(s -> !s.isEmpty()).toList());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Cleared first so a reload replaces the load instead of adding to it.
        delivery.clear();
        input.read("Delivery", ItemStack.CODEC.listOf()).ifPresent(delivery::addAll);
        // So the hand shows the restored delivery.
        updateHeldItem();
        DeliveryDirectory.noteStocker(this);
    }
}
