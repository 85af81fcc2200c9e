/*
 * Draws the GolemChestMenu on the client with flat colour fills. One button per tab the menu lists
 * is stacked to the left of the window, and a click selects the tab locally and sends the same
 * button id to the server. The background marks only active slots, so a hidden tab's slots vanish.
 * It then draws the address list and, when the menu has a survey, a survey panel to the right.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.List;
import java.util.Locale;

import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The golem chest's window: a button per tab beside it, the shown tab's
 * slots, a courier's addresses and, on a miner's chest, the survey of its
 * chunk. Drawn with plain fills.
 */
public class GolemChestScreen extends AbstractContainerScreen<GolemChestMenu> {
	/**
	 * The colours are ARGB with full alpha.
	 */
	private static final int BACKGROUND = 0xFFC6C6C6;
	private static final int SLOT = 0xFF8B8B8B;
	private static final int TEXT = 0xFF404040;
	/** The track of a survey bar: 75 wide, the whole daily chance. */
	private static final int TRACK = 0xFF555555;

	public GolemChestScreen(GolemChestMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// The window is taller than the default so a tab's grid fits above the player inventory at
		// y 104. The inventory label sits 94 above the bottom, at y 92.
		imageHeight = 186;
		inventoryLabelY = imageHeight - 94;
	}

	@Override
	protected void init() {
		super.init();
		// Buttons start level with the window top, 62 wide and 2 pixels left of it, each 22 pixels
		// below the last.
		int y = topPos;
		for (GolemChestMenu.Tab tab : menu.tabs) {
			addRenderableWidget(Button.builder(Component.translatable("workling.golem_chest.tab." + tab.name().toLowerCase(Locale.ROOT)),
					button -> select(tab)).bounds(leftPos - 64, y, 62, 20).build());
			y += 22;
		}
	}

	/** Shows the tab here and on the server, as the game's menu buttons do. */
	private void select(GolemChestMenu.Tab tab) {
		// Only tabs the local menu accepts are sent, using the tab's ordinal as the button id,
		// which the server's clickMenuButton checks again.
		if (menu.clickMenuButton(minecraft.player, tab.ordinal()))
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, tab.ordinal());
	}

	@Override
	protected void renderBg(GuiGraphicsExtractor graphics, float partialTick, int mouseX, int mouseY) {
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, BACKGROUND);
		// Each 16-pixel active slot gets an 18-pixel darker square around it.
		for (Slot slot : menu.slots)
			if (slot.isActive())
				graphics.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, SLOT);
		if (menu.tab == GolemChestMenu.Tab.ENDERECOS)
			for (int i = 0; i < menu.directory.size(); i++) {
				DeliveryDirectory.Entry entry = menu.directory.get(i);
				// Addresses fill columns of six, 84 pixels apart. For example, entry 7 lands in
				// the second column, second row, at (92, 46) from the window corner.
				graphics.text(font, Component.literal(entry.name()), leftPos + 8 + i / 6 * 84, topPos + 36 + i % 6 * 10, TEXT, false);
			}
		if (menu.survey != null)
			renderSurvey(graphics, menu.survey);
	}

	/**
	 * Beside the window: a bar for each ore that yields, in its colour and
	 * share, the ores that yield nothing, and the daily chance with the
	 * chest's pickaxe.
	 */
	private void renderSurvey(GuiGraphicsExtractor graphics, MinerOreProfile survey) {
		// The panel sits 4 pixels to the right of the window and grows by 12 pixels for each bar.
		int x = leftPos + imageWidth + 4;
		int y = topPos;
		var bars = MinerChunkMeter.bars(survey);
		graphics.fill(x, y, x + 150, y + 44 + bars.size() * 12, BACKGROUND);
		graphics.text(font, Component.translatable("workling.golem_chest.survey"), x + 4, y + 4, TEXT, false);
		y += 16;
		for (MinerChunkMeter.Bar bar : bars) {
			graphics.text(font, Component.literal(bar.ore()), x + 4, y, TEXT, false);
			graphics.fill(x + 44, y, x + 44 + 75, y + 8, TRACK);
			// The bar fills one pixel per percent point of the 75-pixel track, and its colour also
			// comes from the percent.
			graphics.fill(x + 44, y, x + 44 + bar.percent(), y + 8, MinerChunkMeter.colour(bar.percent()));
			graphics.text(font, Component.literal(bar.percent() + "%"), x + 123, y, TEXT, false);
			y += 12;
		}
		List<String> nothing = MinerChunkMeter.nonYielding(survey);
		if (!nothing.isEmpty())
			graphics.text(font, Component.translatable("workling.golem_chest.survey.nothing",
					String.join(", ", nothing)), x + 4, y, TEXT, false);
		// The chance shown depends on whether the chest's slot 2 holds a tool usable for the
		// chest's job.
		boolean pickaxe = WorkerToolUse.usable(menu.chest.getTool().getItem(0), menu.chest.jobToolId());
		graphics.text(font, Component.translatable("workling.golem_chest.survey.chance",
				MinerChunkMeter.dailyChance(survey, pickaxe)), x + 4, y + 12, TEXT, false);
	}
}
