/*
 * Opens a miner's golem chest on the server and checks the client screen that results. The
 * screen's menu is a separate client object. Its background draws the survey bar for the ore
 * below. Pressing a tab button changes the tab on both the client menu and the server menu. An
 * anonymous GuiGraphicsExtractor records the fill calls, so widths and colours can be checked
 * without a real renderer.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllMenuTypes;
import mod.workling.StandInMod;
import mod.workling.WorklingClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.junit.jupiter.api.Test;

/** The golem chest's screen on a client, over what the server sent with the menu. */
class GolemChestScreenTest {
	private static final BlockPos HOME = new BlockPos(0, 64, 0);

	@Test
	void aMinersScreenShowsTheSurveyItReceivedAndATabButtonSwitchesTheTab() {
		ServerLevel level = StandInMod.server(0).overworld();
		// The only ore, ten blocks below the chest, is what the survey is expected to report.
		level.setBlockAndUpdate(HOME.below(10), Blocks.IRON_ORE.defaultBlockState());
		level.setBlockAndUpdate(HOME, AllBlocks.MINER_GOLEM_CHEST.getDefaultState());
		// The screen factories live in a static registry, so they are registered only if an
		// earlier test has not done so already.
		if (MenuScreens.getScreenFactory(AllMenuTypes.GOLEM_CHEST.get()).isEmpty())
			WorklingClient.registerMenuScreens(new RegisterMenuScreensEvent());
		ServerPlayer player = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Tester"),
				ClientInformation.createDefault());
		player.setPos(0.5, 64, 2.5);
		// The player gets a connection before the use, so opening the menu has a path to
		// Minecraft.getInstance().screen.
		player.connection = new ServerGamePacketListenerImpl(player);
		level.getBlockState(HOME).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(HOME), Direction.UP, HOME, false));

		GolemChestScreen screen = assertInstanceOf(GolemChestScreen.class, Minecraft.getInstance().screen);
		GolemChestMenu menu = screen.getMenu();
		GolemChestMenu server = assertInstanceOf(GolemChestMenu.class, player.containerMenu);
		assertNotSame(server, menu, "the client makes its own menu");
		List<List<Integer>> fills = new ArrayList<>();
		// Only fill is overridden. It records the width x1 - x0 and the colour, and leaves out the
		// height and position.
		screen.renderBg(new GuiGraphicsExtractor() {
			@Override
			public void fill(int x0, int y0, int x1, int y1, int color) {
				fills.add(List.of(x1 - x0, color));
			}
		}, 0, 0, 0);
		// The whole share shows as a single fill 75 wide in MinerChunkMeter.GREEN.
		assertTrue(fills.contains(List.of(75, MinerChunkMeter.GREEN)), "iron, the one ore that yields, takes the whole share");

		// The cast assumes every child is a Button, so any other widget would throw
		// ClassCastException; the tab is found by its label, Golem.
		Button golemTab = screen.children().stream().map(Button.class::cast)
				.filter(b -> b.getMessage().getString().equals("Golem")).findFirst().orElseThrow();
		golemTab.onPress(new InputWithModifiers() {});
		assertEquals(GolemChestMenu.Tab.GOLEM, menu.tab);
		// The server menu switched too, so the press is not only applied on the client.
		assertEquals(GolemChestMenu.Tab.GOLEM, server.tab);
		// On the Golem tab, slot 0, the first storage slot, is expected to be inactive.
		assertFalse(menu.slots.get(0).isActive(), "the storage's slots are hidden");
	}
}
