package mod.workling.content.equipment.deliveryGolem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The courier's run. A courier with a host chest takes packages from it, carries them
 * outbound to their recipients, then walks back home to the chest.
 *
 * <p>Progress and stuck-detection are kept on the golem's trip; failures are reported
 * back to the golem. Only ticks on the server.
 */
public class DeliveryGoal extends Goal {

    private final DeliveryGolem golem;
    /** Ticks until the next path plan. */
    private int repath;
    /** Ticks until the current stop is resolved again. */
    private int resolveIn;
    /** The resolved destination of the current stop, or null when unresolved. */
    private DeliveryDirectory.Destination destination;

    public DeliveryGoal(DeliveryGolem golem) {
        this.golem = golem;
        // Claiming MOVE, LOOK and JUMP keeps other goals that use these controls from running
        // alongside this one.
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Without a chest the goal never runs. With one, it runs while a trip is underway, a
        // package is carried, or the chest has a package slot (a negative slot means none).
        return golem.getChest() != null
            && (golem.onTrip() || golem.carriedPackage() != null || golem.nextPackageSlot() >= 0);
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        golem.setSleeping(false);
        repath = 0;
        resolveIn = 0;
        destination = null;
        golem.resetTripProgress();
    }

    @Override
    public void stop() {
        golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        // The pattern binds the server level that is passed to the resolvers below.
        if (!(golem.level() instanceof ServerLevel level))
            return;
        golem.setSleeping(false);

        DeliveryTrip trip = golem.getTrip();
        if (trip == null) {
            if (golem.carriedPackage() == null)
                fetch(level);
            else
                golem.startTripHome(); // carrying a package without a trip
            return;
        }
        if (trip.stage == DeliveryTrip.Stage.OUTBOUND)
            outbound(level, trip);
        else
            returning(level, trip);
    }

    // --- fetching from the chest

    private void fetch(ServerLevel level) {
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        BlockPos home = golem.getChestPos();
        if (chest == null || home == null)
            return;
        if (!nearChest(home)) {
            walk(AndesiteGolem.chestTop(home));
            return;
        }
        // book as many packages as there is room to carry
        List<Integer> slots = new ArrayList<>();
        List<DeliveryDirectory.Destination> dests = new ArrayList<>();
        // If the golem is already full, room is zero or less, the loop books nothing and fetch
        // returns without a trip.
        int room = golem.carryCapacity() - golem.carriedPackages();
        for (int s = golem.nextPackageSlot(); s >= 0 && slots.size() < room; s = nextSlotAfter(slots)) {
            String address = PackageItem.getAddress(DeliveryPackages.packages(chest).getItem(s));
            DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(level, home, address);
            if (!res.available()) {
                // this package can't be delivered yet: it stays in the chest and is marked
                // for retry. Packages booked before it still go out.
                golem.markRetry(address);
                golem.noteFailure(address, res.failure());
                DeliveryPackages.markRetrying(DeliveryPackages.packages(chest).getItem(s));
                DeliveryPackages.packages(chest).setChanged();
                if (slots.isEmpty())
                    return;
                break;
            }
            slots.add(s);
            dests.add(res.destination());
        }
        if (slots.isEmpty())
            return;
        // closest-first delivery order
        List<Integer> order = new ArrayList<>(List.of(0));
        if (slots.size() > 1)
            order.add(golem.position().distanceToSqr(dests.get(1).point())
                < golem.position().distanceToSqr(dests.get(0).point()) ? 0 : 1, 1);
        List<ItemStack> boxes = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        for (int i : order) {
            ItemStack taken = DeliveryPackages.packages(chest).removeItem(slots.get(i), 1);
            // The slot can come back empty; that package is skipped rather than ending the fetch.
            if (taken.isEmpty())
                continue;
            boxes.add(taken);
            addresses.add(PackageItem.getAddress(taken));
            if (destination == null) // the first package taken is the first stop
                destination = dests.get(i);
        }
        if (boxes.isEmpty())
            return;
        // The destination is set here, because a trip only starts once at least one box was taken.
        golem.startTrip(boxes, addresses, destination.point());
        // the first stop is resolved again after ten ticks
        resolveIn = 10;
        repath = 0;
    }

    /** The next chest slot after the last slot already on the list. */
    private int nextSlotAfter(List<Integer> taken) {
        int last = taken.isEmpty() ? -1 : taken.get(taken.size() - 1);
        return golem.nextPackageSlot(last);
    }

    // --- walking there

    private void outbound(ServerLevel level, DeliveryTrip trip) {
        BlockPos home = golem.getChestPos();
        // Re-resolve the current stop every ten ticks, so a moved or vanished recipient
        // is noticed mid-walk.
        if (--resolveIn <= 0 || destination == null) {
            resolveIn = 10;
            DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(level, home, trip.address);
            if (!res.available()) {
                golem.nextOrReturn(res.failure());
                destination = null;
                golem.getNavigation().stop();
                return;
            }
            destination = res.destination();
            trip.target = destination.point();
        }
        // the package for this stop is no longer carried
        if (golem.packageFor(trip.address) == null) {
            golem.nextOrReturn(null);
            destination = null;
            return;
        }
        if (atRecipient(destination)) {
            golem.getNavigation().stop();
            golem.getLookControl().setLookAt(destination.point());
            golem.handOver(level, destination);
            destination = null;
            return;
        }
        if (!go(level, trip, destination.point())) {
            // unreachable: move on to the next stop, or head home
            golem.nextOrReturn(DeliveryDirectory.Failure.UNREACHABLE);
            destination = null;
            golem.getNavigation().stop();
        }
    }

    /**
     * Whether the courier is close enough to hand the package over: within two blocks of a
     * player, or within 2.5 blocks horizontally and vertically of any other recipient.
     */
    private boolean atRecipient(DeliveryDirectory.Destination dest) {
        Vec3 p = dest.point();
        // Players are measured by straight-line distance. Other recipients use a horizontal radius
        // compared squared, so 6.25 stands for 2.5 blocks, plus a separate vertical limit.
        if (dest.kind() == DeliveryDirectory.Kind.PLAYER)
            return golem.position().distanceTo(p) <= DeliveryGolemRules.HANDOVER_DISTANCE;
        double dx = golem.getX() - p.x;
        double dz = golem.getZ() - p.z;
        return dx * dx + dz * dz <= DeliveryGolemRules.CHEST_REACH * DeliveryGolemRules.CHEST_REACH
            && Math.abs(golem.getY() - p.y) <= DeliveryGolemRules.CHEST_REACH;
    }

    private void returning(ServerLevel level, DeliveryTrip trip) {
        BlockPos home = golem.getChestPos();
        if (home == null) // no chest to return to
            return;
        if (nearChest(home)) {
            golem.getNavigation().stop();
            golem.finishReturn();
            return;
        }
        if (!go(level, trip, AndesiteGolem.chestTop(home))) {
            // stuck on the way home: finish the leg virtually
            DeliveryTransits.departStuck(golem, AndesiteGolem.chestTop(home));
        }
    }

    private boolean nearChest(BlockPos home) {
        // The chest's horizontal centre is the block corner plus 0.5, while height is measured
        // from the block's base.
        double dx = golem.getX() - (home.getX() + 0.5);
        double dz = golem.getZ() - (home.getZ() + 0.5);
        return dx * dx + dz * dz <= DeliveryGolemRules.CHEST_REACH * DeliveryGolemRules.CHEST_REACH
            && Math.abs(golem.getY() - home.getY()) <= DeliveryGolemRules.CHEST_REACH;
    }

    /** Walks one step of the leg; false once the leg is declared a failure. */
    private boolean go(ServerLevel level, DeliveryTrip trip, Vec3 target) {
        if (needsVirtualLeg(level, target)) {
            // the way ahead isn't ticking: the leg continues as a virtual transit
            DeliveryTransits.depart(golem, target);
            return true;
        }
        walk(target);
        double distance = golem.position().distanceTo(target);
        // Progress only counts when the golem gets more than half a block closer than its best so
        // far. Smaller gains keep the stuck counter rising.
        if (distance < trip.best - 0.5) {
            trip.best = distance;
            trip.stuck = 0;
        } else if (++trip.stuck > DeliveryGolemRules.STUCK_TICKS) { // ten seconds without progress
            return false;
        }
        return true;
    }

    /** Repaths once a second, or sooner if the current path is done. */
    private void walk(Vec3 target) {
        if (--repath <= 0 || golem.getNavigation().isDone()) {
            repath = 20;
            golem.getNavigation().moveTo(target.x, target.y, target.z, 1.0);
        }
    }

    /** Checks the target, or a point 24 blocks toward it; if that isn't entity-ticking, the leg runs virtually. */
    static boolean needsVirtualLeg(ServerLevel level, Entity golem, Vec3 target) {
        Vec3 from = golem.position();
        double distance = from.distanceTo(target);
        // This guard avoids dividing by a near-zero distance; a golem standing on the target never
        // goes virtual.
        if (distance < 0.001)
            return false;
        Vec3 ahead = distance <= DeliveryGolemRules.LOOKAHEAD ? target
            : from.add(target.subtract(from).scale(DeliveryGolemRules.LOOKAHEAD / distance));
        return !level.isPositionEntityTicking(BlockPos.containing(ahead));
    }

    private boolean needsVirtualLeg(ServerLevel level, Vec3 target) {
        return needsVirtualLeg(level, golem, target);
    }
}
