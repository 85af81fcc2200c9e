package mod.workling.content.equipment.backpack;

import java.util.List;

import mod.workling.foundation.mixin.accessor.SlotPositionAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The creative "Gear" tab: positions the gear slots for the gear view and the backpack view, and
 * draws their frames, the worn backpack's title, its slot grid and the tab button.
 */
public final class CreativeGearTab {
    private CreativeGearTab() {
    }

    // ── Gear view (full-inventory layout) ────────────────────────────────────────

    /** The goggles slot position. */
    public static final int HEAD_X = 127;
    public static final int HEAD_Y = 6;
    /** The back slot position, below the goggles. */
    public static final int BACK_X = 127;
    public static final int BACK_Y = 33;

    // ── Backpack view ────────────────────────────────────────────────────────────

    public static final int GRID_COLUMNS = 7;
    public static final int GRID_ROWS = 3;
    public static final int GRID_X = 27;
    public static final int GRID_Y = 54;
    /** Title row: the pack's icon and name. */
    public static final int TITLE_ICON_X = 27;
    public static final int TITLE_ICON_Y = 30;
    public static final int TITLE_X = 47;
    public static final int TITLE_Y = 34;
    public static final int AUTO_X = 99;
    public static final int AUTO_Y = 8;
    /** Where slots not shown in the current view are parked — far outside the screen. */
    public static final int HIDDEN = -2000;
    /** The area the backpack view fills with the window grey. */
    public static final int COVER_X0 = 3;
    public static final int COVER_Y0 = 3;
    public static final int COVER_X1 = 192;
    public static final int COVER_Y1 = 110;

    /**
     * Cells are row-major: k = 8 gives column 1, row 1, so x = 27 + 18 = 45 and y = 54 + 18 = 72.
     */
    public static int gridX(int k) {
        return GRID_X + (k % GRID_COLUMNS) * 18;
    }

    public static int gridY(int k) {
        return GRID_Y + (k / GRID_COLUMNS) * 18;
    }

    /** The worn backpack stack, if any — the tab shows only while one is worn. */
    @Nullable
    public static ItemStack wornBackpack() {
        Player player = Minecraft.getInstance().player;
        // Also null when the back slot holds something PlayerGear does not treat as a backpack.
        if (player == null || PlayerGear.backpack(player) == null) {
            return null;
        }
        return PlayerGear.back(player);
    }

    /** How many backpack slots the local player can use. */
    public static int capacity() {
        Player player = Minecraft.getInstance().player;
        return player == null ? 0 : PlayerGear.capacity(player);
    }

    /** Moves a slot, writing each coordinate only when it changes. */
    private static void move(Slot slot, int x, int y) {
        if (slot.x != x) {
            ((SlotPositionAccessor) slot).workling$setX(x);
        }
        if (slot.y != y) {
            ((SlotPositionAccessor) slot).workling$setY(y);
        }
    }

    /**
     * Positions the 26 gear slots for the active view. Gear view: goggles and back slot only.
     * Backpack view: the auto slots in the title row, the grid below, every other gear slot parked
     * off-screen.
     */
    public static void layout(List<Slot> slots, boolean backpackTab) {
        // Gear slots are container indices 46 to 71, 26 in all. Gear 0 is the goggles, 1 the back
        // slot, 2 to 22 the 7x3 grid (21 cells) and 23 to 25 the auto slots.
        int first = PlayerGearSlot.FIRST_MENU_INDEX;
        for (Slot slot : slots) {
            int i = slot.getContainerSlot();
            // Slots of a SimpleContainer whose indices fall in this range are left untouched.
            if (i >= first && i < first + PlayerGear.SIZE && !(slot.container instanceof SimpleContainer)) {
                int gear = i - first;
                // Checked before the grid branch, so gear 23 to 25 go to the title row. Without
                // this they would land at grid cells 21 to 23, a fourth row.
                if (backpackTab && PlayerGear.isAutoSlot(gear)) {
                    move(slot, autoX(gear - PlayerGear.AUTO_FIRST), AUTO_Y);
                } else if (backpackTab) {
                    move(slot, gear >= PlayerGear.BACKPACK_FIRST ? gridX(gear - PlayerGear.BACKPACK_FIRST) : HIDDEN,
                            gear >= PlayerGear.BACKPACK_FIRST ? gridY(gear - PlayerGear.BACKPACK_FIRST) : HIDDEN);
                } else if (gear == PlayerGear.HEAD) {
                    move(slot, HEAD_X, HEAD_Y);
                } else if (gear == PlayerGear.BACK) {
                    move(slot, BACK_X, BACK_Y);
                } else {
                    move(slot, HIDDEN, HIDDEN);
                }
            } else if (backpackTab && slot.container instanceof Inventory
                    && !Inventory.isHotbarSlot(i)) {
                // Only the hotbar (inventory indices 0..8) stays; other inventory slots are parked.
                move(slot, HIDDEN, HIDDEN);
            }
        }
        if (backpackTab) {
            // InventoryScreenArt sets this flag from the recipe book state. The backpack view
            // clears it so its gear slots are not left hidden.
            PlayerGearSlot.clientPanelHidden = false;
        }
    }

    /** The auto-slot x in the backpack view's title row. */
    public static int autoX(int k) {
        return AUTO_X + k * 18;
    }

    // ── Rendering ────────────────────────────────────────────────────────────────

    public static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("container/slot");
    /** A vanilla slot frame around the slot at x, y. */
    private static void slotFrame(GuiGraphicsExtractor g, int x, int y) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_SPRITE, x - 1, y - 1, 18, 18);
    }

    /** Slot frames behind the two gear slots. */
    public static void drawGearFrames(GuiGraphicsExtractor g, int leftPos, int topPos) {
        slotFrame(g, leftPos + HEAD_X, topPos + HEAD_Y);
        slotFrame(g, leftPos + BACK_X, topPos + BACK_Y);
    }

    /** The backpack view: grey cover, title, slot grid and auto-slot frames. */
    public static void drawBackpackTab(GuiGraphicsExtractor g,
                                       Font font, int leftPos, int topPos,
                                       ItemStack pack, int capacity) {
        g.fill(leftPos + COVER_X0, topPos + COVER_Y0, leftPos + COVER_X1, topPos + COVER_Y1, WINDOW_GREY);
        g.item(pack, leftPos + TITLE_ICON_X, topPos + TITLE_ICON_Y);
        g.text(font, pack.getHoverName(), leftPos + TITLE_X, topPos + TITLE_Y, LABEL_COLOR, false);
        // There are 21 cells; cells from capacity on are crossed, and a capacity above 21 has no
        // extra cells to show. With capacity 0 (no player) every cell is crossed.
        for (int k = 0; k < GRID_COLUMNS * GRID_ROWS; k++) {
            int x = leftPos + gridX(k);
            int y = topPos + gridY(k);
            slotFrame(g, x, y);
            // A cross on slots beyond the capacity.
            if (k >= capacity) {
                cross(g, x, y);
            }
        }
        // Frames the auto slots that are open.
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            for (int k = 0; k < PlayerGear.AUTO_SLOTS; k++) {
                // Auto slots are gear 23 to 25, framed at x 99, 117 and 135.
                if (PlayerGear.isOpenGearSlot(player, PlayerGear.AUTO_FIRST + k)) {
                    slotFrame(g, leftPos + autoX(k), topPos + AUTO_Y);
                }
            }
        }
    }

    /** The creative window's grey. */
    public static final int WINDOW_GREY = 0xFFC6C6C6;
    /** The title text color. */
    public static final int LABEL_COLOR = 0xFF404040;
    /** The color of the cross over unusable slots. */
    public static final int CROSS_COLOR = 0xFF7A2E2E;

    private static void cross(GuiGraphicsExtractor g, int x, int y) {
        // Draws two 2-px-wide diagonals over rows 2 to 13 of the 16-px slot, clipped to columns 2
        // to 14. At d = 2 they cover x+2..x+4 and x+12..x+14; at d = 13, x+13..x+14 and x+2..x+3.
        for (int d = 2; d <= 13; d++) {
            g.fill(x + d, y + d, x + Math.min(d + 2, 14), y + d + 1, CROSS_COLOR);
            g.fill(x + Math.max(14 - d, 2), y + d, x + 16 - d, y + d + 1, CROSS_COLOR);
        }
    }

    // ── The tab button ───────────────────────────────────────────────────────────

    public static final Identifier TAB_SELECTED =
            Identifier.withDefaultNamespace("container/creative_inventory/tab_bottom_selected_6");
    public static final Identifier TAB_UNSELECTED =
            Identifier.withDefaultNamespace("container/creative_inventory/tab_bottom_unselected_6");
    public static final int TAB_W = 26;
    public static final int TAB_H = 32;

    public static void drawTabButton(GuiGraphicsExtractor g, int x, int y,
                                     boolean selected, ItemStack icon) {
        if (selected) {
            g.blitSprite(RenderPipelines.GUI_TEXTURED,
                    TAB_SELECTED, x, y, TAB_W, TAB_H);
        } else {
            // Draws the sprite from v = 4 down, 26x28 at y + 4, so the unselected tab is 4 px
            // shorter at the top.
            g.blitSprite(RenderPipelines.GUI_TEXTURED,
                    TAB_UNSELECTED, TAB_W, TAB_H, 0, 4, x, y + 4, TAB_W, TAB_H - 4);
        }
        // Centres the 16-px icon at x + 5, y + 7 on the 26x32 tab.
        g.item(icon, x + TAB_W / 2 - 8, y + TAB_H / 2 - 8 - 1);
    }

    /** The tab tooltip name — the worn pack's own name. */
    public static Component tabName(ItemStack pack) {
        return pack.getHoverName();
    }
}
