package mod.workling.content.equipment.backpack;

import mod.workling.content.equipment.jetpack.Jetpack;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A menu slot backed by the player's gear container: head, back, backpack storage and
 * auto slots. Empty head, back and jetpack slots show an icon ({@link #getNoItemIcon()}).
 *
 * Whether a slot is open comes from {@link PlayerGear#isOpenGearSlot}; on the client,
 * backpack and auto slots are additionally hidden while {@link #clientPanelHidden} is set.
 */
public class PlayerGearSlot extends Slot {

    /** Head and back slot position. */
    public static final int GEAR_X = 77;
    public static final int HEAD_Y = 8;
    /**
     * Slots are 18 px apart, so the back slot sits at y 26.
     */
    public static final int BACK_Y = HEAD_Y + 18;
    public static final int JETPACK_PANEL_H = 48;
    public static final int JETPACK_ITEM_Y = 11;
    public static final int AUTO_STRIP_H = 28;

    /** Where the appended gear slots start in the inventory menu's slot list. */
    public static final int FIRST_MENU_INDEX = 46;
    /**
     * Vanilla's inventory menu has 46 slots (0..45), so the 26 gear slots take menu indices
     * 46..71.
     */
    public static final int MENU_SLOTS = PlayerGear.SIZE;

    /** Horizontal gap between the player's left edge and the panel texture right edge. */
    public static final int PANEL_GAP = 14;
    /** Panel top relative to the menu's top (topPos), like the slot positions. */
    public static final int PANEL_TOP = -12;
    public static final int PANEL_ITEM_Y = 8;

    public static final net.minecraft.resources.Identifier HEAD_ICON =
        mod.workling.Workling.asResource("container/slot/head_accessory");
    public static final net.minecraft.resources.Identifier BACK_ICON =
        mod.workling.Workling.asResource("container/slot/back");
    public static final net.minecraft.resources.Identifier ENGINE_ICON =
        mod.workling.Workling.asResource("container/slot/jetpack_engine");
    public static final net.minecraft.resources.Identifier FUEL_TANK_ICON =
        mod.workling.Workling.asResource("container/slot/fuel_tank");

    /**
     * Client-side flag: while true, backpack and auto slots are inactive on the client.
     * Checked per slot by {@link #isActive()}.
     */
    public static volatile boolean clientPanelHidden;

    private final Player player;

    public PlayerGearSlot(Player player, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
    }

    /** Backpack texture: a left border, one 18px cell per visible column, and a right border. */
    public static int panelFrameWidth(int columns) {
        // Three columns give 14 + 3*18 = 68 px.
        return 14 + columns * 18;
    }

    public static int panelTextureX(int columns) {
        // For 3 columns: -14 - 68 - 4 = -86, left of the player area.
        return -PANEL_GAP - panelFrameWidth(columns) - 4;
    }

    public static int panelFirstItemX(int columns) {
        // For 3 columns the first item sits at -86 + 12 = -74.
        return panelTextureX(columns) + 4 + 8;
    }

    public static int panelSlotX(int index, int columns) {
        // Index 4 in 3 columns lands at column 1, row 1: x -56, y 26.
        return panelFirstItemX(columns) + index % columns * 18;
    }

    public static int panelSlotY(int index, int columns) {
        return PANEL_ITEM_Y + index / columns * 18;
    }

    public static void addTo(Player player, java.util.function.Consumer<Slot> add) {
        Container gear = PlayerGear.container(player);
        add.accept(new PlayerGearSlot(player, gear, PlayerGear.HEAD, GEAR_X, HEAD_Y));
        add.accept(new PlayerGearSlot(player, gear, PlayerGear.BACK, GEAR_X, BACK_Y));
        // All 21 storage slots are laid out at full 3-column width. They are added in container
        // order, head through auto, so a menu slot's offset matches its container slot.
        for (int k = 0; k < PlayerGear.BACKPACK_SLOTS; k++) {
            add.accept(new PlayerGearSlot(player, gear,
                PlayerGear.BACKPACK_FIRST + k,
                panelSlotX(k, PlayerBackpackItem.MAX_COLUMNS),
                panelSlotY(k, PlayerBackpackItem.MAX_COLUMNS)));
        }
        for (int k = 0; k < PlayerGear.AUTO_SLOTS; k++) {
            // MAX_ROWS places the auto row below the tallest pack: y 8 + 8 + 126 = 142.
            add.accept(new PlayerGearSlot(player, gear, PlayerGear.AUTO_FIRST + k, autoSlotX(k), autoSlotY(PlayerBackpackItem.MAX_ROWS)));
        }
    }

    /** Auto slots sit in a row below the backpack panel, at the same pitch as backpack slots. */
    public static int autoSlotX(int k) {
        // k 0..2 gives x -74, -56, -38.
        return panelFirstItemX(PlayerBackpackItem.MAX_COLUMNS) + k * 18;
    }

    public static int autoSlotY(int rows) {
        return PANEL_ITEM_Y + 8 + rows * 18;
    }

    /**
     * X of a jetpack slot in the two-column panel, by auto index; auto index 1 is the
     * first column.
     */
    public static int jetpackSlotX(int autoIndex) {
        // Auto index 1 goes to column 0 and index 2 to column 1; index 0 clamps to column 0. In a
        // 2-column panel that is x -56 and -38.
        return panelFirstItemX(2) + Math.max(0, autoIndex - 1) * 18;
    }

    public boolean isBackpackSlot() {
        return getContainerSlot() >= PlayerGear.BACKPACK_FIRST && !isAutoSlot();
    }

    public boolean isAutoSlot() {
        return PlayerGear.isAutoSlot(getContainerSlot());
    }

    /** Auto-feed index, 0 for the first auto slot, or -1 for non-auto slots. */
    public int autoIndex() {
        return isAutoSlot() ? getContainerSlot() - PlayerGear.AUTO_FIRST : -1;
    }

    public int backpackIndex() {
        return isBackpackSlot() ? getContainerSlot() - PlayerGear.BACKPACK_FIRST : -1;
    }

    @Override
    public boolean isActive() {
        // On the client, backpack and auto slots are hidden while clientPanelHidden is set.
        if ((isBackpackSlot() || isAutoSlot()) && clientPanelHidden && player.level().isClientSide()) {
            return false;
        }
        return PlayerGear.isOpenGearSlot(player, getContainerSlot());
    }

    /** The inventory's stacks when the last click on this slot began: the game asks {@link #mayPickup} first. */
    private java.util.List<ItemStack> inventoryBefore = java.util.List.of();

    @Override
    public boolean mayPickup(Player player) {
        inventoryBefore = java.util.List.copyOf(player.getInventory().getNonEquipmentItems());
        return super.mayPickup(player);
    }

    /**
     * A shift-click splits the worn pack out of the back slot into the inventory and then empties the
     * slot, so the pack was never taken off the back: the pack the inventory got, the equal stack that
     * was not there when the click began, is packed here, as when taken off by hand. A pack taken off
     * any other way was packed already, and packing it again moves nothing.
     */
    @Override
    public void setByPlayer(ItemStack stack, ItemStack old) {
        super.setByPlayer(stack, old);
        if (getContainerSlot() != PlayerGear.BACK || !stack.isEmpty())
            return;
        for (ItemStack moved : player.getInventory().getNonEquipmentItems())
            if (ItemStack.isSameItemSameComponents(moved, old) && inventoryBefore.stream().noneMatch(before -> before == moved)) {
                PlayerGear.packInto(player, moved);
                return;
            }
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        if (!PlayerGear.isOpenGearSlot(player, getContainerSlot())
                || !PlayerGear.mayHold(player, getContainerSlot(), stack)) {
            return false;
        }
        if (!isBackpackSlot() && !isAutoSlot()) {
            return true;
        }
        return !(stack.getItem() instanceof PlayerBackpackItem);
    }

    @Override
    public int getMaxStackSize() {
        // Jetpack slots hold exactly one item.
        if (isJetpackSlot()) {
            return 1;
        }
        // Head and back hold one item; storage and auto slots use the container's default limit.
        return isBackpackSlot() || isAutoSlot() ? super.getMaxStackSize() : 1;
    }

    public boolean isJetpackSlot() {
        return Jetpack.isJetpackSlot(player, getContainerSlot());
    }

    @Override
    public net.minecraft.resources.Identifier getNoItemIcon() {
        if (getContainerSlot() == PlayerGear.HEAD) {
            return HEAD_ICON;
        }
        if (getContainerSlot() == PlayerGear.BACK) {
            return BACK_ICON;
        }
        if (isJetpackSlot()) {
            // Auto index 1 shows the engine icon; the other jetpack slot shows the fuel tank.
            return getContainerSlot() == PlayerGear.AUTO_FIRST + 1 ? ENGINE_ICON : FUEL_TANK_ICON;
        }
        return super.getNoItemIcon();
    }
}
