package mod.workling.content.equipment.deliveryGolem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The shape of a round trip, serialized so a golem survives being unloaded
 * mid-journey: where it is going, what is left to visit and what went wrong.
 */
public class DeliveryTrip {
    public Stage stage;
    /** The address of the current leg. */
    public String address;
    /** The addresses still to visit after this leg, in order; persisted. */
    public final List<String> pending = new ArrayList<>();
    /** Addresses that failed on this trip; persisted. */
    public final List<String> failed = new ArrayList<>();
    /** Why the return leg was taken; null otherwise. */
    @Nullable
    public DeliveryDirectory.Failure failure;
    /** Where the current leg ends. */
    public Vec3 target;

    /** Closest distance to the current target seen on this leg. Not persisted. */
    double best = Double.MAX_VALUE;
    /** How long progress has been absent on this leg. Not persisted. */
    int stuck;

    /**
     * Stage and failure are stored by enum name, and the lists are stored as copies. best and
     * stuck are not stored, so a loaded trip starts with fresh stuck tracking.
     */
    public static final Codec<DeliveryTrip> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.fieldOf("Stage").forGetter(t -> t.stage.name()),
        Codec.STRING.fieldOf("Address").forGetter(t -> t.address),
        Codec.STRING.optionalFieldOf("Failure").forGetter(t -> Optional.ofNullable(t.failure).map(Enum::name)),
        Vec3.CODEC.fieldOf("Target").forGetter(t -> t.target),
        Codec.STRING.listOf().optionalFieldOf("Pending", List.of()).forGetter(t -> List.copyOf(t.pending)),
        Codec.STRING.listOf().optionalFieldOf("Failed", List.of()).forGetter(t -> List.copyOf(t.failed))
    ).apply(i, (stage, address, failure, target, pending, failed) -> {
        // Unknown names fall back through parseStage and parseFailure instead of failing the whole
        // decode.
        DeliveryTrip trip = new DeliveryTrip(parseStage(stage), address, failure.map(DeliveryTrip::parseFailure).orElse(null), target);
        trip.pending.addAll(pending);
        trip.failed.addAll(failed);
        return trip;
    }));

    public DeliveryTrip(Stage stage, String address, @Nullable DeliveryDirectory.Failure failure, Vec3 target) {
        this.stage = stage;
        this.address = address;
        this.failure = failure;
        this.target = target;
    }

    /** Set out for the next address if one waits; reports whether there was one. */
    public boolean advance() {
        if (pending.isEmpty()) return false;
        // pending is consumed from the front, so addresses are visited in the order they were
        // queued.
        address = pending.remove(0);
        stage = Stage.OUTBOUND;
        // Leaving best and stuck from the previous leg would compare progress against the wrong
        // target.
        resetProgress();
        return true;
    }

    /** Switch to the return leg, noting why. */
    public void beginReturn(@Nullable DeliveryDirectory.Failure why) {
        stage = Stage.RETURNING;
        failure = why;
        resetProgress();
    }

    /** A fresh leg gets its own stuck tracking. */
    void resetProgress() {
        best = Double.MAX_VALUE;
        stuck = 0;
    }

    private static Stage parseStage(String s) {
        try {
            return Stage.valueOf(s);
        } catch (IllegalArgumentException e) {
            // an unknown stage sends the golem home
            return Stage.RETURNING;
        }
    }

    private static @Nullable DeliveryDirectory.Failure parseFailure(String s) {
        try {
            return DeliveryDirectory.Failure.valueOf(s);
        } catch (IllegalArgumentException e) {
            return null; // an unknown failure is read as no failure
        }
    }

    public enum Stage {
        OUTBOUND,
        RETURNING;
    }
}
