/*
 * Lets a Redstone Golem with a chest and no load find the nearest loose Stocker package around
 * that chest, walk to it and take its non-empty stacks as its load. canUse searches at most once
 * every 20 game ticks and stores the chosen package in a field. tick moves the golem toward that
 * package or unpacks it. A package stops being a target once it is gone, delivered or has a player
 * nearby, or after 600 ticks of trying.
 */
package mod.workling.content.equipment.redstoneGolem;

import java.util.Comparator;
import java.util.EnumSet;

import mod.workling.AllItems;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.logistics.box.PackageEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.transfer.item.ItemUtil;

/** Collects undelivered Stocker packages lying around the golem's chest and carries their contents. */
final class RedstoneGolemRecoverPackageGoal extends Goal {
    private final RedstoneGolem golem;
    /**
     * The package chosen by canUse. It is cleared after pickup or in stop, so canContinueToUse
     * then returns false and the goal ends.
     */
    private PackageEntity packageEntity;
    /**
     * Ticks since start. It drives both the 10-tick work rhythm and the 600-tick give-up limit.
     */
    private int ticks;
    /**
     * Game time before which canUse will not search again.
     */
    private long nextSearch;

    RedstoneGolemRecoverPackageGoal(RedstoneGolem golem) {
        this.golem = golem;
        // Claims MOVE and LOOK so other goals holding those flags do not steer the golem at the
        // same time.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** A package this Stocker may collect: an undelivered Stocker package with no player close by. */
    private boolean unclaimed(PackageEntity packageEntity) {
        // The player test finds players in the package's box grown by 8, then keeps only those
        // within 8 blocks (64 squared).
        return packageEntity.isAlive()
                && packageEntity.getBox().is(AllItems.STOCKER_PACKAGE.get())
                && !DeliveryPackages.isDelivered(PackageItem.getAddress(packageEntity.getBox()))
                && golem.level().getEntitiesOfClass(ServerPlayer.class, packageEntity.getBoundingBox().inflate(8),
                player -> player.distanceToSqr(packageEntity) <= 64).isEmpty();
    }

    @Override
    public boolean canUse() {
        if (golem.getChest() == null || golem.hasLoad() || golem.level().getGameTime() < nextSearch)
            return false;
        // The next search time is set before searching, so a search that finds nothing also waits
        // 20 ticks.
        nextSearch = golem.level().getGameTime() + 20;
        var home = golem.getChestPos();
        var candidates = golem.level().getEntitiesOfClass(PackageEntity.class, new AABB(home).inflate(64), this::unclaimed);
        packageEntity = candidates.stream()
                .min(Comparator.comparingDouble(golem::distanceToSqr))
                .orElse(null);
        return packageEntity != null;
    }

    @Override
    public boolean canContinueToUse() {
        return packageEntity != null && unclaimed(packageEntity) && !golem.hasLoad() && ticks < 600;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void start() {
        ticks = 0;
    }

    @Override
    public void tick() {
        ticks++;
        // Work only runs on ticks 10, 20, 30 and so on, and stops once the package no longer
        // qualifies.
        if (ticks % 10 != 0 || packageEntity == null || !unclaimed(packageEntity))
            return;
        // The golem must be within 2 blocks (4 squared) of the package before unpacking.
        if (golem.distanceToSqr(packageEntity) > 4) {
            // A new path is requested only when the old one has finished, so the golem does not
            // restart its route every 10 ticks.
            if (golem.getNavigation().isDone())
                golem.getNavigation().moveTo(packageEntity, 1D);
            return;
        }
        // Unpack the package's contents into the golem's load.
        var contents = PackageItem.getContents(packageEntity.getBox());
        for (int slot = 0; slot < contents.size(); slot++) {
            // Each non-empty stack is copied into the golem's load, one carry call per slot.
            var stack = ItemUtil.getStack(contents, slot);
            if (!stack.isEmpty())
                golem.carry(stack.copy());
        }

        // The entity is removed only after its contents are copied, so the package cannot be
        // picked up twice.
        packageEntity.discard();
        golem.updateHeldItem();
        packageEntity = null;
    }

    @Override
    public void stop() {
        golem.getNavigation().stop();
        packageEntity = null;
    }
}
