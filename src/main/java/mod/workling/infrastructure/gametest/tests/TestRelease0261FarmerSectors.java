/*
 * Regression game tests for how a farmer golem's chest divides its work area into crop sectors and
 * streets, depending on how many sector-type items the chest holds. One test calls
 * FarmerSectors.sectorAt directly for every horizontal facing and for every type count from 0 to
 * SLOTS. The other tests build a real field with field, place farmland and dirt at chest-relative
 * offsets through cell, and link a golem with spawnFarmer. They then poll with succeedWhen until
 * the crops and dirt paths match. Scenarios 8 and 9 use an AtomicInteger phase to change the world
 * partway through, before the final checks apply.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.FarmerGolem;
import mod.workling.content.equipment.andesiteGolem.FarmerSectors;
import mod.workling.content.equipment.golemRevival.GolemKind;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Farmer 分区的回归测试：农区类型数决定工作网格里哪些格是农区、哪些格是路。
 * 验证锚定到相对箱子朝向的实际世界位置：
 * 0. 纯几何：各朝向、0 到 4 种农区类型下代表格的区号
 * 1. 朝南: 两农区（小麦、胡萝卜），左右分区
 * 2. 朝东: 同上，换一个朝向
 * 3. 朝北: 三农区（小麦、胡萝卜、土豆），左半前后切开，右半整块
 * 4. 朝西: 同上，换一个朝向
 * 5. 朝东: 四农区（再加甜菜根），四象限 + 十字路
 * 6. 朝南: 同上，换一个朝向
 * 7. 朝北: 无农区类型，箱子周围一圈变路，环外照常种
 * 8. 朝西: 一种农区类型，环上的作物成熟收割后才变路
 * 9. 朝南: 两农区铺好路 → 清空农区类型 → 路还留着，新田照常种
 */
@GameTestGroup(path = "regressions")
public class TestRelease0261FarmerSectors {
	
	/**
	 * Throws the framework's assertion exception, tagged with the current game time. Inside a
	 * succeedWhen callback, that throw makes the framework retry on a later tick instead of ending
	 * the test, which is how the scenarios wait for the golem to work.
	 */
	private static void check(WorklingGameTestHelper helper, boolean condition, String message) {
		if(!condition) throw new GameTestAssertException(Component.literal(message), (int) helper.getLevel().getGameTime());
	}
	
	/// 相对箱子朝向 前/左 偏移处的格子的区号
	private static int at(int types, Direction facing, int front, int left) {
		// Left is the clockwise neighbour of the facing. So for a south-facing chest left is west,
		// and for a north-facing chest left is east, which agrees with the two raw-offset checks
		// at the end of the geometry test.
		Direction toLeft = facing.getClockWise();
		// Converts front/left offsets into world dx/dz. For example, facing SOUTH steps (0,1) and
		// left is WEST, which steps (-1,0); front 2, left 2 gives dx = -2 and dz = 2.
		return FarmerSectors.sectorAt(types, facing, facing.getStepX() * front + toLeft.getStepX() * left, facing.getStepZ() * front + toLeft.getStepZ() * left);
	}
	
	/// 对每个水平朝向、每个农区类型数，按箱子 前/左 偏移核对各区的代表格（-1 为路）
	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void sectorGeometryRelativeToChestFront(WorklingGameTestHelper helper) {
		// Mismatches are collected instead of thrown, so one run reports every failing facing and
		// type count together.
		List<String> problems = new ArrayList<>();
		
		for(Direction facing : Direction.Plane.HORIZONTAL) {
			// The bound is inclusive, so a count of exactly FarmerSectors.SLOTS is also checked.
			for(int types = 0; types <= FarmerSectors.SLOTS; types++) {
				// 箱子周围一圈永远是路
				for(int dx = -1; dx <= 1; dx++) {
					for(int dz = -1; dz <= 1; dz++) {
						// The centre cell is skipped because the chest itself sits there, which
						// leaves the eight ring cells.
						if(dx == 0 && dz == 0) continue;
						// The ring must be STREET for every facing and every type count, including
						// zero, so this check sits inside both loops.
						if(FarmerSectors.sectorAt(types, facing, dx, dz) != FarmerSectors.STREET) problems.add(facing + " " + types + " types: ring " + dx + "," + dz + " not a street");
					}
				}
			}
			
			// 无类型：环外保持旧行为
			if(at(0, facing, 4, 3) != FarmerSectors.NONE || at(0, facing, 0, 5) != FarmerSectors.NONE) problems.add(facing + " 0 types: off the ring keeps the old behaviour");
			
			// 一种类型：整片都是区 0，没有路
			if(at(1, facing, 0, 5) != 0 || at(1, facing, 5, 0) != 0 || at(1, facing, -3, -4) != 0) {
				// With one type, cells at the chest's side, at its front and on the back-right
				// diagonal all fall in sector 0, which shows that no midline street is cut.
				problems.add(facing + " 1 type: whole field, no street");
			}
			
			// 两种类型：左边区 0、右边区 1，中间前后方向一条路
			if(at(2, facing, 2, 2) != 0 ||
			   at(2, facing, -6, 3) != 0 || at(2, facing, 0, 4) != 0 ||
			   at(2, facing, 2, -2) != 1 ||
			   at(2, facing, 0, -7) != 1 ||
			   at(2, facing, 4, 0) != FarmerSectors.STREET || at(2, facing, -9, 0) != FarmerSectors.STREET) {
				// The left half (positive left) is sector 0 and the right half is sector 1. The
				// front-back midline, left = 0, stays a street even nine cells behind the chest.
				problems.add(facing + " 2 types: left / front-back street / right");
			}
			
			// 三种类型：左半前后切成区 0 和区 1，右半整块区 2
			if(at(3, facing, 2, 2) != 0 || at(3, facing, -2, 2) != 1 ||
			   at(3, facing, 0, 3) != FarmerSectors.STREET || at(3, facing, 0, 9) != FarmerSectors.STREET ||
			   at(3, facing, 2, -2) != 2 || at(3, facing, -5, -2) != 2 || at(3, facing, 0, -4) != 2 ||
			   at(3, facing, 6, 0) != FarmerSectors.STREET) {
				// The left half is cut along front = 0 into sector 0 ahead and sector 1 behind,
				// and that cut is still a street at left = 9. The right half stays whole as sector
				// 2, including the cell directly right of the chest, while the midline ahead is
				// still a street.
				problems.add(facing + " 3 types: left split front/back, right whole");
			}
			
			// 四种类型：四个象限 + 十字路
			if(at(4, facing, 2, 2) != 0 ||
			   at(4, facing, -2, 2) != 1 ||
			   at(4, facing, 2, -2) != 2 ||
			   at(4, facing, -2, -2) != 3 ||
			   at(4, facing, 0, -3) != FarmerSectors.STREET || at(4, facing, 0, 3) != FarmerSectors.STREET ||
			   at(4, facing, 3, 0) != FarmerSectors.STREET || at(4, facing, -3, 0) != FarmerSectors.STREET) {
				// The sector order is front-left 0, back-left 1, front-right 2, back-right 3, and
				// both midlines are streets three cells out on each side.
				problems.add(facing + " 4 types: quadrants + cross");
			}
		}
		
		// 朝南的箱子左边是西
		if(FarmerSectors.sectorAt(2, Direction.SOUTH, -3, 2) != 0 || FarmerSectors.sectorAt(2, Direction.SOUTH, 3, 2) != 1) {
			// These use raw world offsets, where dx = -3 is west, so sector 0 there confirms that
			// left maps to west for a south-facing chest.
			problems.add("south-facing chest: left must be west");
		}
		
		// 朝北的箱子左边是东，前方是北
		if(FarmerSectors.sectorAt(3, Direction.NORTH, 2, -2) != 0 || FarmerSectors.sectorAt(3, Direction.NORTH, 2, 2) != 1 || FarmerSectors.sectorAt(3, Direction.NORTH, -2, 3) != 2) {
			// For the north-facing chest, dx 2, dz -2 is east and north, which is front-left and
			// must be sector 0. dx 2, dz 2 is back-left (sector 1), and dx -2 lies in the right
			// half (sector 2).
			problems.add("north-facing chest: left must be east, front north");
		}
		
		// The test passes only when no facing or type count produced a mismatch; otherwise all
		// messages are joined into one failure.
		if(problems.isEmpty()) helper.succeed();
		else helper.fail(String.join("; ", problems));
	}
	
	/// 测试箱子的位置（结构内坐标）
	private static final BlockPos HOME = new BlockPos(3, 1, 3);
	
	/// 相对箱子 前/左 偏移处的地面格（y = 0）
	private static BlockPos cell(Direction facing, int front, int left) {
		// Example: HOME is (3,1,3), so facing SOUTH with front 2, left 2 gives (1, 0, 5). The
		// scenarios only use offsets within ±2, so every cell lands inside the 0..6 stone floor
		// that field lays down.
		Direction toLeft = facing.getClockWise();
		return new BlockPos(HOME.getX() + facing.getStepX() * front + toLeft.getStepX() * left, 0,
				            HOME.getZ() + facing.getStepZ() * front + toLeft.getStepZ() * left);
	}
	
	/// 铺石头地面，放一个朝向 facing 的农夫箱子，给一把锄头和一桶水，再按顺序放入农区类型物品
	private static AndesiteGolemChestBlockEntity field(WorklingGameTestHelper helper, Direction facing, Item... sectors) {
		// Lays a 7x7 stone floor at y = 0 over x and z from 0 to 6, with HOME at its centre. Any
		// cell a scenario does not set therefore stays stone.
		for(int x = 0; x <= 6; x++) {
			for(int z = 0; z <= 6; z++) {
				helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
			}
		}
		// The FACING set here is what makes the front/left offsets used by cell line up with the
		// chest's real orientation.
		helper.setBlock(HOME, GolemKind.FARMER.chest().defaultBlockState().setValue(AndesiteGolemChestBlock.FACING, facing));
		AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) helper.getBlockEntity(HOME, BlockEntity.class);
		
		// The hoe and the water bucket go into personal storage, next to the seeds that each
		// scenario adds afterwards.
		chest.insertPersonal(AllItems.ANDESITE_HOE.asStack());
		chest.insertPersonal(new ItemStack(Items.WATER_BUCKET));
		// Items fill the sector slots in argument order, so the first item is sector 0, the second
		// is sector 1, and so on. For example, in four, wheat seeds are sector 0 (front-left) and
		// beetroot seeds are sector 3 (back-right). With no items passed, no slot is set.
		for(int i = 0; i < sectors.length; i++) {
			chest.getSectors().setItem(i, new ItemStack(sectors[i]));
		}
		return chest;
	}
	
	private static void spawnFarmer(WorklingGameTestHelper helper, AndesiteGolemChestBlockEntity chest) {
		// The golem spawns one block north of the chest at HOME.
		FarmerGolem golem = helper.spawn(AllEntityTypes.FARMER_GOLEM.get(), new BlockPos(3, 1, 2), EntitySpawnReason.TRIGGERED);
		// Linking goes both ways: the golem records the chest's position and the chest records the
		// golem's UUID.
		golem.setChest(chest.getBlockPos());
		chest.linkGolem(golem.getUUID());
	}
	
	private static void expect(WorklingGameTestHelper helper, BlockPos pos, Block block) {
		// Compares by block only, ignoring state properties such as crop age. The failure message
		// includes the actual state.
		BlockState state = helper.getBlockState(pos);
		check(helper, state.is(block), pos + " is " + state + ", expected " + block);
	}
	
	// ---- 场景 1-2：两农区分左右，小麦 + 胡萝卜 ----
	
	private static void two(WorklingGameTestHelper helper, Direction facing) {
		// Wheat seeds become sector 0 (left) and carrots become sector 1 (right). The chest also
		// gets eight of each to plant.
		AndesiteGolemChestBlockEntity chest = field(helper, facing, Items.WHEAT_SEEDS, Items.CARROT);
		chest.insertPersonal(new ItemStack(Items.CARROT, 8));
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 8));
		
		helper.setBlock(cell(facing, 2, 2), Blocks.FARMLAND);  // 左区
		helper.setBlock(cell(facing, 0, 2), Blocks.DIRT);      // 左区 另一格
		helper.setBlock(cell(facing, -2, -2), Blocks.FARMLAND); // 右区
		helper.setBlock(cell(facing, 2, 0), Blocks.DIRT);      // 前方中线上的路
		helper.setBlock(cell(facing, -2, 0), Blocks.FARMLAND); // 后方中线上的路
		helper.setBlock(cell(facing, 1, 1), Blocks.FARMLAND);  // 箱子周围一圈
		
		spawnFarmer(helper, chest);
		
		// Each expect throws until it holds, so the golem has until the timeout to plant both
		// sectors and to turn the midline cells and the ring cell into dirt path.
		helper.succeedWhen(() -> {
			expect(helper, cell(facing, 2, 2).above(), Blocks.WHEAT);
			// The plain dirt inside the left sector is expected to end with wheat above it, not
			// only the prepared farmland.
			expect(helper, cell(facing, 0, 2).above(), Blocks.WHEAT);
			expect(helper, cell(facing, -2, -2).above(), Blocks.CARROTS);
			expect(helper, cell(facing, 2, 0), Blocks.DIRT_PATH);
			expect(helper, cell(facing, -2, 0), Blocks.DIRT_PATH);
			expect(helper, cell(facing, -2, 0).above(), Blocks.AIR); // 路上不种
			expect(helper, cell(facing, 1, 1), Blocks.DIRT_PATH); // 箱子周围一圈是路
		});
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void twoTypesLeftRightChestFacingSouth(WorklingGameTestHelper helper) {
		two(helper, Direction.SOUTH);
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void twoTypesLeftRightChestFacingEast(WorklingGameTestHelper helper) {
		two(helper, Direction.EAST);
	}
	
	// ---- 场景 3-4：三农区，左半前后切开，右半整块，小麦 + 胡萝卜 + 土豆 ----
	
	private static void three(WorklingGameTestHelper helper, Direction facing) {
		// In slot order, wheat is front-left sector 0, carrot is back-left sector 1 and potato is
		// the whole right half, sector 2. That is why both right-side cells expect potatoes.
		AndesiteGolemChestBlockEntity chest = field(helper, facing, Items.WHEAT_SEEDS, Items.CARROT, Items.POTATO);
		chest.insertPersonal(new ItemStack(Items.POTATO, 8));
		chest.insertPersonal(new ItemStack(Items.CARROT, 8));
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 8));
		
		helper.setBlock(cell(facing, 2, 2), Blocks.FARMLAND);   // 左前
		helper.setBlock(cell(facing, -2, 2), Blocks.FARMLAND);  // 左后
		helper.setBlock(cell(facing, 0, 2), Blocks.DIRT);       // 左半前后之间的路
		helper.setBlock(cell(facing, 0, -2), Blocks.FARMLAND);  // 右区
		helper.setBlock(cell(facing, 2, -2), Blocks.FARMLAND);  // 右区 另一格
		helper.setBlock(cell(facing, 2, 0), Blocks.DIRT);       // 前方中线上的路
		
		spawnFarmer(helper, chest);
		
		helper.succeedWhen(() -> {
			expect(helper, cell(facing, 2, 2).above(), Blocks.WHEAT);
			expect(helper, cell(facing, -2, 2).above(), Blocks.CARROTS);
			expect(helper, cell(facing, 0, -2).above(), Blocks.POTATOES);
			expect(helper, cell(facing, 2, -2).above(), Blocks.POTATOES);
			expect(helper, cell(facing, 0, 2), Blocks.DIRT_PATH);
			expect(helper, cell(facing, 2, 0), Blocks.DIRT_PATH);
		});
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void threeTypesLeftSplitChestFacingNorth(WorklingGameTestHelper helper) {
		three(helper, Direction.NORTH);
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void threeTypesLeftSplitChestFacingWest(WorklingGameTestHelper helper) {
		three(helper, Direction.WEST);
	}
	
	// ---- 场景 5-6：四农区，四象限 + 十字路 ----
	
	private static void four(WorklingGameTestHelper helper, Direction facing) {
		// Four types in slot order give the quadrant sectors 0 to 3, which match the crops checked
		// below.
		AndesiteGolemChestBlockEntity chest = field(helper, facing, Items.WHEAT_SEEDS, Items.CARROT, Items.POTATO, Items.BEETROOT_SEEDS);
		chest.insertPersonal(new ItemStack(Items.BEETROOT_SEEDS, 8));
		chest.insertPersonal(new ItemStack(Items.POTATO, 8));
		chest.insertPersonal(new ItemStack(Items.CARROT, 8));
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 8));
		
		helper.setBlock(cell(facing, 2, 2), Blocks.FARMLAND);   // 左前
		helper.setBlock(cell(facing, -2, 2), Blocks.FARMLAND);  // 左后
		helper.setBlock(cell(facing, 2, -2), Blocks.FARMLAND);  // 右前
		helper.setBlock(cell(facing, -2, -2), Blocks.FARMLAND); // 右后
		helper.setBlock(cell(facing, 0, -2), Blocks.DIRT);      // 右半前后之间的路
		helper.setBlock(cell(facing, -2, 0), Blocks.DIRT);      // 后方中线上的路
		
		spawnFarmer(helper, chest);
		
		helper.succeedWhen(() -> {
			expect(helper, cell(facing, 2, 2).above(), Blocks.WHEAT);     // 区 0
			expect(helper, cell(facing, -2, 2).above(), Blocks.CARROTS);  // 区 1
			expect(helper, cell(facing, 2, -2).above(), Blocks.POTATOES); // 区 2
			expect(helper, cell(facing, -2, -2).above(), Blocks.BEETROOTS); // 区 3
			expect(helper, cell(facing, 0, -2), Blocks.DIRT_PATH); // 十字路
			expect(helper, cell(facing, -2, 0), Blocks.DIRT_PATH);
		});
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void fourTypesQuadrantsChestFacingEast(WorklingGameTestHelper helper) {
		four(helper, Direction.EAST);
	}
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void fourTypesQuadrantsChestFacingSouth(WorklingGameTestHelper helper) {
		four(helper, Direction.SOUTH);
	}
	
	// ---- 场景 7：无农区类型，箱子周围一圈变路，环外照常种 ----
	
	@GameTest(template = "empty_platform", timeoutTicks = 1500)
	public static void ringAlwaysPathWithoutTypes(WorklingGameTestHelper helper) {
		// No sector items are passed, so the type count is zero; wheat seeds still go into
		// personal storage for planting.
		AndesiteGolemChestBlockEntity chest = field(helper, Direction.NORTH);
		
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 8));
		
		// Relative to HOME (3,1,3), (2,0,3) is dx -1, dz 0 and (4,0,4) is dx 1, dz 1, so both are
		// on the ring. (1,0,1) is dx -2, dz -2, which is off the ring.
		helper.setBlock(new BlockPos(2, 0, 3), Blocks.FARMLAND);
		helper.setBlock(new BlockPos(4, 0, 4), Blocks.FARMLAND);
		helper.setBlock(new BlockPos(1, 0, 1), Blocks.FARMLAND);
		
		spawnFarmer(helper, chest);
		
		helper.succeedWhen(() -> {
			// The off-ring farmland gets wheat, the two ring cells become dirt path, and nothing
			// is planted on the ring.
			expect(helper, new BlockPos(1, 1, 1), Blocks.WHEAT);
			expect(helper, new BlockPos(2, 0, 3), Blocks.DIRT_PATH);
			expect(helper, new BlockPos(4, 0, 4), Blocks.DIRT_PATH);
			expect(helper, new BlockPos(2, 1, 3), Blocks.AIR);
		});
	}
	
	// ---- 场景 8：环上的作物成熟收割后才变路 ----
	
	@GameTest(template = "empty_platform", timeoutTicks = 1800)
	public static void ringCropWaitsForHarvestBeforePath(WorklingGameTestHelper helper) {
		AndesiteGolemChestBlockEntity chest = field(helper, Direction.WEST, Items.WHEAT_SEEDS);
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 8));
		
		CropBlock wheat = (CropBlock) Blocks.WHEAT;
		// (4,0,2) is dx 1, dz -1 from HOME, which is a ring cell.
		BlockPos ring = new BlockPos(4, 0, 2);
		// 环上一格种着未成熟的小麦
		helper.setBlock(ring, Blocks.FARMLAND);
		// Age 1 is below wheat's maximum age, so this crop starts out unripe.
		helper.setBlock(ring.above(), wheat.getStateForAge(1));
		helper.setBlock(new BlockPos(2, 0, 3), Blocks.DIRT); // 环上的泥土，要变路
		helper.setBlock(new BlockPos(5, 0, 5), Blocks.FARMLAND); // 环外的耕地，照常种
		
		spawnFarmer(helper, chest);
		
		AtomicInteger phase = new AtomicInteger();
		// After 500 ticks this checks the unripe state. The bare dirt on the ring is already a
		// path, but the ring farmland and its wheat must still be there. The crop is then forced
		// to full age and phase is set to 1.
		helper.runAfterDelay(500L, () -> {
			// 作物还没成熟，环上的耕地和作物都留着
			expect(helper, new BlockPos(2, 0, 3), Blocks.DIRT_PATH);
			expect(helper, new BlockPos(5, 1, 5), Blocks.WHEAT);
			expect(helper, ring, Blocks.FARMLAND);
			expect(helper, ring.above(), Blocks.WHEAT);
			
			helper.setBlock(ring.above(), wheat.getStateForAge(wheat.getMaxAge())); // 让作物成熟
			phase.set(1);
		});
		
		helper.succeedWhen(() -> {
			// Until the delayed block has run and ripened the crop, this throw keeps the poll
			// retrying. So success can only come after the unripe-state checks.
			check(helper, phase.get() == 1, "waiting for the ripe phase");
			// Once the crop is ripe, it must be harvested (air above) and the cell turned into
			// path.
			expect(helper, ring, Blocks.DIRT_PATH);
			expect(helper, ring.above(), Blocks.AIR);
		});
	}
	
	// ---- 场景 9：清空农区类型后路还留着 ----
	
	@GameTest(template = "empty_platform", timeoutTicks = 2400)
	public static void pathsStayWhenTypesRemoved(WorklingGameTestHelper helper) {
		Direction facing = Direction.SOUTH;
		// With a south-facing chest, street is (3,0,5) on the front midline, a street under two
		// types. later is (1,0,1), which is dx -2, dz -2 and off the ring.
		AndesiteGolemChestBlockEntity chest = field(helper, facing, Items.WHEAT_SEEDS, Items.CARROT);
		chest.insertPersonal(new ItemStack(Items.WHEAT_SEEDS, 16));
		chest.insertPersonal(new ItemStack(Items.CARROT, 16));
		
		BlockPos street = cell(facing, 2, 0);   // 前方中线上的路
		BlockPos later = cell(facing, -2, 2);   // 左后，清空类型后才放的泥土
		helper.setBlock(street, Blocks.DIRT);
		
		spawnFarmer(helper, chest);
		
		AtomicInteger phase = new AtomicInteger();
		// The phase makes this poll run in two stages: first wait for the street path, then clear
		// the types and add dirt, then wait for the new cell.
		helper.succeedWhen(() -> {
			if(phase.get() == 0) {
				// 第一阶段：路已铺好
				expect(helper, street, Blocks.DIRT_PATH);
				
				// 清空农区类型，再放一格泥土；下一轮起检查
				chest.getSectors().clearContent();
				helper.setBlock(later, Blocks.DIRT);
				phase.set(1);
				// This deliberate failed check ends the current poll right after the switch. The
				// phase-1 checks therefore run only on later ticks, after the golem has been
				// working with zero types.
				check(helper, false, "types removed, waiting for the field");
			}
			
			// With zero types, (1,0,1) is off the ring, so it must be tilled and planted. Any
			// CropBlock is accepted, because both wheat seeds and carrots are in storage.
			expect(helper, later, Blocks.FARMLAND);
			check(helper, helper.getBlockState(later.above()).getBlock() instanceof CropBlock, "field cell not planted");
			// 清空类型后，原来的路还在
			expect(helper, street, Blocks.DIRT_PATH);
			expect(helper, street.above(), Blocks.AIR); // 路上不种
		});
	}
}
