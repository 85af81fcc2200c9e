package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.contraptions.actors.seat.SeatBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.RancherGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolemRules;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.logistics.stockTicker.StockTickerInteractionHandler;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.vehicle.minecart.Minecart;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Regression tests: stock keeper items and linked seats, the Rancher Golem
 * and its hay bale, Delivery Golem speeds on foot, by boat and swimming,
 * package retries, the carry limit, and golems staying in their dimension.
 */
@GameTestGroup(path = "regressions")
public class TestRelease0265 {

  /** Ends a test, reporting every problem at once. */
  static void finish(WorklingGameTestHelper helper, List<String> problems) {
    // All problems are joined into one failure, so a single run reports every broken rule at once.
    if (!problems.isEmpty()) {
      helper.fail(problems.size() + " problems: " + String.join("; ", problems));
    } else {
      helper.succeed();
    }
  }

  /**
   * Force-loads every chunk over the given area; the returned action releases
   * the chunks this call forced.
   */
  static Runnable forceChunks(WorklingGameTestHelper helper, BlockPos fromRel, BlockPos toRel) {
    ServerLevel level = helper.getLevel();
    BlockPos a = helper.absolutePos(fromRel);
    BlockPos b = helper.absolutePos(toRel);
    // The arithmetic shift turns a block coordinate into a chunk coordinate, 16 blocks per chunk,
    // and rounds down for negative values too. For example, 24010 >> 4 = 1500 and -1 >> 4 = -1.
    int x0 = Math.min(a.getX(), b.getX()) >> 4;
    int x1 = Math.max(a.getX(), b.getX()) >> 4;
    int z0 = Math.min(a.getZ(), b.getZ()) >> 4;
    int z1 = Math.max(a.getZ(), b.getZ()) >> 4;
    List<long[]> forced = new ArrayList<>();
    for (int x = x0; x <= x1; x++) {
      for (int z = z0; z <= z1; z++) {
        // setChunkForced reports whether it changed anything, so only chunks this call newly
        // forced are recorded. A chunk that was already forced stays forced when the returned
        // action runs.
        if (level.setChunkForced(x, z, true)) forced.add(new long[] {x, z});
      }
    }
    return () -> forced.forEach(c -> level.setChunkForced((int) c[0], (int) c[1], false));
  }

  /** A place far from every other test, one per slot. */
  static BlockPos far(WorklingGameTestHelper helper, int slot) {
    // Slots are 256 blocks (16 chunks) apart along x. The widest forced area used here runs from
    // -30 to 90, which is 120 blocks, so two slots never force or build over each other. The
    // height stays at the test's own origin.
    return helper.relativePos(
        new BlockPos(24000 + slot * 256, helper.absolutePos(BlockPos.ZERO).getY(), 24000));
  }

  /** A name unique to this test's place and game time. */
  static String unique(WorklingGameTestHelper helper, String base) {
    // Stocker names are looked up by name, so the origin's x and z plus the game time keep names
    // from tests at other places, or from earlier runs, from resolving to the wrong golem.
    return base + helper.absolutePos(BlockPos.ZERO).getX()
        + "_" + helper.absolutePos(BlockPos.ZERO).getZ()
        + "_" + helper.getLevel().getGameTime();
  }

  /** A package sealed for one place: a real box with a real address. */
  static ItemStack box(String address) {
    ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.DIRT, 3)));
    PackageItem.addAddress(box, address);
    return box;
  }

  static AndesiteGolemChestBlockEntity chestOf(WorklingGameTestHelper helper, BlockPos home) {
    return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
  }

  /** The faithful delivery path: a chest that runs the golem, one golem linked to it. */
  static DeliveryGolem courier(WorklingGameTestHelper helper, BlockPos home) {
    helper.setBlock(home, AllBlocks.DELIVERY_GOLEM_CHEST.getDefaultState()
        .setValue(AndesiteGolemChestBlock.ACTIVE, true));
    AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
    DeliveryGolem golem = helper.spawn(
        AllEntityTypes.DELIVERY_GOLEM.get(), home.above(), EntitySpawnReason.TRIGGERED);
    // The chest position has to be set before chestTop is asked, because chestTop reads it back
    // from the golem.
    golem.setChest(helper.absolutePos(home));
    chest.linkGolem(golem.getUUID());
    Vec3 top = AndesiteGolem.chestTop(golem.getChestPos());
    golem.snapTo(top.x, top.y, top.z, 0, 0);
    return golem;
  }

  /** A redstone golem with the given name, linked to its chest and noted as a stocker. */
  static RedstoneGolem stocker(WorklingGameTestHelper helper, BlockPos home, String name) {
    helper.setBlock(home, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState()
        .setValue(RedstoneGolemChestBlock.ACTIVE, true));
    RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(home, BlockEntity.class);
    RedstoneGolem golem = helper.spawn(
        AllEntityTypes.REDSTONE_GOLEM.get(), home.above(), EntitySpawnReason.TRIGGERED);
    golem.setChest(helper.absolutePos(home));
    chest.linkGolem(golem.getUUID());
    golem.setCustomName(Component.literal(name));
    // Without AI the stocker stays at its chest, where the courier's destination was resolved.
    golem.setNoAi(true);
    // Noted so that DeliveryDirectory.resolve can find the golem by its name.
    DeliveryDirectory.noteStocker(golem);
    return golem;
  }

  /**
   * A player putting a block down, the way the server sees it: as an entity,
   * with the game's own snapshot of the place.
   */
  static void placeAsPlayer(
      WorklingGameTestHelper helper, net.minecraft.world.entity.player.Player player, BlockPos rel, BlockState state) {
    // The block is set first, so the snapshot taken at that place already holds the new seat.
    helper.setBlock(rel, state);
    BlockPos at = helper.absolutePos(rel);
    BlockSnapshot snapshot =
        BlockSnapshot.create(helper.getLevel().dimension(), helper.getLevel(), at);
    // The place event is handed straight to the handler, with stone as the block placed against.
    StockKeeperLinks.onPlace(
        new BlockEvent.EntityPlaceEvent(snapshot, Blocks.STONE.defaultBlockState(), player));
  }

  /**
   * A Stock Keeper item that has been unlinked is a plain block again, on the
   * server and on the client, while a linked one still places a linked seat.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 20)
  public static void unlinkedKeeperItemIsAPlainBlockAgain(WorklingGameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    ServerLevel level = helper.getLevel();

    BlockPos tickerRel = new BlockPos(1, 1, 1);
    helper.setBlock(tickerRel, AllBlocks.STOCK_TICKER.getDefaultState());
    BlockPos ticker = helper.absolutePos(tickerRel);
    StockTickerBlockEntity stbe = (StockTickerBlockEntity) helper.getBlockEntity(tickerRel, BlockEntity.class);
    net.minecraft.world.entity.player.Player player =
        helper.makeMockPlayer(net.minecraft.world.level.GameType.SURVIVAL);
    ItemStack seat = AllBlocks.SEATS.get(DyeColor.RED).asStack(2);

    StockKeeperLinks.linkItem(seat, level, ticker);
    // The client's own copy of the item, the thing its tooltip is drawn from.
    ItemStack staleClientCopy = seat.copy();
    // Client link state is reset first, so the check reads only what comes from the stale copy.
    StockKeeperLinks.resetClient();
    if (!ticker.equals(StockKeeperLinks.resolveClientActive(staleClientCopy, level))) {
      problems.add("linked item in hand does not show its ticker");
    }
    // Unlinked by a right click on the server, then on the client through its
    // stale copy: no tick afterwards may bring the link back.
    player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, seat);
    StockKeeperLinks.onRightClickItem(
        new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem(
            player, net.minecraft.world.InteractionHand.MAIN_HAND));
    StockKeeperLinks.onClientUnlink(staleClientCopy, level);
    if (StockKeeperLinks.isLinkedItem(seat)) problems.add("still linked on the server");
    // Three reads stand for three client ticks. Every one of them has to find no link.
    for (int tick = 0; tick < 3; tick++) {
      if (StockKeeperLinks.resolveClientActive(staleClientCopy, level) != null) {
        problems.add("the client brought the link back from the stale held copy (tick " + tick + ")");
      }
    }
    if (StockKeeperLinks.resolveClientActive(seat, level) != null) {
      problems.add("the client shows a link for the unlinked item");
    }

    // Unlinked, it places a plain seat.
    StockKeeperLinks.beforePlace(player, seat);
    BlockPos plain = new BlockPos(4, 1, 1);
    placeAsPlayer(helper, player, plain, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
    if (stbe.getKeeperLinks().contains(helper.absolutePos(plain))) {
      problems.add("the unlinked seat was linked as a keeper");
    }
    if (helper.getBlockState(plain).getValue(SeatBlock.LINKED)) {
      problems.add("the unlinked seat has the linked look");
    }

    // Linked again, the seat it places is linked to the ticker.
    StockKeeperLinks.linkItem(seat, level, ticker);
    StockKeeperLinks.beforePlace(player, seat);
    BlockPos linked = new BlockPos(4, 1, 3);
    placeAsPlayer(helper, player, linked, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState());
    if (!stbe.getKeeperLinks().contains(helper.absolutePos(linked))) {
      problems.add("a linked seat was not linked");
    }
    if (!helper.getBlockState(linked).getValue(SeatBlock.LINKED)) {
      problems.add("the linked seat has no linked look");
    }
    // Client state is reset again so nothing from this test reaches another.
    StockKeeperLinks.resetClient();
    finish(helper, problems);
  }

  // --- The test farm -----------------------------------------------------------

  /** A flat pasture with a fence ring, a gate on its minZ side and no roof. */
  static void corral(WorklingGameTestHelper helper, BlockPos o, int minX, int minZ, int maxX, int maxZ) {
    ServerLevel level = helper.getLevel();
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        helper.setBlock(o.offset(x, 0, z), Blocks.STONE);
        boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
        helper.setBlock(o.offset(x, 1, z), edge ? AllBlocks.ANDESITE_FENCE.get() : Blocks.AIR);
      }
    }
    // The gate sits in the middle of the minZ row; for x 7 to 13 that is x 10.
    helper.setBlock(o.offset((minX + maxX) / 2, 1, minZ), AllBlocks.ANDESITE_CORRAL_GATE.getDefaultState());
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        BlockPos pos = helper.absolutePos(o.offset(x, 1, z));
        BlockState state = level.getBlockState(pos);
        if (state.is(AllBlocks.ANDESITE_FENCE.get()))
          level.setBlock(pos, Block.updateFromNeighbourShapes(state, level, pos), Block.UPDATE_CLIENTS);
      }
    }
  }

  static void setClock(WorklingGameTestHelper helper, long time) {
    ServerLevel level = helper.getLevel();
    level.clockManager().setTotalTicks(
        level.registryAccess().get(net.minecraft.world.clock.WorldClocks.OVERWORLD).orElseThrow(), time);
  }

  /**
   * The Rancher Golem has to walk to a placed hay bale before breaking it,
   * feed the cow and keep the rest of the wheat in its chest.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 600)
  public static void rancherWalksToThePlacedHayBale(WorklingGameTestHelper helper) {
    ServerLevel level = helper.getLevel();
    // The clock is restored at the end: the world it hands back must be the
    // world it borrowed.
    long before = level.getOverworldClockTime();
    setClock(helper, 1000);

    BlockPos o = far(helper, 0);
    Runnable release = forceChunks(helper, o.offset(-20, 0, -20), o.offset(30, 0, 30));
    // A flat stone floor with two blocks of air above it.
    for (int x = -8; x <= 16; x++) {
      for (int z = -6; z <= 10; z++) {
        helper.setBlock(o.offset(x, -1, z), Blocks.STONE);
        helper.setBlock(o.offset(x, 0, z), Blocks.STONE);
        helper.setBlock(o.offset(x, 1, z), Blocks.AIR);
        helper.setBlock(o.offset(x, 2, z), Blocks.AIR);
      }
    }
    corral(helper, o, 7, 0, 13, 6);

    BlockPos home = o.offset(3, 1, -1);
    helper.setBlock(home, AllBlocks.RANCHER_GOLEM_CHEST.getDefaultState());
    AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
    // The bale is outside the pen, so the rancher has to leave it to reach the bale.
    BlockPos bale = o.offset(-5, 1, -4); // outside the pen
    helper.setBlock(bale, Blocks.HAY_BLOCK);

    Cow cow = helper.spawn(EntityTypes.COW, o.offset(10, 1, 3), EntitySpawnReason.TRIGGERED);
    RancherGolem rancher = helper.spawn(
        AllEntityTypes.RANCHER_GOLEM.get(), o.offset(10, 1, 4), EntitySpawnReason.TRIGGERED);
    rancher.setChest(helper.absolutePos(home));
    chest.linkGolem(rancher.getUUID());

    // Measured when it happens, not asked at the end.
    Vec3 baleCentre = Vec3.atCenterOf(helper.absolutePos(bale));
    double[] brokenFrom = {-1};
    helper.onEachTick(() -> {
      // Only the first tick the bale is gone counts. The -1 sentinel stops later ticks from
      // overwriting the distance once the rancher has walked away.
      if (brokenFrom[0] < 0 && !level.getBlockState(helper.absolutePos(bale)).is(Blocks.HAY_BLOCK)) {
        brokenFrom[0] = rancher.position().distanceTo(baleCentre);
      }
    });

    helper.succeedWhen(() -> {
      if (brokenFrom[0] < 0)
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal("bale not broken yet, rancher at "
                + helper.relativeVec(rancher.position())), (int) level.getGameTime());
      String state = "broken from " + brokenFrom[0] + " blocks, cow fed "
          + rancher.fedToday(cow.getUUID()) + ", wheat in chest " + chest.personalCount(Items.WHEAT);
      // If a check throws, succeedWhen tries again on a later tick. The clock and the chunks
      // are only handed back once all pass.
      if (brokenFrom[0] > 3.5 || !rancher.fedToday(cow.getUUID()))
        throw new net.minecraft.gametest.framework.GameTestAssertException(Component.literal(state),
            (int) level.getGameTime());
      if (chest.personalCount(Items.WHEAT) != 8)
        throw new net.minecraft.gametest.framework.GameTestAssertException(Component.literal(state),
            (int) level.getGameTime());
      setClock(helper, before);
      release.run();
    });
  }

  /**
   * The game times at which the golem first passes x {@code from} and x
   * {@code to}, relative to {@code o}; -1 until it does.
   */
  static double[] runTimer(WorklingGameTestHelper helper, BlockPos o, DeliveryGolem golem, double from, double to) {
    double[] t = {-1, -1};
    helper.onEachTick(() -> {
      // The lane runs along x, so the progress along it is the relative x.
      double x = helper.relativeVec(golem.position()).x - o.getX();
      long now = helper.getLevel().getGameTime();
      // Both marks can be set on the same tick if the golem passes both at once.
      if (t[0] < 0 && x >= from) t[0] = now;
      if (t[1] < 0 && x >= to) t[1] = now;
    });
    return t;
  }

  /**
   * The Delivery Golem on foot, alone on the flat, has to run at 1.5 times a
   * sprinting player, measured.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 300)
  public static void deliveryRunsAtSprintPlusAQuarterMeasured(WorklingGameTestHelper helper) {
    BlockPos o = far(helper, 1);
    Runnable release = forceChunks(helper, o.offset(-30, 0, -30), o.offset(90, 0, 30));
    // A hall and nothing else: no rule of the way competes with the speed.
    for (int x = -4; x <= 62; x++) {
      for (int z = -2; z <= 4; z++) {
        boolean wall = x == -4 || x == 62 || z == -2 || z == 4;
        helper.setBlock(o.offset(x, -1, z), Blocks.STONE);
        helper.setBlock(o.offset(x, 3, z), wall ? Blocks.STONE : Blocks.AIR);
        if (wall) for (int y = 0; y <= 2; y++) helper.setBlock(o.offset(x, y, z), Blocks.STONE);
        else {
          helper.setBlock(o.offset(x, 0, z), Blocks.STONE);
          helper.setBlock(o.offset(x, 1, z), Blocks.AIR);
          helper.setBlock(o.offset(x, 2, z), Blocks.AIR);
        }
      }
    }
    String name = unique(helper, "Pista ");
    stocker(helper, o.offset(58, 1, 1), name);
    DeliveryGolem golem = courier(helper, o.offset(0, 1, 1));

    String address = DeliveryGolemRules.golemAddress(name);
    DeliveryDirectory.Resolution res =
        DeliveryDirectory.resolve(helper.getLevel(), golem.getChestPos(), address);
    if (!res.available()) {
      // The chunks are released before failing, so a failed resolution does not leave them forced.
      release.run();
      helper.fail("stocker not resolved: " + res);
      return;
    }
    // Measured between x 15 and x 45, not from x 0, so the start out of the
    // chest is not read as the run itself.
    golem.startTrip(box(address), address, res.destination().point());
    double[] t = runTimer(helper, o, golem, 15, 45);
    helper.succeedWhen(() -> {
      if (t[1] < 0)
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal("not past x 45 yet: at " + helper.relativeVec(golem.position())
                + " sprinting " + golem.isSprinting()), (int) helper.getLevel().getGameTime());
      release.run();
      // 30 blocks between x 15 and x 45, divided by the ticks taken at 20 ticks a second. For
      // example, 86 ticks is 4.3 s, which gives about 6.98 blocks/s.
      double bps = 30 / ((t[1] - t[0]) / 20.0);
      double want = 7.015000000000001;
      Workling.LOGGER.info("0.2.26-beta-5 Delivery Golem measured on foot: {} blocks/s", bps);
      // The allowed band is 12% either side of the wanted speed: 7.015 ± 0.842, so 6.17 to 7.86
      // blocks/s.
      if (Math.abs(bps - want) > want * 0.12)
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal(String.format("on foot %.2f blocks/s, want %.2f (1.5 x sprinting player)", bps, want)),
            (int) helper.getLevel().getGameTime());
    });
  }

  /** A hall with a channel of water down the middle, bone dry otherwise. */
  static void channel(WorklingGameTestHelper helper, BlockPos o) {
    for (int x = -4; x <= 64; x++) {
      for (int z = -2; z <= 4; z++) {
        boolean wall = x == -4 || x == 64 || z == -2 || z == 4;
        for (int y = -2; y <= 3; y++)
          helper.setBlock(o.offset(x, y, z), y == -2 || wall ? Blocks.STONE : Blocks.AIR);
        if (!wall) {
          // The water fills the whole inner width, z -1 to 3, and spans x 2 to 56. Both timing
          // marks at x 15 and x 45 lie inside it, and both chests sit on dry stone beyond it.
          boolean water = x >= 2 && x <= 56 && z >= -1 && z <= 3;
          helper.setBlock(o.offset(x, -1, z), Blocks.STONE);
          helper.setBlock(o.offset(x, 0, z), water ? Blocks.WATER : Blocks.STONE);
          helper.setBlock(o.offset(x, 1, z), water ? Blocks.WATER : Blocks.AIR);
          helper.setBlock(o.offset(x, 2, z), Blocks.AIR);
          helper.setBlock(o.offset(x, 3, z), Blocks.AIR);
        }
      }
    }
  }

  /** With the boat in its accessory slot, the golem rows across the channel. */
  @GameTest(template = "empty_platform", timeoutTicks = 300)
  public static void deliveryRowsAtPlayerBoatPlus15PercentMeasured(WorklingGameTestHelper helper) {
    measureWater(helper, true);
  }

  /** Without a boat, the golem swims across the channel and delivers. */
  @GameTest(template = "empty_platform", timeoutTicks = 900)
  public static void deliverySwimsAcrossWithoutABoat(WorklingGameTestHelper helper) {
    measureWater(helper, false);
  }

  static void measureWater(WorklingGameTestHelper helper, boolean boat) {
    BlockPos o = far(helper, boat ? 2 : 3);
    Runnable release = forceChunks(helper, o.offset(-30, 0, -30), o.offset(90, 0, 30));
    channel(helper, o);
    String name = unique(helper, boat ? "Remo " : "Nado ");
    RedstoneGolem recipient = stocker(helper, o.offset(60, 1, 1), name);
    DeliveryGolem golem = courier(helper, o.offset(-1, 1, 1));
    // The boat goes into slot 0 of the chest's accessory container, which is the golem's accessory
    // slot.
    if (boat) chestOf(helper, o.offset(-1, 1, 1)).getAccessory().setItem(0, AllItems.ANDESITE_PLATED_BOAT.asStack());

    String address = DeliveryGolemRules.golemAddress(name);
    DeliveryDirectory.Resolution res =
        DeliveryDirectory.resolve(helper.getLevel(), golem.getChestPos(), address);
    if (!res.available()) {
      release.run();
      helper.fail("stocker not resolved: " + res);
      return;
    }
    golem.startTrip(box(address), address, res.destination().point());
    double[] t = runTimer(helper, o, golem, 15, 45);
    boolean[] wrong = {false};
    helper.onEachTick(() -> {
      // Whenever the golem is in the water on a trip, it must be rowing with
      // the boat or swimming across without it.
      if (golem.isInWater() && golem.onTrip()
          && (boat ? !golem.isBoating() : !golem.isSwimmingAcross()))
        wrong[0] = true;
    });
    helper.succeedWhen(() -> {
      long now = helper.getLevel().getGameTime();
      if (t[1] < 0)
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal("not past x 45 yet: at " + helper.relativeVec(golem.position())
                + " trip " + golem.onTrip() + " last " + golem.lastResult()), (int) now);
      // Swimming, the package has to be in the chest on the far bank.
      if (!boat) {
        RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(
            o.offset(60, 1, 1), BlockEntity.class);
        int delivered = 0;
        for (int i = 0; i < chest.getContainer().getContainerSize(); i++)
          if (PackageItem.isPackage(chest.getContainer().getItem(i))) delivered++;
        if (delivered == 0)
          throw new net.minecraft.gametest.framework.GameTestAssertException(
              Component.literal("not delivered yet: at " + helper.relativeVec(golem.position())
                  + " last " + golem.lastResult()), (int) now);
      }
      release.run();
      // The stocker is removed so its name no longer resolves once this test is done.
      recipient.discard();
      double bps = 30 / ((t[1] - t[0]) / 20.0);
      double want = boat ? 9.2 : 2.0;
      Workling.LOGGER.info("0.2.26-beta-5 Delivery Golem measured {}: {} blocks/s", boat ? "by boat" : "swimming", bps);
      // The same 12% band is used for both cases. By boat, 9.2 ± 1.1 gives 8.10 to 10.30.
      // Swimming, 2.0 ± 0.24 gives 1.76 to 2.24.
      if (Math.abs(bps - want) > want * 0.12)
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal(String.format("%s %.2f blocks/s, want %.2f", boat ? "by boat" : "swimming", bps, want)),
            (int) now);
      // The water-mode flag is checked only after the speed, so a wrong mode is reported even when
      // the speed is within the band.
      if (wrong[0])
        throw new net.minecraft.gametest.framework.GameTestAssertException(
            Component.literal(boat ? "in the water without its boat" : "in the water without swimming across"),
            (int) now);
    });
  }

  /**
   * A package's wait has to belong to the package: one that failed to leave
   * must not hold a new one, and a package on its trip carries no wait mark.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 40)
  public static void newPackageDoesNotWaitTheRetryMinute(WorklingGameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    BlockPos home = new BlockPos(1, 1, 1);
    DeliveryGolem golem = courier(helper, home);
    golem.setNoAi(true);
    SimpleContainer packages = DeliveryPackages.packages(chestOf(helper, home));

    // A package that failed to leave waits.
    String nobody = "Golem " + unique(helper, "Ninguem");
    ItemStack failed = box(nobody);
    DeliveryPackages.markRetrying(failed);
    packages.setItem(0, failed);
    golem.markRetry(nobody);
    // -1 means no slot is ready. The failed package carries a wait mark and its address is marked
    // for retry, so it has to be held back.
    if (golem.nextPackageSlot() != -1) problems.add("the failed package did not wait (slot " + golem.nextPackageSlot() + ")");

    // New packages, to the same address and to another one, do not.
    packages.setItem(1, box(nobody));
    if (golem.nextPackageSlot() != 1)
      problems.add("a new package to the same address waited (slot " + golem.nextPackageSlot() + ")");
    // Slot 1 is emptied so that only the package in slot 2 can be the answer to the next check.
    packages.setItem(1, ItemStack.EMPTY);
    packages.setItem(2, box("Golem " + unique(helper, "Outro")));
    if (golem.nextPackageSlot() != 2)
      problems.add("a new package to another address waited (slot " + golem.nextPackageSlot() + ")");

    // The package loses its wait mark when it leaves the box.
    ItemStack taken = packages.removeItem(0, 1);
    golem.startTrip(taken, nobody, golem.position());
    // startTrip is given the very stack taken out of slot 0, so any wait mark left on it is still
    // visible here.
    if (DeliveryPackages.isRetrying(taken))
      problems.add("the package on its trip still carries the wait mark");
    // The trip fails: the package is carried back.
    golem.nextOrReturn(DeliveryDirectory.Failure.UNREACHABLE);
    ItemStack carried = golem.carriedPackage();
    golem.snapTo(golem.getX(), golem.getY(), golem.getZ(), 0, 0);
    if (carried == null) problems.add("nothing carried back");
    finish(helper, problems);
  }

  /**
   * With the backpack on, the golem carries two packages, counting the one it
   * is bringing back; the package over the limit goes back to the Packages tab.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 20)
  public static void deliveryCarryLimitCountsReturningPackages(WorklingGameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    BlockPos home = new BlockPos(1, 1, 1);
    DeliveryGolem golem = courier(helper, home);
    golem.setNoAi(true);
    AndesiteGolemChestBlockEntity chest = chestOf(helper, home);
    chest.getTool().setItem(0, AllItems.STOCKER_BACKPACK.asStack());
    if (golem.carryCapacity() != 2) problems.add("backpack capacity " + golem.carryCapacity());

    // One package coming back and a trip with two more: three packages
    // against a limit of two.
    golem.carry(box("Golem Volta"));
    golem.startTrip(List.of(box("Golem A"), box("Golem B")), List.of("Golem A", "Golem B"), golem.position());
    // One coming back plus two on the trip makes three against a capacity of two. Exactly two
    // carried and one returned to the Packages tab is the expected split.
    if (golem.carriedPackages() != 2)
      problems.add("with the backpack and one coming back it carries " + golem.carriedPackages());
    int back = 0;
    SimpleContainer packages = DeliveryPackages.packages(chest);
    for (int i = 0; i < packages.getContainerSize(); i++)
      if (PackageItem.isPackage(packages.getItem(i))) back++;
    // Counts packages in every slot of the Packages tab, not just one slot.
    if (back != 1) problems.add("the package over the limit is not back in the Packages tab: " + back);

    // Without the backpack the capacity is one.
    chest.getTool().setItem(0, ItemStack.EMPTY);
    if (golem.carryCapacity() != 1) problems.add("capacity without the backpack " + golem.carryCapacity());
    finish(helper, problems);
  }

  /**
   * Golems never change dimension: neither by a teleport of their own nor by
   * riding a minecart that leaves, while a teleport in the same dimension
   * still works and a golem can still be made in another dimension.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 20)
  public static void golemsNeverChangeDimension(WorklingGameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    ServerLevel overworld = helper.getLevel();
    ServerLevel nether = overworld.getServer().getLevel(net.minecraft.world.level.Level.NETHER);
    if (nether == null) {
      helper.fail("the test server has no Nether");
      return;
    }
    // An absolute place in the Nether.
    Vec3 there = new Vec3(0.5, 100, 0.5);

    // A teleport into another dimension must leave the golem where it is.
    AndesiteGolem golem = helper.spawn(
        AllEntityTypes.ANDESITE_GOLEM.get(), new BlockPos(2, 2, 2), EntitySpawnReason.TRIGGERED);
    golem.setNoAi(true);
    Entity moved = golem.teleport(new TeleportTransition(nether, there, Vec3.ZERO, 0, 0,
        TeleportTransition.DO_NOTHING));
    // A teleport may hand back a new entity in the target level. The result only counts as staying
    // put if it is null or the same golem, and that golem is still alive in the overworld.
    if ((moved != null && moved != golem) || golem.isRemoved() || golem.level() != overworld)
      problems.add("teleported to the Nether");
    // A teleport within the same dimension still moves it.
    Vec3 here = helper.absoluteVec(new Vec3(3.5, 2, 3.5));
    golem.teleport(new TeleportTransition(overworld, here, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
    if (golem.position().distanceTo(here) > 0.01)
      problems.add("a teleport in the same dimension did not work: " + golem.position());

    // The minecart: the golem must not get in, and must not leave with it.
    AndesiteGolem rider = helper.spawn(
        AllEntityTypes.DELIVERY_GOLEM.get(), new BlockPos(1, 2, 1), EntitySpawnReason.TRIGGERED);
    rider.setNoAi(true);
    Minecart cart = helper.spawn(EntityTypes.MINECART, new BlockPos(1, 2, 1), EntitySpawnReason.TRIGGERED);
    if (rider.startRiding(cart, true, false))
      problems.add("the golem got into the minecart");
    // The cart is sent to the Nether whether or not the golem got in, so the check also covers a
    // golem that stayed behind.
    cart.teleport(new TeleportTransition(nether, there, Vec3.ZERO, 0, 0, TeleportTransition.DO_NOTHING));
    if (rider.isRemoved() || rider.level() != overworld)
      problems.add("the golem riding the minecart left the dimension");
    if (rider.isPassenger()) problems.add("the golem is still in the minecart");

    // A golem can still be made in the Nether: the rule is about moving, not
    // about existing there.
    AndesiteGolem made = AllEntityTypes.ANDESITE_GOLEM.get()
        .create(nether, EntitySpawnReason.TRIGGERED);
    if (made == null) problems.add("no golem made in the Nether");
    else {
      // The position is set before addFreshEntity, so the golem is added at the given place in the
      // Nether.
      made.snapTo(there.x, there.y, there.z, 0, 0);
      if (!nether.addFreshEntity(made) || made.level() != nether)
        problems.add("a golem could not be made in the Nether");
      made.discard();
    }

    // The cart that left lives on in the Nether, so it is found and discarded around the arrival
    // point.
    for (Minecart e : nether.getEntitiesOfClass(Minecart.class, new AABB(there, there).inflate(4)))
      e.discard();
    golem.discard();
    rider.discard();
    finish(helper, problems);
  }

  static InteractionResult click(
      WorklingGameTestHelper helper,
      net.minecraft.world.entity.player.Player player,
      BlockPos rel) {
    BlockPos at = helper.absolutePos(rel);
    // The hit is on the top face at the block's centre, with inside false, as a click from above.
    BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false);
    // The item in the main hand is passed through, and the mock player's hand is empty here.
    return helper.getBlockState(rel).useItemOn(
        player.getMainHandItem(), helper.getLevel(), player, net.minecraft.world.InteractionHand.MAIN_HAND, hit);
  }

  /**
   * A linked seat is for its keeper only: a player cannot sit on it, a click
   * on it while empty passes through, and a click with its keeper seated
   * reaches the ticker.
   */
  @GameTest(template = "empty_platform", timeoutTicks = 20)
  public static void linkedSeatIsForItsKeeperOnly(WorklingGameTestHelper helper) {
    List<String> problems = new ArrayList<>();
    ServerLevel level = helper.getLevel();
    BlockPos tickerRel = new BlockPos(1, 1, 1);
    BlockPos seatRel = new BlockPos(4, 1, 1);
    BlockPos plainRel = new BlockPos(4, 1, 4);
    helper.setBlock(tickerRel, AllBlocks.STOCK_TICKER.getDefaultState());
    helper.setBlock(seatRel, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState());
    helper.setBlock(plainRel, AllBlocks.SEATS.get(DyeColor.BLUE).getDefaultState());

    String r = StockKeeperLinks.link(level, helper.absolutePos(tickerRel), helper.absolutePos(seatRel));
    // link returns a translation key; only this one means the link was made.
    if (!r.equals("stock_keeper.link_done")) problems.add("link " + r);
    if (!helper.getBlockState(seatRel).getValue(SeatBlock.LINKED))
      problems.add("linked seat without the linked look");
    if (helper.getBlockState(plainRel).getValue(SeatBlock.LINKED))
      problems.add("plain seat with the linked look");

    net.minecraft.world.entity.player.Player player =
        helper.makeMockPlayer(net.minecraft.world.level.GameType.SURVIVAL);
    // The player stands one block in z from the linked seat, within reach of both seats.
    player.snapTo(helper.absoluteVec(new Vec3(4.5, 1, 2.5)));

    // With nobody on it, a click passes through.
    InteractionResult empty = click(helper, player, seatRel);
    if (player.isPassenger()) problems.add("the player sat on the linked seat");
    // Passing through means the block gives the click on to the empty-hand path instead of using
    // it.
    if (empty != InteractionResult.TRY_WITH_EMPTY_HAND)
      problems.add("click on the empty linked seat: " + empty);

    // Taken by its keeper, a click succeeds and leaves the keeper seated.
    Chicken chicken = helper.spawn(EntityTypes.CHICKEN, seatRel, EntitySpawnReason.TRIGGERED);
    SeatBlock.sitDown(level, helper.absolutePos(seatRel), chicken);
    InteractionResult withMob = click(helper, player, seatRel);
    if (withMob != InteractionResult.SUCCESS) problems.add("click on the seat with its keeper: " + withMob);
    if (!chicken.isPassenger() || player.isPassenger())
      problems.add("the click threw the mob off (mob seated " + chicken.isPassenger()
          + ", player seated " + player.isPassenger() + ")");
    if (!helper.absolutePos(tickerRel).equals(StockTickerInteractionHandler.getStockTickerPosition(chicken)))
      problems.add("a click on the mob does not reach the ticker");

    // A plain seat is still a seat.
    click(helper, player, plainRel);
    if (!player.isPassenger()) problems.add("the player could not sit on a plain seat");
    // The player is taken off the seat so the ticker removal below is checked with nobody riding.
    player.stopRiding();

    // Without its ticker, the seat loses the linked look.
    helper.setBlock(tickerRel, Blocks.AIR);
    // Removing the ticker alone has to clear the look; the seat itself is not touched.
    if (helper.getBlockState(seatRel).getValue(SeatBlock.LINKED))
      problems.add("the seat kept the linked look without its ticker");
    chicken.discard();
    finish(helper, problems);
  }
}
