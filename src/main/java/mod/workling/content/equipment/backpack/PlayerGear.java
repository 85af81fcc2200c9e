package mod.workling.content.equipment.backpack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mod.workling.AllAttachmentTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.jetpack.Jetpack;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.Nullable;

/**
 * A player's gear outside the normal inventory: a head slot, a back slot, the worn
 * backpack's storage slots and its auto slots.
 *
 * <p>While a {@link PlayerBackpackItem} is worn, its stored contents live here rather
 * than on the item.
 *
 * <p>Synced to the owning player's client via {@link AllAttachmentTypes#PLAYER_GEAR}.
 */
public class PlayerGear {

    public static final int HEAD = 0;
    public static final int BACK = 1;
    /** First backpack storage slot. */
    public static final int BACKPACK_FIRST = 2;
    public static final int BACKPACK_SLOTS = PlayerBackpackItem.MAX_COLUMNS * PlayerBackpackItem.MAX_ROWS;
    public static final int AUTO_FIRST = BACKPACK_FIRST + BACKPACK_SLOTS;
    public static final int AUTO_SLOTS = 3;
    /**
     * Layout: head 0, back 1, storage 2..22 (3x7 = 21), auto 23..25, SIZE 26.
     */
    public static final int SIZE = AUTO_FIRST + AUTO_SLOTS;

    /**
     * A list of optional stacks keeps empty slots, so every stack stays at its slot index.
     */
    public static final Codec<PlayerGear> CODEC = ItemStack.OPTIONAL_CODEC.listOf()
            .xmap(PlayerGear::new, gear -> gear.items);
    public static final MapCodec<PlayerGear> MAP_CODEC = CODEC.fieldOf("items");
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerGear> STREAM_CODEC = ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(PlayerGear::new, gear -> gear.items);

    final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public PlayerGear() {
    }

    /**
     * A longer list is cut at SIZE; a shorter one leaves the remaining slots empty.
     */
    PlayerGear(List<ItemStack> list) {
        for (int i = 0; i < Math.min(SIZE, list.size()); i++) {
            items.set(i, list.get(i));
        }
    }

    public ItemStack get(int slot) {
        return items.get(slot);
    }

    /** True when every gear slot is empty. */
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public static PlayerGear of(Player player) {
        return player.getData(AllAttachmentTypes.PLAYER_GEAR);
    }

    public static void changed(Player player) {
        if (!player.level().isClientSide()) {
            // Sync flows only from server to client.
            player.syncData(AllAttachmentTypes.PLAYER_GEAR);
        }
    }

    public static ItemStack back(Player player) {
        return of(player).get(BACK);
    }

    public static ItemStack headAccessory(Player player) {
        return of(player).get(HEAD);
    }

    /**
     * The worn back pack, if any. Null when the back slot is empty or holds something
     * that isn't a backpack.
     */
    @Nullable
    public static PlayerBackpackItem backpack(Player player) {
        return back(player).getItem() instanceof PlayerBackpackItem pack ? pack : null;
    }

    /** Backpack storage slots opened by the worn pack; 0 when none is worn. */
    public static int capacity(Player player) {
        PlayerBackpackItem pack = backpack(player);
        return pack == null ? 0 : pack.capacity();
    }

    /** Auto slots of the worn pack; 0 when none is worn. */
    public static int autoSlots(Player player) {
        PlayerBackpackItem pack = backpack(player);
        return pack == null ? 0 : pack.autoSlots();
    }

    public static boolean isAutoSlot(int slot) {
        return slot >= AUTO_FIRST && slot < AUTO_FIRST + AUTO_SLOTS;
    }

    /** Head and back slots plus the storage and auto slots the worn pack opens. */
    public static boolean isOpenGearSlot(Player player, int slot) {
        if (isAutoSlot(slot)) {
            PlayerBackpackItem pack = backpack(player);
            // The auto slot is turned into the pack's own index, 0..2.
            return pack != null && pack.autoSlotOpen(slot - AUTO_FIRST);
        }
        // Head and back are always open. Storage opens up to the pack's capacity: a 2x4 pack opens
        // slots 2..9.
        return slot < BACKPACK_FIRST || slot - BACKPACK_FIRST < capacity(player);
    }

    /**
     * May this item be placed in this gear slot? The head slot takes goggles, the back
     * slot takes backpacks, all other slots take anything but backpacks; jetpack slots
     * also have to fit the jetpack.
     */
    public static boolean mayHold(Player player, int slot, ItemStack stack) {
        // The slot-type rules apply first; an empty stack always passes so slots can be cleared.
        if (!mayHold(slot, stack)) {
            return false;
        }
        if (stack.isEmpty()) {
            return true;
        }
        // Jetpack slots add a stricter per-slot fit on top.
        if (Jetpack.isJetpackSlot(player, slot)) {
            return Jetpack.fitsSlot(slot, stack);
        }
        return true;
    }

    public static boolean mayHold(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return true;
        }
        if (slot == HEAD) {
            return AllItems.GOGGLES.isIn(stack);
        }
        if (slot == BACK) {
            return stack.getItem() instanceof PlayerBackpackItem;
        }
        // No backpack may go in storage or auto slots, so packs never nest.
        return !(stack.getItem() instanceof PlayerBackpackItem);
    }

    /**
     * Move the live backpack and auto slots into the backpack's container component,
     * clearing them from the gear.
     */
    static void packInto(Player player, ItemStack backpack) {
        if (!(backpack.getItem() instanceof PlayerBackpackItem)) {
            return;
        }
        NonNullList<ItemStack> items = of(player).items;
        // Storage and auto slots are saved as one 24-entry list, indexed from BACKPACK_FIRST.
        // unpackFrom reads the same layout.
        List<ItemStack> contents = new ArrayList<>(SIZE - BACKPACK_FIRST);
        boolean any = false;
        for (int i = BACKPACK_FIRST; i < SIZE; i++) {
            ItemStack stack = items.get(i);
            contents.add(stack);
            any |= !stack.isEmpty();
            items.set(i, ItemStack.EMPTY);
        }
        // An all-empty pack gets no component, so unpackFrom and storedContents later find
        // nothing.
        if (any) {
            backpack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        }
    }

    /**
     * Pull a newly-worn backpack's saved inventory into the live gear slots, clearing it
     * from the item. An item already in a slot that gets filled goes to the player's
     * inventory or is dropped.
     */
    static void unpackFrom(Player player, ItemStack backpack) {
        // remove() hands back the component and clears it, so the contents end up only in the
        // gear.
        ItemContainerContents stored = backpack.remove(DataComponents.CONTAINER);
        if (stored == null) {
            return;
        }
        NonNullList<ItemStack> contents = NonNullList.withSize(SIZE - BACKPACK_FIRST, ItemStack.EMPTY);
        stored.copyInto(contents);
        NonNullList<ItemStack> items = of(player).items;
        for (int i = 0; i < contents.size(); i++) {
            ItemStack stack = contents.get(i);
            // Empty saved positions leave the live slot alone. A filled one pushes out whatever is
            // already there.
            if (!stack.isEmpty()) {
                ItemStack old = items.get(BACKPACK_FIRST + i);
                if (!old.isEmpty()) {
                    giveOrDrop(player, old);
                }
                items.set(BACKPACK_FIRST + i, stack);
            }
        }
    }

    /** The stored contents of a backpack item, without mutating it. */
    public static List<ItemStack> storedContents(ItemStack backpack) {
        ItemContainerContents stored = backpack.get(DataComponents.CONTAINER);
        return stored == null ? List.of() : stored.nonEmptyItemCopyStream().toList();
    }

    static void giveOrDrop(Player player, ItemStack stack) {
        // add() may take only part of the stack; the rest is dropped.
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /** The back-slot contents changed: persist the outgoing pack's inventory, adopt the incoming one. */
    static void backChanged(Player player, ItemStack old, ItemStack now) {
        // Re-setting the same stack, or an equal one with the same count, must not pack and clear
        // the live slots.
        if (old == now || ItemStack.isSameItemSameComponents(old, now) && old.getCount() == now.getCount()) {
            return;
        }
        // packInto returns at once when the old stack isn't a backpack. The outgoing contents are
        // packed before the incoming ones are unpacked.
        packInto(player, old);
        if (now.getItem() instanceof PlayerBackpackItem) {
            unpackFrom(player, now);
        }
    }

    /**
     * The gear slots as a {@link Container} view. Setting or removing the back slot
     * packs and unpacks the backpack's saved inventory.
     */
    public static Container container(Player player) {
        return new GearContainer(player);
    }

    /**
     * Wear a picked-up backpack when the back slot is empty: one item is split off the
     * stack and put on the back.
     */
    public static boolean wearPickedUpBackpack(Player player, ItemStack stack) {
        if (!(stack.getItem() instanceof PlayerBackpackItem)) {
            return false;
        }
        PlayerGear gear = of(player);
        if (!gear.get(BACK).isEmpty()) {
            return false;
        }
        // The split shrinks the picked-up stack; the caller keeps the rest.
        ItemStack worn = stack.split(1);
        gear.items.set(BACK, worn);
        unpackFrom(player, worn);
        changed(player);
        return true;
    }

    /**
     * With a backpack worn, first fill matching stacks in the player's inventory, then
     * matching stacks in the backpack slots. Returns the amount moved into the backpack.
     */
    public static int topUpBackpack(Player player, ItemStack stack) {
        int capacity = capacity(player);
        if (stack.isEmpty() || capacity <= 0 || !stack.isStackable()) {
            return 0;
        }
        Inventory inv = player.getInventory();
        boolean invChanged = false;
        int slot;
        // -1 means no inventory stack has room left.
        while (!stack.isEmpty() && (slot = inv.getSlotWithRemainingSpace(stack)) != -1) {
            ItemStack target = inv.getItem(slot);
            int move = Math.min(stack.getCount(), inv.getMaxStackSize(target) - target.getCount());
            // Stops the loop when a slot reported as having room can take nothing more.
            if (move <= 0) {
                break;
            }
            target.grow(move);
            // Gives the grown stack the pickup pop animation.
            target.setPopTime(5);
            stack.shrink(move);
            invChanged = true;
        }
        if (invChanged) {
            inv.setChanged();
        }

        PlayerGear gear = of(player);
        int moved = 0;
        // Only existing matching stacks in open storage slots are topped up; empty and auto slots
        // are never filled. The return value leaves out what went into the inventory.
        for (int i = BACKPACK_FIRST; i < BACKPACK_FIRST + capacity && !stack.isEmpty(); i++) {
            ItemStack target = gear.items.get(i);
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                int move = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
                if (move > 0) {
                    target.grow(move);
                    stack.shrink(move);
                    moved += move;
                }
            }
        }
        if (moved > 0) {
            changed(player);
        }
        return moved;
    }

    private static final ThreadLocal<Boolean> COLLECTING = ThreadLocal.withInitial(() -> false);

    /** True while {@link #collecting} runs on this thread. */
    public static boolean isCollecting() {
        return COLLECTING.get();
    }

    public static <T> T collecting(Supplier<T> action) {
        boolean was = COLLECTING.get();
        COLLECTING.set(true);
        try {
            return action.get();
        } finally {
            // The previous value is restored, so a nested call doesn't clear the flag for its
            // caller.
            COLLECTING.set(was);
        }
    }

    /**
     * Move items out of closed gear slots, out of auto slots that no longer accept them,
     * and out of head/back slots that reject them, into the player's inventory,
     * dropping whatever doesn't fit.
     *
     * Returns copies of the dropped stacks.
     */
    public static List<ItemStack> enforce(Player player) {
        List<ItemStack> moved = new ArrayList<>();
        Inventory inv = player.getInventory();
        PlayerGear gear = of(player);

        boolean gearChanged = false;
        for (int i = BACKPACK_FIRST; i < SIZE; i++) {
            ItemStack stack = gear.items.get(i);
            // Closed slots are always emptied. Open auto slots are also emptied when their item no
            // longer fits, for example in a jetpack slot.
            if ((!isOpenGearSlot(player, i) || isAutoSlot(i) && !mayHold(player, i, stack)) && !stack.isEmpty()) {
                gear.items.set(i, ItemStack.EMPTY);
                moved.add(stack);
                gearChanged = true;
            }
        }
        // Head and back only use the slot-type rules.
        for (int i = 0; i <= BACK; i++) {
            ItemStack stack = gear.items.get(i);
            if (!stack.isEmpty() && !mayHold(i, stack)) {
                gear.items.set(i, ItemStack.EMPTY);
                moved.add(stack);
                gearChanged = true;
            }
        }
        if (gearChanged) {
            changed(player);
        }
        List<ItemStack> dropped = new ArrayList<>();
        for (ItemStack stack : moved) {
            // add() shrinks the stack. The copy is taken before drop() hands the remainder to the
            // world.
            inv.add(stack);
            if (!stack.isEmpty()) {
                dropped.add(stack.copy());
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
        }
        if (!moved.isEmpty()) {
            inv.setChanged();
        }
        return dropped;
    }

    /**
     * Eats the first suitable food from the worn pack's food auto slots when the player
     * is hungry: any food while hurt, otherwise only food that doesn't overfill.
     */
    public static boolean autoEat(Player player) {
        PlayerBackpackItem pack = backpack(player);
        int auto = pack == null ? 0 : pack.foodAutoSlots();
        // Creative and spectator players are never fed.
        if (auto <= 0 || player.isSpectator() || player.isCreative()) {
            return false;
        }
        PlayerGear gear = of(player);
        // 20 is a full food bar. At level 14, 6 is missing, so an 8-nutrition food is skipped
        // unless the player is hurt.
        int missing = 20 - player.getFoodData().getFoodLevel();
        if (missing <= 0) {
            return false;
        }
        boolean hurt = player.getHealth() < player.getMaxHealth();
        // Only the pack's food auto slots are checked: three for a plain pack, one for a jetpack
        // pack.
        for (int i = AUTO_FIRST; i < AUTO_FIRST + auto; i++) {
            ItemStack stack = gear.items.get(i);
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food != null && food.nutrition() > 0 && (hurt || food.nutrition() <= missing)) {
                ItemStack left = stack.finishUsingItem(player.level(), player);
                // A different returned stack is a leftover such as a container. It takes the slot
                // if the food is used up, or else goes to the inventory or is dropped.
                if (left != stack) {
                    if (stack.isEmpty()) {
                        gear.items.set(i, left);
                    } else if (!left.isEmpty() && !player.getInventory().add(left)) {
                        player.drop(left, false, Prediction.SERVER_ONLY);
                    }
                } else if (stack.isEmpty()) {
                    gear.items.set(i, ItemStack.EMPTY);
                }
                changed(player);
                // At most one food is eaten per call.
                return true;
            }
        }
        return false;
    }

    static class GearContainer implements Container {
        private final Player player;

        GearContainer(Player player) {
            this.player = player;
        }

        private NonNullList<ItemStack> items() {
            return of(player).items;
        }

        @Override
        public int getContainerSize() {
            return SIZE;
        }

        @Override
        public boolean isEmpty() {
            return of(player).isEmpty();
        }

        @Override
        public ItemStack getItem(int slot) {
            return items().get(slot);
        }

        @Override
        public ItemStack removeItem(int slot, int count) {
            ItemStack stack = ContainerHelper.removeItem(items(), slot, count);
            // A backpack leaving the back slot takes the live storage and auto contents with it.
            if (slot == BACK && !stack.isEmpty()) {
                packInto(player, stack);
            }
            if (!stack.isEmpty()) {
                setChanged();
            }
            return stack;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            ItemStack stack = ContainerHelper.takeItem(items(), slot);
            if (slot == BACK) {
                packInto(player, stack);
            }
            return stack;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            ItemStack old = items().get(slot);
            items().set(slot, stack);
            if (slot == BACK) {
                // The slot is set first; packInto and unpackFrom only touch slots from
                // BACKPACK_FIRST on.
                backChanged(player, old, stack);
            }
            setChanged();
        }

        @Override
        public void setChanged() {
            changed(player);
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return mayHold(player, slot, stack);
        }

        @Override
        public void clearContent() {
            // Clears every slot, storage included, without packing into the worn item.
            items().clear();
            setChanged();
        }
    }
}
