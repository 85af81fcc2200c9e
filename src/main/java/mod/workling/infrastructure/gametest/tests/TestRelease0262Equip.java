/*
 * Game tests that check the jetpack thrusters, the slime boots and void essence against model
 * files, language files, recipes, item components and live entities and blocks. Each test gathers
 * failure messages in a list and reports them all at once through finish. Resources are read from
 * the classpath with text and json, which give an empty string or an empty object when a file
 * can't be read. Tests that need the world to run use onEachTick and runAfterDelay, and the later
 * checks only see state that the earlier steps set up.
 */
package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mod.workling.AllCreativeModeTabs;
import mod.workling.AllFluids;
import mod.workling.AllItems;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.slimeBoots.SlimeBoots;
import mod.workling.content.fluids.voidEssence.VoidEssenceFluid;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Regression tests for the jetpack thrusters, the slime boots and void essence.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0262Equip
{

	/**
	 * Fails with every message joined by "; ", or succeeds if there are none; each test path calls
	 * it once, as its last step.
	 */
	private static void finish(WorklingGameTestHelper helper, List<String> problems)
	{
		if (!problems.isEmpty())
			helper.fail(String.join("; ", problems));
		else
			helper.succeed();
	}

	/**
	 * The path begins with "/", so it is looked up from the classpath root. A missing resource
	 * (null stream) or a read error gives "", so callers treat an empty result as a missing file.
	 */
	private static String text(String path)
	{
		try (InputStream in = TestRelease0262Equip.class.getResourceAsStream(path))
		{
			// Try-with-resources skips close on a null resource, so the null check here is enough.
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return "";
		}
	}

	private static JsonObject json(String path)
	{
		String t = text(path);
		// Empty text gives an empty object, so the has checks later report keys as missing; a
		// malformed file still throws from the parser.
		return t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
	}

	/** Height of an item model's inventory icon, from its elements and its gui rotation and scale. */
	private static double guiHeight(JsonObject model)
	{
		// The starting bounds lie outside any expected coordinate, so the first element's from and
		// to replace them.
		double[] lo = {99, 99, 99};
		double[] hi = {-99, -99, -99};
		// Builds one bounding box over all elements, axis by axis (0 = x, 1 = y, 2 = z), taking
		// lows from "from" and highs from "to".
		for (JsonElement e : model.getAsJsonArray("elements"))
		{
			JsonArray from = e.getAsJsonObject().getAsJsonArray("from");
			JsonArray to = e.getAsJsonObject().getAsJsonArray("to");
			for (int k = 0; k < 3; k++)
			{
				lo[k] = Math.min(lo[k], from.get(k).getAsDouble());
				hi[k] = Math.max(hi[k], to.get(k).getAsDouble());
			}
		}
		JsonObject gui = model.getAsJsonObject("display").getAsJsonObject("gui");
		double rx = Math.toRadians(gui.getAsJsonArray("rotation").get(0).getAsDouble());
		double ry = Math.toRadians(gui.getAsJsonArray("rotation").get(1).getAsDouble());
		// Width seen from the front after turning by ry: at ry = 0 only the z depth counts, and at
		// ry = 45 the x and z extents each count about 0.707.
		double across = (hi[0] - lo[0]) * Math.abs(Math.sin(ry)) + (hi[2] - lo[2]) * Math.abs(Math.cos(ry));
		double scale = gui.getAsJsonArray("scale").get(0).getAsDouble();
		// Tilting by rx mixes height and width. A box 16 tall and 10 across at rx = 30 and scale
		// 0.625 gives (16 × 0.866 + 10 × 0.5) × 0.625 ≈ 11.8.
		return ((hi[1] - lo[1]) * Math.cos(rx) + across * Math.sin(rx)) * scale;
	}

	/**
	 * The jetpack icons stand about as tall as the backpack's.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void jetpackIconsSizedLikeTheBackpack(WorklingGameTestHelper helper)
	{
		List<String> problems = new ArrayList<>();
		// The advanced backpack model is the reference height.
		double backpack = guiHeight(json("/assets/workling/models/item/backpack/advanced_c.json"));
		for (String id : List.of("jetpack", "andesium_backpack_with_jetpack"))
		{
			double h = guiHeight(json("/assets/workling/models/item/jetpack/" + id + ".json"));
			// An icon fails if it is more than 1 unit off the backpack's height or taller than 17.
			if (Math.abs(h - backpack) > 1 || h > 17)
				problems.add(id + " icon " + String.format("%.1f", h) + " px vs backpack " + String.format("%.1f", backpack));
		}
		finish(helper, problems);
	}

	/**
	 * The jetpack texts say "thruster", not "engine"; each thruster has its burn rate and full tank
	 * time in its tooltip, and the fuel tank tooltip shows 10000 mB.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void thrustersAndTenThousandMbTank(WorklingGameTestHelper helper)
	{
		List<String> problems = new ArrayList<>();
		// A missing language file becomes an empty object, so the has checks below report its
		// names and tooltips as missing.
		JsonObject en = json("/assets/workling/lang/en_us.json");
		JsonObject pt = json("/assets/workling/lang/pt_br.json");

		// Only values are searched, so keys such as "..._jetpack_engine" can still say engine.
		// (?is) makes the match case-insensitive and lets dots cross newlines, and \b keeps words
		// such as "engineer" from matching.
		for (JsonObject lang : List.of(en, pt))
			for (Map.Entry<String, JsonElement> entry : lang.entrySet())
				if ((entry.getKey().contains("jetpack") || entry.getKey().contains("fuel_tank"))
						&& entry.getValue().getAsString().matches("(?is).*\\b(motor|motores|engine|engines)\\b.*"))
					problems.add("still an engine in " + entry.getKey());

		// These arrays are indexed by JetpackEngine ordinal, so their order must follow the enum
		// declaration order. The times fit a 10000 mB tank: 10000 / 1875 = 5.33 min = 5:20, and
		// 10000 / 3750 = 2.67 min = 2:40.
		int[] perMinute = {1875, 2500, 2500, 3000, 3750};
		String[] time = {"5:20", "4:00", "4:00", "3:20", "2:40"};
		String[] ptName = {"Propulsor a Vapor", "Propulsor de Pólvora", "Propulsor de Redstone",
				"Propulsor de Blaze", "Propulsor das Almas"};
		String[] enName = {"Steam Thruster", "Gunpowder Thruster", "Redstone Thruster",
				"Blaze Thruster", "Soul Thruster"};

		for (JetpackEngine engine : JetpackEngine.values())
		{
			int i = engine.ordinal();
			// With an engine id x, the key is item.workling.x_jetpack_engine.
			String     key = "item.workling." + engine.id + "_jetpack_engine";
			if (engine.mbPerMinute != perMinute[i] || !engine.fullTankTime().equals(time[i]))
				problems.add(engine + " " + engine.mbPerMinute + " mB/min, " + engine.fullTankTime());
			// 1200 ticks a minute
			if (Math.abs(engine.fuelPerTick() * 1200.0 - perMinute[i]) > 1e-6)
				problems.add(engine + " burns " + engine.fuelPerTick() + " mB/tick");

			// The message shows the value that was found, or "missing".
			if (!pt.has(key) || !pt.get(key).getAsString().equals(ptName[i]))
				problems.add("pt name " + (pt.has(key) ? pt.get(key).getAsString() : "missing"));
			if (!en.has(key) || !en.get(key).getAsString().equals(enName[i]))
				problems.add("en name " + (en.has(key) ? en.get(key).getAsString() : "missing"));

			for (JsonObject lang : List.of(en, pt))
			{
				// A missing tooltip counts as empty text, so it fails the contains check below.
				String summary = lang.has(key + ".tooltip.summary") ? lang.get(key + ".tooltip.summary").getAsString() : "";
				if (!summary.contains(perMinute[i] + " mB/min") || !summary.contains(time[i]))
					problems.add(engine + " tooltip without " + perMinute[i] + " mB/min / " + time[i]);
			}
		}

		// Each language's fuel tank tooltip must mention 10000 mB.
		for (JsonObject lang : List.of(en, pt))
			if (!lang.get("item.workling.fuel_tank.tooltip.summary").getAsString().contains("10000 mB"))
				problems.add("fuel tank tooltip without 10000 mB");

		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void slimeBootsRecipe(WorklingGameTestHelper helper)
	{
		ServerLevel level = helper.getLevel();
		ItemStack andesiteAlloy = AllItems.ANDESITE_ALLOY.asStack();
		// Each grid slot gets its own copy of the alloy and slime stacks.
		ItemStack slimeBall = new ItemStack(Items.SLIME_BALL);
		//A_A / S_S
		CraftingInput input = CraftingInput.of(3, 2, List.of(
				andesiteAlloy.copy(), ItemStack.EMPTY, andesiteAlloy.copy(),
				slimeBall.copy(), ItemStack.EMPTY, slimeBall.copy()));
		// Looks up a crafting recipe that matches the 3×2 grid and assembles it; with no match,
		// the result is EMPTY and the test fails.
		ItemStack out = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
				.map(r -> r.value().assemble(input))
				.orElse(ItemStack.EMPTY);
		// Exactly one pair of boots must come out.
		if (AllItems.SLIME_BOOTS.isIn(out) && out.getCount() == 1)
			helper.succeed();
		else
			helper.fail("A _ A / S _ S made " + out);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void slimeBootsBetweenCopperAndIron(WorklingGameTestHelper helper)
	{
		List<String> problems = new ArrayList<>();
		ItemStack boots   = AllItems.SLIME_BOOTS.asStack();
		ItemStack copper  = new ItemStack(Items.COPPER_BOOTS);
		ItemStack iron    = new ItemStack(Items.IRON_BOOTS);

		// Durability must be the integer mean, rounded down: for example, 100 and 151 give 125.
		int dur = boots.getMaxDamage();
		int dc  = copper.getMaxDamage();
		int di  = iron.getMaxDamage();
		if (dur != (dc + di) / 2)
			problems.add("durability " + dur + " (copper " + dc + ", iron " + di + ")");

		double armor = armor(boots);
		double ac    = armor(copper);
		double ai    = armor(iron);
		// Armour must be the exact mean, for example 1.5 for 1 and 2; the tolerance only covers
		// floating-point error.
		if (Math.abs(armor - (ac + ai) / 2d) > 1e-6)
			problems.add("armour " + armor + " (copper " + ac + ", iron " + ai + ")");

		// Boots without the component count as 0. The copper and iron stacks are read without a
		// null check, so they must carry it.
		Enchantable enchantable = boots.get(DataComponents.ENCHANTABLE);
		int en = enchantable == null ? 0 : enchantable.value();
		int ec = copper.get(DataComponents.ENCHANTABLE).value();
		int ei = iron.get(DataComponents.ENCHANTABLE).value();
		// The range is inclusive at both ends.
		if (en < Math.min(ec, ei) || en > Math.max(ec, ei))
			problems.add("enchantability " + en);

		// A one-element array lets the lambda add to the sum. The total fall damage multiplier on
		// the feet must be exactly -1.0.
		double[] fall = {0};
		boots.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
				.forEach(EquipmentSlot.FEET, (attr, modifier) ->
				{
					if (attr.is(Attributes.FALL_DAMAGE_MULTIPLIER))
						fall[0] += modifier.amount();
				});
		if (fall[0] != -1.0)
			problems.add("fall damage modifier " + fall[0]);

		Equippable equippable = boots.get(DataComponents.EQUIPPABLE);
		// The asset id is compared in its namespace:path text form; an absent id becomes "" and
		// fails.
		if (equippable == null || equippable.slot() != EquipmentSlot.FEET
				|| !equippable.assetId().map(k -> k.identifier().toString()).orElse("").equals("workling:slime"))
			problems.add("equippable " + equippable);

		if (!boots.is(ItemTags.FOOT_ARMOR))
			problems.add("not #foot_armor");

		// The repair tag's path must be repairs_slime_boots, and andesite alloy must be in it.
		if (!SlimeBoots.MATERIAL.repairIngredient().location().getPath().equals("repairs_slime_boots")
				|| !AllItems.ANDESITE_ALLOY.asStack().is(SlimeBoots.MATERIAL.repairIngredient()))
			problems.add("not repaired with andesite alloy");

		// The boots must be listed in a creative tab.
		if (AllCreativeModeTabs.isHiddenFromCreativeTabs(boots.getItem()))
			problems.add("hidden from the creative tab");

		// An empty file counts as missing, the same as an unreadable one.
		for (String res : List.of(
				"/assets/workling/equipment/slime.json",
				"/assets/workling/textures/entity/equipment/humanoid/slime.png",
				"/assets/workling/items/slime_boots.json",
				"/assets/workling/models/item/slime_boots.json",
				"/assets/workling/textures/item/slime_boots.png"))
			if (text(res).isEmpty())
				problems.add("missing " + res);

		JsonObject enLang = json("/assets/workling/lang/en_us.json");
		JsonObject ptLang = json("/assets/workling/lang/pt_br.json");
		// Each key must be present in both languages.
		for (String key : List.of("item.workling.slime_boots",
				"item.workling.slime_boots.tooltip.summary", "workling.jei.slime_boots.info"))
			if (!enLang.has(key) || !ptLang.has(key))
				problems.add("no text " + key);
		// The has checks come first, so get is only called on keys that are present.
		if (!ptLang.has("item.workling.slime_boots") || !enLang.has("item.workling.slime_boots")
				|| !ptLang.get("item.workling.slime_boots").getAsString().equals("Botas de Slime")
				|| !enLang.get("item.workling.slime_boots").getAsString().equals("Slime Boots"))
			problems.add("names");

		finish(helper, problems);
	}

	/**
	 * Adds up the armour modifiers of the FEET group; a stack with no modifiers gives 0.
	 */
	private static double armor(ItemStack stack)
	{
		double[] sum = {0};
		stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
				.forEach(EquipmentSlotGroup.FEET, (attr, modifier) ->
				{
					if (attr.is(Attributes.ARMOR))
						sum[0] += modifier.amount();
				});
		return sum[0];
	}

	/**
	 * Three husks fall: two with the boots take no fall damage, the one without does; the booted one
	 * bounces a little, the sneaking one doesn't.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 120)
	public static void slimeBootsNoFallDamageAndBounce(WorklingGameTestHelper helper)
	{

		//expected results
		int steppingStaggerTicks  = 2;
		// On-ground readings in the first two ticks are not counted as a landing.
		double slowLandingBounce  = 0.5;

		//prep
		Husk booted = helper.spawn(EntityTypes.HUSK, new BlockPos(1, 10, 1), EntitySpawnReason.TRIGGERED);
		Husk sneaking = helper.spawn(EntityTypes.HUSK, new BlockPos(5, 10, 1), EntitySpawnReason.TRIGGERED);
		Husk plain    = helper.spawn(EntityTypes.HUSK, new BlockPos(3, 10, 5), EntitySpawnReason.TRIGGERED);
		Husk[]   husks = {booted, sneaking, plain};
		for (Husk husk : husks)
		{
			// Adult husks at full health, so any health below the maximum later comes from the
			// fall.
			husk.setBaby(false);
			husk.setHealth(husk.getMaxHealth());
		}
		booted.setItemSlot(EquipmentSlot.FEET, AllItems.SLIME_BOOTS.asStack());
		sneaking.setItemSlot(EquipmentSlot.FEET, AllItems.SLIME_BOOTS.asStack());
		// Only the second booted husk sneaks; the first shows the bounce.
		sneaking.setShiftKeyDown(true);

		//unit checks first
		List<String> problems = new ArrayList<>();
		// Falling at 0.5 must give a bounciness of 0.5. At 3 the product must be 0.36, so a fast
		// landing's rebound speed stays at 0.36 rather than growing with the fall. A second
		// argument of 1 must give 1.
		if (SlimeBoots.bounciness(plain, 0) != 0)
			problems.add("bounce without the boots");
		booted.setDeltaMovement(0, -0.5, 0);
		if (Math.abs(SlimeBoots.bounciness(booted, 0) - slowLandingBounce) > 1e-9)
			problems.add("slow landing bounce " + SlimeBoots.bounciness(booted, 0));
		booted.setDeltaMovement(0, -3, 0);
		if (Math.abs(SlimeBoots.bounciness(booted, 0) * 3 - 0.36) > 1e-9)
			problems.add("fast landing bounce " + SlimeBoots.bounciness(booted, 0));
		if (SlimeBoots.bounciness(booted, 1) != 1)
			problems.add("slime block bounce lost");
		// Clears the scripted speed so it doesn't carry into the real fall.
		booted.setDeltaMovement(0, 0, 0);
		// If a direct check fails, the test ends before the tick-based part.
		if (!problems.isEmpty())
		{
			finish(helper, problems);
			return;
		}

		//note the tick each husk lands and its highest upward speed in the few ticks after
		int[] landed = {-1, -1, -1};
		// rise keeps each husk's highest upward speed, and the tick counter sits in an array so
		// the lambda can change it.
		double[] rise = {0, 0, 0};
		int[] tick = {0};
		helper.onEachTick(() ->
		{
			tick[0]++;
			for (int i = 0; i < 3; i++)
			{
				Husk h = husks[i];
				// A landing is recorded once: the first on-ground tick after the stagger ticks.
				if (landed[i] < 0 && h.onGround() && tick[0] > steppingStaggerTicks) landed[i] = tick[0];
				// The window runs from the landing tick to four ticks later, inclusive, which is
				// five ticks.
				if (landed[i] >= 0 && tick[0] - landed[i] <= 4) rise[i] = Math.max(rise[i], h.getDeltaMovement().y);
			}
		});
		// Runs the checks after 100 ticks, inside the 120-tick timeout, so all three husks have
		// time to fall and land.
		helper.runAfterDelay(100, () ->
		{
			if (landed[0] < 0 || landed[1] < 0 || landed[2] < 0)
				problems.add("not all landed " + Arrays.toString(landed));

			if (booted.getHealth() < booted.getMaxHealth())
				problems.add("booted husk hurt: " + booted.getHealth());

			if (sneaking.getHealth() < sneaking.getMaxHealth())
				problems.add("sneaking booted husk hurt: " + sneaking.getHealth());

			if (plain.getHealth() >= plain.getMaxHealth())
				problems.add("husk without boots not hurt by the fall");

			// The upper bound sits just above the 0.36 rebound checked earlier.
			if (rise[0] < 0.1 || rise[0] > 0.37)
				problems.add("booted bounce " + rise[0]);

			// A sneaking husk may move upward at most 0.05.
			if (rise[1] > 0.05)
				problems.add("sneaking husk bounced " + rise[1]);

			// The husks are removed before the result is reported.
			for (Husk h : husks) h.discard();
			finish(helper, problems);
		});
	}

	/** Block state of a void essence source. */
	private static BlockState voidSource()
	{
		// Turns the source fluid's default state into the block state that places it.
		return AllFluids.VOID_ESSENCE.get().getSource().defaultFluidState().createLegacyBlock();
	}

	private static boolean isVoidEssence(FluidState fluid)
	{
		// Checks for empty first, then compares the fluid type with void essence.
		return !fluid.isEmpty() && fluid.getType().isSame(AllFluids.VOID_ESSENCE.get());
	}

	private static void cup(WorklingGameTestHelper helper, BlockPos pos, boolean roof)
	{
		//1x1 pit walled in stone at the sides, with a stone roof two blocks up or open to the sky
		for (Direction d: Direction.Plane.HORIZONTAL)
		{
			// Each side block plus its clockwise neighbour fills the full ring of eight blocks
			// around pos.
			helper.setBlock(pos.relative(d), Blocks.STONE);
			helper.setBlock(pos.relative(d).relative(d.getClockWise()), Blocks.STONE);
		}
		// Without the roof, the cell is open to whatever is above.
		helper.setBlock(pos.above(2), roof ? Blocks.STONE : Blocks.AIR);
	}

	/**
	 * Void essence stays liquid in the End whatever the light, hardens in the Nether and in
	 * sunlight, and stays liquid elsewhere in the dark.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void voidEssenceRule(WorklingGameTestHelper helper)
	{
		List<String> problems = new ArrayList<>();
		// The flags in each call match its message: End, Nether, sunlight. In the End, both
		// sunlight values must keep it liquid.
		for (boolean sun : new boolean[]{false, true})
			if (!VoidEssenceFluid.staysLiquid(true, false, sun))
				problems.add("hardens in the End");
		if (VoidEssenceFluid.staysLiquid(false, true, false))
			problems.add("liquid in the Nether");
		if (VoidEssenceFluid.staysLiquid(false, false, true))
			problems.add("liquid in sunlight");
		if (!VoidEssenceFluid.staysLiquid(false, false, false))
			problems.add("hardens in the dark / at night");
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 100)
	public static void voidEssenceHardensOnlyInSunlight(WorklingGameTestHelper helper)
	{
		ServerLevel level = helper.getLevel();
		// One cup under a roof and one open to the sky.
		BlockPos roofed = new BlockPos(1, 1, 1);
		BlockPos open   = new BlockPos(5, 1, 5);
		cup(helper, roofed, true);
		cup(helper, open, false);
		// Waits 20 ticks after building before any fluid is placed.
		helper.runAfterDelay(20, () ->
		{
			List<String> problems = new ArrayList<>();
			// Level calls need absolute positions, while helper.setBlock takes positions relative
			// to the test.
			BlockPos r = helper.absolutePos(roofed);
			BlockPos o = helper.absolutePos(open);

			//without sunlight, whatever the time, it stays liquid
			if (VoidEssenceFluid.inSunlight(level, r))
				problems.add("sunlight under the roof");
			// The block is read back right after placement, so hardening must happen on placement,
			// not later.
			level.setBlockAndUpdate(r, voidSource());
			if (!isVoidEssence(level.getFluidState(r)))
				problems.add("under the roof -> " + level.getBlockState(r));

			//in the open it turns to end stone only while the sun shines on it; the test runs at
			//whatever time of day the level has, so the expectation follows it
			boolean sunny = level.isBrightOutside() && level.canSeeSky(o.above());
			level.setBlockAndUpdate(o, voidSource());
			boolean hardened = !isVoidEssence(level.getFluidState(o));
			// A sunny cell must be end stone; otherwise, anything but void essence fails.
			if (sunny ? !level.getBlockState(o).is(Blocks.END_STONE) : hardened)
				problems.add("in the open (sunny " + sunny + ") -> " + level.getBlockState(o));
			if (!problems.isEmpty())
			{
				finish(helper, problems);
				return;
			}

			//with the roof taken away, a random tick hardens it if the sun reaches it
			helper.setBlock(roofed.above(2), Blocks.AIR);
			helper.runAfterDelay(20, () ->
			{

				// One random tick is run by hand, and only while the cell is still void essence,
				// so the outcome doesn't depend on chance.
				boolean sun = VoidEssenceFluid.inSunlight(level, r);
				FluidState fluid = level.getFluidState(r);
				if (isVoidEssence(fluid))
					fluid.randomTick(level, r, level.getRandom());
				if (sun ? !level.getBlockState(r).is(Blocks.END_STONE) : !isVoidEssence(level.getFluidState(r)))
					problems.add("roof taken away (sun " + sun + ") -> " + level.getBlockState(r));

				// UPDATE_ALL sends block updates and notifies clients. Both cells are cleared so
				// nothing is left in the structure.
				for (BlockPos p : List.of(r, o)) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				// Reports after both cells are cleared.
				finish(helper, problems);
			});
		});
	}
}
