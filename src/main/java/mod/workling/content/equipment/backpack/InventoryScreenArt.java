package mod.workling.content.equipment.backpack;

import mod.workling.Workling;
import mod.workling.foundation.mixin.accessor.SlotPositionAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * The survival inventory art: the trimmed background, the worn backpack's panel and its labels.
 *
 * <p>The panel's real slots ({@link PlayerGearSlot}) are positioned here, and the panel frame is
 * drawn to match them. Frame textures are chosen per pack layout.
 */
public final class InventoryScreenArt {
    private InventoryScreenArt() {
    }

    /** Our trimmed inventory background. */
    public static final Identifier BACKGROUND = Workling.asResource("textures/gui/inventory/inventory_background.png");
    /** The recipe-book panel. */
    public static final Identifier RECIPE_BOOK = Workling.asResource("textures/gui/inventory/recipe_book.png");

    /** The background's size and draw offset from the screen origin. */
    public static final int BG_W = 192;
    public static final int BG_H = 178;
    public static final int BG_X = -8;
    public static final int BG_Y = -12;
    public static final int BOOK_W = 147;
    public static final int BOOK_H = 166;
    /** The label text color. */
    public static final int TITLE_COLOR = 0xFF2A2D30;
    /** The label row. */
    public static final int TITLE_Y = 8 - 16;

    /** The backpack panel frame for a COLUMNS x ROWS pack. One texture per layout. */
    public static Identifier panelTexture(int columns, int rows) {
        // For example, 3 columns and 7 rows give backpack_panel_3x7.png; a texture must exist for
        // every layout in use.
        return Workling.asResource("textures/gui/inventory/backpack_panel_" + columns + "x" + rows + ".png");
    }

    /** The frame a pack draws — packs with auto slots use the "_auto" variant, bare jetpacks
     *  the jetpack panel. */
    public static Identifier panelTexture(PlayerBackpackItem pack) {
        // Checked first, so a bare jetpack uses the jetpack panel whatever its auto slots.
        if (pack.isBareJetpack()) {
            return JETPACK_PANEL;
        }
        if (pack.autoSlots() <= 0) {
            return panelTexture(pack.columns(), pack.rows());
        }
        return Workling.asResource("textures/gui/inventory/backpack_panel_"
                + pack.columns() + "x" + pack.rows() + "_auto.png");
    }

    /** The compact frame of a bare jetpack. */
    public static final Identifier JETPACK_PANEL = Workling.asResource("textures/gui/inventory/jetpack_panel.png");

    /** Effective panel columns: bare jetpacks use the 2-wide jetpack panel. */
    public static int panelColumns(PlayerBackpackItem pack) {
        // Bare jetpacks always use 2 columns, whatever their own columns value.
        return pack.isBareJetpack() ? 2 : pack.columns();
    }

    /** Effective panel height: fixed for a bare jetpack, otherwise the grid's rows plus borders and,
     *  with auto slots, their extra row. */
    public static int panelHeight(PlayerBackpackItem pack) {
        if (pack.isBareJetpack()) {
            // A bare jetpack's height is a fixed 48 px, whatever its rows.
            return PlayerGearSlot.JETPACK_PANEL_H;
        }
        // For example, 3 rows with auto slots give 14 + 54 + 12 + 28 = 108; without them the
        // height is 80.
        return 14 + pack.rows() * 18 + 12
                + (pack.autoSlots() > 0 ? PlayerGearSlot.AUTO_STRIP_H : 0);
    }

    /** The local player's worn pack, or null. */
    @Nullable
    public static PlayerBackpackItem backpack() {
        Player player = Minecraft.getInstance().player;
        return player == null ? null : PlayerGear.backpack(player);
    }

    /** Draws the trimmed inventory background. */
    public static void drawBackground(GuiGraphicsExtractor graphics, int leftPos, int topPos) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND,
                leftPos + BG_X, topPos + BG_Y,
                0.0F, 0.0F, BG_W, BG_H, BG_W, BG_H);
    }

    /**
     * Positions the backpack and auto slots for the worn pack and draws the panel frame behind
     * them, unless no pack is worn or the recipe book is open.
     */
    public static void drawPanel(GuiGraphicsExtractor graphics,
                                 AbstractContainerMenu menu, int leftPos, int topPos,
                                 boolean bookOpen) {
        var pack = backpack();
        // The gear slots are hidden while the recipe book covers the panel.
        PlayerGearSlot.clientPanelHidden = bookOpen;
        // Without a pack (or with a bare jetpack) the backpack slots use a 3x7 layout.
        boolean bare = pack != null && pack.isBareJetpack();
        int columns = pack == null || bare ? PlayerBackpackItem.MAX_COLUMNS : pack.columns();
        int rows = pack == null || bare ? PlayerBackpackItem.MAX_ROWS : pack.rows();
        for (Slot slot : menu.slots) {
            if (slot instanceof PlayerGearSlot gear && gear.isBackpackSlot()) {
                int k = gear.backpackIndex();
                ((SlotPositionAccessor) slot).workling$setX(PlayerGearSlot.panelSlotX(k, columns));
                ((SlotPositionAccessor) slot).workling$setY(PlayerGearSlot.panelSlotY(k, columns));
            } else if (slot instanceof PlayerGearSlot gear && gear.isAutoSlot()) {
                ((SlotPositionAccessor) slot).workling$setX(bare ? PlayerGearSlot.jetpackSlotX(gear.autoIndex())
                        : PlayerGearSlot.autoSlotX(gear.autoIndex()));
                ((SlotPositionAccessor) slot).workling$setY(bare ? PlayerGearSlot.JETPACK_ITEM_Y : PlayerGearSlot.autoSlotY(rows));
            }
        }
        // Only the frame is skipped here. The slots above are positioned even with no pack or with
        // the book open.
        if (pack == null || bookOpen) {
            return;
        }
        int panelColumns = panelColumns(pack);
        // The width is the frame width plus 8 and the top is topPos + PANEL_TOP. onPanel and
        // panelRect repeat the same math, so all three must change together.
        int w = PlayerGearSlot.panelFrameWidth(panelColumns) + 8;
        int h = panelHeight(pack);
        graphics.blit(RenderPipelines.GUI_TEXTURED, panelTexture(pack),
                leftPos + PlayerGearSlot.panelTextureX(panelColumns), topPos + PlayerGearSlot.PANEL_TOP,
                0.0F, 0.0F, w, h, w, h);
    }

    /** The inventory label and, with an open panel, the panel's title. */
    public static void drawLabels(GuiGraphicsExtractor graphics,
                                  Font font, boolean bookOpen) {
        graphics.text(font, Component.translatable("container.inventory"),
                4, TITLE_Y, TITLE_COLOR, false);
        var pack = backpack();
        if (pack == null || bookOpen) {
            return;
        }
        graphics.text(font,
                Component.translatable(pack.isBareJetpack()
                        ? "workling.jetpack.panel" : "workling.backpack.panel"),
                PlayerGearSlot.panelTextureX(panelColumns(pack)) + 4 + 8, TITLE_Y, TITLE_COLOR, false);
    }

    /** Whether a screen-space point is over the open backpack panel. */
    public static boolean onPanel(double mx, double my, int leftPos, int topPos, boolean bookOpen) {
        var pack = backpack();
        if (pack == null || bookOpen) {
            return false;
        }
        int x0 = leftPos + PlayerGearSlot.panelTextureX(panelColumns(pack));
        int y0 = topPos + PlayerGearSlot.PANEL_TOP;
        int w = PlayerGearSlot.panelFrameWidth(panelColumns(pack)) + 8;
        int h = panelHeight(pack);
        // The rectangle is half-open: points on the right and bottom edges are outside.
        return mx >= x0 && mx < x0 + w && my >= y0 && my < y0 + h;
    }

    /** The open panel's screen rect {@code {x, y, w, h}}, or null when no panel is shown. */
    public static int @Nullable [] panelRect(int leftPos, int topPos, boolean bookOpen) {
        var pack = backpack();
        if (pack == null || bookOpen) {
            return null;
        }
        // Returns a new {x, y, w, h} array on each call, with the same bounds as the frame drawn
        // by drawPanel.
        return new int[]{leftPos + PlayerGearSlot.panelTextureX(panelColumns(pack)), topPos + PlayerGearSlot.PANEL_TOP,
                PlayerGearSlot.panelFrameWidth(panelColumns(pack)) + 8, panelHeight(pack)};
    }

    /** Draws the recipe-book panel at x, y. */
    public static void drawRecipeBook(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, RECIPE_BOOK, x, y,
                0.0F, 0.0F, BOOK_W, BOOK_H, BOOK_W, BOOK_H);
    }
}
