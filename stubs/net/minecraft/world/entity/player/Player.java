// Stand-in for the game's player: a profile, an inventory and a game mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends net.minecraft.world.entity.Avatar {
    public static final EntityType<Player> TYPE = new EntityType<>(null, net.minecraft.world.entity.MobCategory.MISC, 0.6f, 1.8f);

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    protected GameType gameMode = GameType.SURVIVAL;
    /** The menu the player has open; none is shown, but it is kept. */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;
    private int containerCounter;
    private final Abilities abilities = new Abilities();
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.uuid = profile.id();
        this.inventoryMenu = new net.minecraft.world.inventory.InventoryMenu(inventory, !level.isClientSide(), this);
    }

    /** A tick between the loader's pre- and post-tick events. */
    @Override
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(this));
        super.tick();
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }

    /**
     * A use of the hand on an entity: the loader's interaction event first (cancelling it gives its
     * result), then the entity's own interaction, then the held item's use on a living entity.
     */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, InteractionHand hand,
            net.minecraft.world.phys.Vec3 location) {
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
            new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled())
            return event.getCancellationResult();
        // Only a mob's interact is called here, while the game calls the interaction of every
        // entity.
        var result = entity instanceof net.minecraft.world.entity.Mob mob ? mob.interact(this, hand)
            : net.minecraft.world.InteractionResult.PASS;
        if (result.consumesAction() || !(entity instanceof LivingEntity living))
            return result;
        ItemStack stack = getItemInHand(hand);
        return stack.getItem().interactLivingEntity(stack, this, living, hand);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(profile.name());
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType mode) {
        gameMode = mode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    /** Survival and creative players may change blocks; adventure players and spectators may not. */
    public boolean mayBuild() {
        return gameMode == GameType.SURVIVAL || gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND)
            inventory.setSelectedItem(stack);
        else
            super.setItemSlot(slot, stack);
    }

    /**
     * Plays nothing here, unlike the game.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /** A message over the hotbar. */
    public void sendOverlayMessage(Component message) {
        displayClientMessage(message, true);
    }

    public void sendSystemMessage(Component message) {
    }

    /** Throws the stack into the world as an item entity at the player's feet, picked up again after two seconds. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        // The randomly flag is ignored and the item gets no throw speed, while the game flings it
        // forward or in a random direction.
        if (stack.isEmpty() || !(level() instanceof ServerLevel))
            return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(this);
        level().addFreshEntity(item);
        return item;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly, net.minecraft.util.Prediction prediction) {
        return drop(stack, randomly);
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        return containerMenu == null ? java.util.OptionalInt.empty() : java.util.OptionalInt.of(containerCounter);
    }

    /** The loader's: opens the menu, the writer putting what the client's menu reads; a server player sends it. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider,
            java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        // The writer is ignored here, so no extra data is written.
        return openMenu(provider);
    }

    /**
     * No arm swing here, unlike the game.
     */
    public void swing(InteractionHand hand) {
    }
}
