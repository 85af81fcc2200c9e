/*
 * Runs the local player's side of the jetpack on each tick. It reports jump and shift holds to the
 * server, predicts this tick's flight velocity with the same mode and velocity rules the server
 * uses, and fires the gunpowder kick. It also draws exhaust flames: for the local player from the
 * mode it worked out itself, and for other players from the engine ordinals the server broadcasts,
 * which are kept by entity id in FIRING.
 */
package mod.workling.content.equipment.jetpack;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Client half of the jetpack: key state up to the server, the local flight velocity, flame particles, and the gunpowder kick. */
@EventBusSubscriber(Dist.CLIENT)
public final class JetpackClient {
    private JetpackClient() {}

    /** Firing engine ordinals of players, by entity id, as the server broadcast them. */
    private static final Int2IntOpenHashMap FIRING = new Int2IntOpenHashMap();
    /**
     * sentJump and sentShift hold the last values sent to the server; lastJump is the previous
     * tick's jump, used to catch a fresh press.
     */
    private static boolean sentJump, sentShift, lastJump;
    private static int resendTimer;
    /**
     * kickCooldown must reach zero before another kick; kickTicks counts the low-grip ticks after
     * a kick and becomes velocity's noGrip flag.
     */
    private static int kickCooldown, kickTicks;
    private static Jetpack.Mode localMode = Jetpack.Mode.OFF; // the local player's mode this tick

    /**
     * The server sends the ordinal minus one, so -1 means the player is not firing and the entry
     * is removed.
     */
    public static void setFiring(int entityId, int ordinal) {
        if (ordinal < 0)
            FIRING.remove(entityId);
        else
            FIRING.put(entityId, ordinal);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // The Pre tick also runs for other players in the client level, so only the client's own
        // player goes on.
        if (!(event.getEntity() instanceof LocalPlayer player) || player != Minecraft.getInstance().player)
            return;

        // Without a worn jetpack both keys read false, so the server is told nothing is held.
        boolean worn = Jetpack.worn(player) != null;
        boolean jump = worn && player.input.keyPresses.jump();
        boolean shift = worn && player.input.keyPresses.shift();

        // Declare the keys to the server: changes immediately, held keys again every 40 ticks.
        if (jump != sentJump || shift != sentShift || (jump || shift) && ++resendTimer >= 40) {
            // This runs on any change, or when a key has been held unchanged for 40 ticks; a
            // change short-circuits the increment, so the timer only counts while keys are held
            // and steady.
            resendTimer = 0;
            sentJump = jump;
            sentShift = shift;
            ClientNetworkHelper.INSTANCE.sendToServer(new JetpackInputPacket(jump, shift));
        }

        // True only on the tick jump goes from released to held.
        boolean jumpPressed = jump && !lastJump;
        lastJump = jump;
        // These count down even when the jetpack is off, so the cooldown also runs out on the
        // ground.
        if (kickCooldown > 0)
            kickCooldown--;
        if (kickTicks > 0)
            kickTicks--;

        // An OFF mode returns here and leaves vanilla movement alone.
        localMode = Jetpack.mode(player, jump, shift);
        if (localMode == Jetpack.Mode.OFF)
            return;
        JetpackEngine engine = Jetpack.engine(player);
        if (engine == null)
            return;

        // Gunpowder: a fresh jump press in the air while thrusting kicks.
        boolean kick = engine == JetpackEngine.GUNPOWDER && jumpPressed && !player.onGround() && kickCooldown == 0 && localMode == Jetpack.Mode.THRUST;
        // A kick sets a 30-tick cooldown and 10 ticks of low grip, during which velocity eases at
        // 0.04 so the boost carries.
        if (kick) {
            kickCooldown = Jetpack.KICK_COOLDOWN;
            kickTicks = 10; // ticks of low grip after the kick
        }

        Vec2 movement = player.input.getMoveVector();
        // The scan reaches 8 blocks past the mark. For STEAM it scans 13 blocks, and a player
        // higher than that reads 13, giving a margin of 5 - 13 = -8, so they sink at SINK_SPEED.
        Vec3 predicted = Jetpack.velocity(localMode, engine, player.getDeltaMovement(), player.getYRot(), movement.x, movement.y,
            Jetpack.heightAboveGround(player.level(), player.position(), engine.maxHeight + 8), kick, player.tickCount, kickTicks > 0);
        player.setDeltaMovement(predicted);
        // This matches the fall-distance reset the server makes in work.
        player.resetFallDistance();
        if (kick)
            player.level().playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.6F,
                1.2F, false);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // A pause keeps the map. With no level it is cleared, since its entity ids belong to the
        // world that was left.
        if (level == null || mc.isPaused()) {
            if (level == null)
                FIRING.clear();
            return;
        }
        LocalPlayer self = mc.player;
        if (self != null && localMode != Jetpack.Mode.OFF) {
            JetpackEngine engine = Jetpack.engine(self);
            if (engine != null)
                particles(level, self, engine);
        }
        for (var it = FIRING.entrySet().iterator(); it.hasNext();) {
            var entry = it.next();
            Entity entity = level.getEntity(entry.getKey());
            // Drops any entry whose entity is no longer a living player in this level.
            if (!(entity instanceof Player player) || !player.isAlive()) {
                it.remove(); // untracked or gone
                continue;
            }
            if (player == self)
                continue; // own flame runs from the local mode
            int ordinal = entry.getValue();
            // Skips ordinals outside the engine list.
            if (ordinal >= 0 && ordinal < JetpackEngine.values().length)
                particles(level, player, JetpackEngine.values()[ordinal]);
        }
    }

    /** Two flame points under a player's back, tinted like the engine. */
    public static void particles(ClientLevel level, Player player, JetpackEngine engine) {
        RandomSource r = level.getRandom();
        float yaw = player.yBodyRot * Mth.DEG_TO_RAD;
        double back = 0.38, out = 0.16;
        // ox and oz sit 0.38 behind the body yaw, and cx and cz sit 0.16 to the side; at yaw 0
        // that is (0, -0.38) and (±0.16, 0).
        double ox = Mth.sin(yaw) * back, oz = -Mth.cos(yaw) * back;
        double cx = Mth.cos(yaw) * out, cz = Mth.sin(yaw) * out;
        double y = player.getY() + (player.isCrouching() ? 0.55 : 0.75);
        for (int side = -1; side <= 1; side += 2) {
            double x = player.getX() + ox + cx * side;
            double z = player.getZ() + oz + cz * side;
            // Each flame falls at 0.18 to 0.28 blocks per tick and drifts up to 0.02 sideways.
            level.addParticle(particle(engine, r), x, y, z, (r.nextDouble() - 0.5) * 0.04, -0.18 - r.nextDouble() * 0.1, (r.nextDouble() - 0.5) * 0.04);
        }
    }

    private static ParticleOptions particle(JetpackEngine engine, RandomSource r) {
        return switch (engine) {
            // One steam puff in three is white smoke; the rest are dust in the engine's tint.
            case STEAM -> r.nextInt(3) == 0 ? ParticleTypes.WHITE_SMOKE : new DustParticleOptions(engine.particleColor, 1.2F);
            case BLAZE, SOUL -> {
                // Tinted dust mixed into real fire.
                boolean tinted = r.nextInt(3) == 0;
                yield tinted ? new DustParticleOptions(engine.particleColor, 0.9F)
                    : engine == JetpackEngine.BLAZE ? ParticleTypes.FLAME : ParticleTypes.SOUL_FIRE_FLAME;
            }
            // The dust size varies from 0.8 to 1.2.
            case GUNPOWDER, REDSTONE -> new DustParticleOptions(engine.particleColor, 0.8F + r.nextFloat() * 0.4F);
        };
    }
}
