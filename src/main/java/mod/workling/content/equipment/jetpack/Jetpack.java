package mod.workling.content.equipment.jetpack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mod.workling.AllItems;
import mod.workling.content.equipment.backpack.PlayerBackpackItem;
import mod.workling.content.equipment.backpack.PlayerGear;

import net.createmod.catnip.api.network.NetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * Shared logic for the backpack jetpack. Server and client check the same predicates and run the same velocity law.
 */
@EventBusSubscriber
public final class Jetpack {
    /** Fixed gear slots for the engine and the fuel tank. */
    public static final int ENGINE_SLOT = 24;
    public static final int TANK_SLOT = 25;

    /** Content indices of the engine and the tank. */
    public static final int ENGINE_CONTENT_INDEX = 22;
    public static final int TANK_CONTENT_INDEX = 23;

    public static final double CLIMB_SPEED = 0.32; // blocks/tick hard cap on climbing
    public static final double SINK_SPEED = 0.12; // blocks/tick while dropping back to max height
    public static final double BOB_AMPLITUDE = 0.035; // blocks
    /**
     * Phase advance in radians per tick, so one bob cycle takes about 2π / 0.22 ≈ 28.6 ticks.
     */
    public static final double BOB_RATE = 0.22;
    public static final double KICK_SPEED = 0.85; // gunpowder kick boost along the heading
    public static final double KICK_LIFT = 0.12; // the gunpowder kick's vertical component
    public static final int KICK_COOLDOWN = 30; // ticks between kicks
    public static final int SYNC_INTERVAL = 20; // resync fuel to clients this often while flying

    private Jetpack() {}

    public enum Mode {
        OFF,
        THRUST,
        HOVER
    }

    /** The worn backpack when a jetpack is strapped to it. */
    @Nullable public static PlayerBackpackItem worn(Player player) {
        PlayerBackpackItem backpack = PlayerGear.backpack(player);
        return backpack != null && backpack.hasJetpack() ? backpack : null;
    }

    /** Jetpack slots only exist on a jetpack backpack. */
    public static boolean isJetpackSlot(Player player, int storeSlot) {
        return (storeSlot == ENGINE_SLOT || storeSlot == TANK_SLOT) && worn(player) != null;
    }

    /** Engine and tank only fit their own slot. */
    public static boolean fitsSlot(int storeSlot, ItemStack stack) {
        // An empty stack fits either slot, so clearing a jetpack slot always passes; any other
        // slot rejects every non-empty stack.
        if (stack.isEmpty())
            return true;
        if (storeSlot == ENGINE_SLOT)
            return stack.getItem() instanceof JetpackEngineItem;
        if (storeSlot == TANK_SLOT)
            return stack.getItem() instanceof FuelTankItem;
        return false;
    }

    /** Whether the stack is a jetpack engine or a fuel tank. */
    public static boolean isJetpackPart(ItemStack stack) {
        return stack.getItem() instanceof JetpackEngineItem || stack.getItem() instanceof FuelTankItem;
    }

    /** The empty jetpack slot the stack fits into, or -1. */
    public static int slotFor(Player player, ItemStack stack) {
        if (worn(player) == null)
            return -1;
        int slot = stack.getItem() instanceof JetpackEngineItem ? ENGINE_SLOT
            : stack.getItem() instanceof FuelTankItem ? TANK_SLOT : -1;
        // Only an empty slot is offered; an occupied one gives -1 rather than a swap.
        return slot >= 0 && PlayerGear.of(player).get(slot).isEmpty() ? slot : -1;
    }

    @Nullable public static JetpackEngine engine(Player player) {
        if (worn(player) == null)
            return null;
        ItemStack stack = PlayerGear.of(player).get(ENGINE_SLOT);
        return stack.getItem() instanceof JetpackEngineItem item ? item.engine() : null;
    }

    public static ItemStack tank(Player player) {
        if (worn(player) == null)
            return ItemStack.EMPTY;
        ItemStack stack = PlayerGear.of(player).get(TANK_SLOT);
        return stack.getItem() instanceof FuelTankItem ? stack : ItemStack.EMPTY;
    }

    /** Fuel in the worn tank that the engine can burn, or 0. */
    public static int usableFuel(Player player) {
        JetpackEngine engine = engine(player);
        ItemStack tanked = tank(player);
        if (engine == null || tanked.isEmpty())
            return 0;
        FluidStack fuel = FuelTankItem.fuel(tanked);
        // A tank holding any other fluid counts as empty for this engine.
        return engine.burns(fuel.getFluid()) ? fuel.getAmount() : 0;
    }

    /** Could this player fly right now at all? Everything except the keys themselves. */
    public static boolean ready(Player player) {
        // Creative flight, elytra gliding and riding each rule the jetpack out.
        if (player.isSpectator() || player.getAbilities().flying || player.isFallFlying() || player.isPassenger())
            return false;
        if (player.isInWater() || player.isInLava() || player.onClimbable())
            return false;
        if (!player.isAlive())
            return false;
        return usableFuel(player) > 0;
    }

    /**
     * What this tick's keys are asking for — one rule for server and client. Shift takes priority and hovers, but does nothing on the ground.
     */
    public static Mode mode(Player player, boolean jumping, boolean shifting) {
        if ((!jumping && !shifting) || !ready(player))
            return Mode.OFF;
        // Shift on the ground gives OFF, not THRUST, even when jump is held too.
        if (shifting)
            return player.onGround() ? Mode.OFF : Mode.HOVER;
        return Mode.THRUST;
    }

    /** Distance from the player's feet down to the topmost block or fluid surface within {@code scan} blocks, or {@code scan} if none is found. */
    public static double heightAboveGround(Level level, Vec3 feet, double scan) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int bx = Mth.floor(feet.x);
        int bz = Mth.floor(feet.z);
        int by = Mth.floor(feet.y);
        // Scans one block deeper than the scan depth, clamped to the world floor; feet at y 70.4
        // with scan 13 give floor(57.4) - 1 = 56.
        int floorY = Math.max(level.getMinY(), Mth.floor(feet.y - scan) - 1);
        // Starts at the feet's own block, so a slab or partial block the feet rest in is found.
        for (int y = by; y >= floorY; y--) {
            cursor.set(bx, y, bz);
            BlockState state = level.getBlockState(cursor);
            double top = Double.NaN;
            VoxelShape shape = state.getCollisionShape(level, cursor);
            if (!shape.isEmpty())
                top = y + shape.max(Direction.Axis.Y);
            FluidState fluid = state.getFluidState();
            if (!fluid.isEmpty())
                top = Double.isNaN(top) ? y + fluid.getHeight(level, cursor) : Math.max(top, y + fluid.getHeight(level, cursor));
            // Surfaces above the feet are skipped and the scan goes on downward; the 0.001
            // tolerance lets a player standing exactly on a surface read as 0.
            if (!Double.isNaN(top) && top <= feet.y + 0.001)
                return Math.min(scan, feet.y - top);
        }
        return scan;
    }

    /**
     * The velocity a flying tick produces. Horizontal eases toward the steered target; vertical eases toward the engine's altitude mark and bobs
     * there. A kick adds a boost along the heading plus some lift.
     */
    public static Vec3 velocity(Mode mode, JetpackEngine engine, Vec3 current, float yRot, float strafe, float forward, double aboveGround, boolean kick, long tick,
        boolean noGrip) {
        if (mode == Mode.OFF)
            return current;

        // Input is normalized only when longer than 1.
        double inputLength = Math.sqrt(strafe * strafe + forward * forward);
        double targetX = 0, targetZ = 0;
        if (inputLength > 1.0E-4) {
            // Only input longer than 1 is scaled: strafe 1 and forward 1 (length 1.414) become
            // 0.707 each, while a shorter analog input keeps its length.
            double nx = strafe / Math.max(1, inputLength), nz = forward / Math.max(1, inputLength);
            // Target speed is just under the engine speed, e.g. steam 0.2482 - 0.02 = 0.2282
            // blocks per tick.
            double horizontal = Math.max(0, engine.speed - 0.02);
            float sin = Mth.sin(yRot * Mth.DEG_TO_RAD), cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
            targetX = (nx * cos - nz * sin) * horizontal;
            targetZ = (nz * cos + nx * sin) * horizontal;
        }
        // Little grip right after a kick so the boost carries; redstone steers tightest.
        double ease = noGrip ? 0.04 : (engine == JetpackEngine.REDSTONE ? 0.5 : 0.3);
        // Each tick closes this fraction of the gap to the target: at 0.3 the gap shrinks to 70%
        // per tick, at 0.04 to 96%.
        double x = current.x + (targetX - current.x) * ease;
        double z = current.z + (targetZ - current.z) * ease;

        double bob = engine == JetpackEngine.REDSTONE ? 0 : Math.sin(tick * BOB_RATE) * BOB_AMPLITUDE; // redstone flies a straight line
        double y;
        if (mode == Mode.HOVER) {
            // Hover is only the zero-centered bob, so height holds on average; redstone hovers at
            // exactly 0.
            y = bob;
        } else {
            // Example for steam (mark 5): 2 blocks up gives margin 3, and 3 × 0.35 = 1.05 is
            // capped to 0.32; 4.5 up gives margin 0.5, so 0.15 plus the bob; 6 up gives -1 × 0.3 =
            // -0.3, limited to -0.12.
            double margin = engine.maxHeight - aboveGround;
            if (margin > 0.6)
                y = Math.min(CLIMB_SPEED, Math.max(0.08, margin * 0.35)); // climb toward the mark
            else if (margin >= -0.25)
                y = Math.max(0, margin) * 0.3 + bob; // plateau with a gentle bob
            else
                y = Math.max(-SINK_SPEED, margin * 0.3); // sink back to the mark instead of falling
        }

        if (kick) {
            // The kick follows the facing yaw, not the steering input; at yRot 0 it points along
            // +Z.
            float sin = Mth.sin(yRot * Mth.DEG_TO_RAD), cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
            x += -sin * KICK_SPEED;
            z += cos * KICK_SPEED;
            y += KICK_LIFT;
        }
        return new Vec3(x, y, z);
    }

    // --- server input: the keys, server-side, driven by the input packet ---

    private static final Map<UUID, int[]> STATE = new ConcurrentHashMap<>(); // [0] jump|shift bits, [1] synced engine ordinal + 1 (0 = not firing)
    private static final int JUMP = 1, SHIFT = 2;
    private static final Map<UUID, double[]> DEBT = new ConcurrentHashMap<>(); // [0] fuel debt in mb, [1] ticks since the last fuel sync

    public static void setInput(ServerPlayer player, boolean jumping, boolean shifting) {
        int[] state = STATE.computeIfAbsent(player.getUUID(), id -> new int[3]);
        state[0] = (jumping ? JUMP : 0) | (shifting ? SHIFT : 0);
    }

    public static boolean inputJump(Player player) {
        int[] state = STATE.get(player.getUUID());
        return state != null && (state[0] & JUMP) != 0;
    }

    public static boolean inputShift(Player player) {
        int[] state = STATE.get(player.getUUID());
        return state != null && (state[0] & SHIFT) != 0;
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // The server burns fuel by each player's declared keys.
        if (event.getEntity() instanceof ServerPlayer player)
            serverTick(player);
    }

    /** One server-side flight tick: burn fuel (see {@link #work}), keep the flight kick off while firing, and sync the firing engine to clients. */
    public static Mode serverTick(ServerPlayer player) {
        int[] state = STATE.get(player.getUUID());
        // No entry means no keys have been declared, so both count as released.
        boolean jumping = state != null && (state[0] & JUMP) != 0;
        boolean shifting = state != null && (state[0] & SHIFT) != 0;
        Mode mode = work(player, jumping, shifting);
        // While the jetpack fires, the player is not kicked for flying.
        JetpackEngine firing = mode == Mode.OFF ? null : engine(player);
        if (firing != null && player.connection != null)
            player.connection.aboveGroundTickCount = 0;
        // Broadcast the firing engine only when it changes.
        int ordinal = firing == null ? 0 : firing.ordinal() + 1;
        // Players who never fired get no map entry.
        if (state == null && ordinal == 0)
            return mode;
        if (state == null)
            state = STATE.computeIfAbsent(player.getUUID(), id -> new int[3]);
        if (state[1] != ordinal) {
            state[1] = ordinal;
            JetpackStatePacket packet = new JetpackStatePacket(player.getId(), ordinal - 1);
            NetworkHelper.INSTANCE.sendToClientsTrackingEntity(player, packet);
            NetworkHelper.INSTANCE.sendToClient(player, packet); // trackers exclude the player itself
        }
        return mode;
    }

    /** Flight bookkeeping for one tick of the given keys: burns fuel and resets the fall distance while the engine fires. */
    public static Mode work(Player player, boolean jumping, boolean shifting) {
        // With no keys held, ready() and its fuel lookup are skipped.
        Mode mode = !jumping && !shifting ? Mode.OFF : mode(player, jumping, shifting);
        JetpackEngine engine = mode == Mode.OFF ? null : engine(player);
        if (engine != null) {
            // Fuel is burned only here on the server, from the declared keys; the client only
            // predicts motion.
            burn(player, engine, 1);
            // Resetting the fall distance each firing tick stops a landing after flight from
            // dealing fall damage.
            player.resetFallDistance();
        }
        return mode;
    }

    /**
     * Pay {@code ticks} of burn through the debt accumulator, draining the worn tank; returns the mb actually consumed.
     */
    public static int burn(Player player, JetpackEngine engine, int ticks) {
        ItemStack tanked = tank(player);
        FluidStack fuel = FuelTankItem.fuel(tanked);
        // A missing tank or the wrong fluid burns nothing and adds no debt.
        if (tanked.isEmpty() || !engine.burns(fuel.getFluid()))
            return 0;

        double[] debt = DEBT.computeIfAbsent(player.getUUID(), id -> new double[2]);
        // Fractional millibuckets carry over; for steam at 1.5625 mb per tick, the first tick pays
        // 1 and keeps 0.5625, and the second pays 2 and keeps 0.125.
        debt[0] += engine.fuelPerTick() * ticks;
        debt[1] += ticks;
        int mb = (int) debt[0];
        if (mb <= 0)
            return 0;
        debt[0] -= mb;
        // The debt was already reduced by the full mb, so a shortfall in the tank is dropped
        // rather than carried.
        int drained = Math.min(mb, fuel.getAmount());
        fuel.shrink(drained);
        FuelTankItem.setFuel(tanked, fuel);
        // Syncs at once when the tank runs dry, otherwise every SYNC_INTERVAL burned ticks.
        if (fuel.isEmpty() || debt[1] >= SYNC_INTERVAL) {
            debt[1] = 0;
            PlayerGear.changed(player); // sync the fuel level
        }
        return drained;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        forget(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        forget(event.getEntity());
    }

    /** Drop all per-player jetpack state — input, synced flame, and fuel-debt bookkeeping. */
    public static void forget(Player player) {
        STATE.remove(player.getUUID());
        DEBT.remove(player.getUUID());
    }

    /** The item for an engine. */
    public static ItemStack engineStack(JetpackEngine engine) {
        // An exhaustive switch expression, so a new engine constant will not compile without its
        // item here.
        return switch (engine) {
            case STEAM -> AllItems.STEAM_JETPACK_ENGINE.asStack();
            case GUNPOWDER -> AllItems.GUNPOWDER_JETPACK_ENGINE.asStack();
            case REDSTONE -> AllItems.REDSTONE_JETPACK_ENGINE.asStack();
            case BLAZE -> AllItems.BLAZE_JETPACK_ENGINE.asStack();
            case SOUL -> AllItems.SOUL_JETPACK_ENGINE.asStack();
        };
    }
}
