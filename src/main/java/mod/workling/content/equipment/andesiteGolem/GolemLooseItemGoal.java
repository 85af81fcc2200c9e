/*
 * Sends an idle golem that has room in its chest to pick up dropped items near that chest and
 * store them. canUse searches at most once every 20 ticks for the nearest eligible item around the
 * chest that the golem can path to, and start walks there. tick inserts the stack into the chest
 * once the golem is close enough. canContinueToUse re-checks the golem's state and the item's
 * eligibility on every call, so the goal ends as soon as either stops holding. The target field is
 * shared by these calls and cleared in stop.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Comparator;
import java.util.EnumSet;

import mod.workling.content.equipment.archerGolem.BrassArcherGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryPackages;
import mod.workling.content.equipment.golemTorch.GolemTorches;
import mod.workling.content.equipment.netheriteGolem.NetheriteGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.CopperGolemState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

public class GolemLooseItemGoal extends Goal {
    private final AndesiteGolem golem;
    private ItemEntity target;
    /**
     * Tick count before which canUse skips searching; it is set 20 ticks ahead on each search, so
     * a fruitless search is not repeated every tick.
     */
    private int nextSearch;

    public GolemLooseItemGoal(AndesiteGolem golem) {
        this.golem = golem;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Brass archer and netherite golems use a fixed 24-block radius, and other golems use their
     * own work radius. The same value sizes the search box in canUse and the horizontal circle in
     * eligible.
     */
    private int radius() {
        if (this.golem instanceof BrassArcherGolem)
            return 24;
        if (this.golem instanceof NetheriteGolem)
            return 24;
        return this.golem.workRadius();
    }

    /**
     * Golem-side conditions: not a redstone golem, awake, no attack target, a chest with an empty
     * slot, IDLE state, no pending crimsite shutdown, and not on a trip if it is a delivery golem.
     */
    private boolean available() {
        return !(this.golem instanceof RedstoneGolem)
            && !this.golem.isAsleep()
            && this.golem.getTarget() == null
            && this.golem.getChest() != null
            && this.golem.getChest().hasEmptySlot()
            && this.golem.getState() == CopperGolemState.IDLE
            && !GolemCrimsiteShutdownGoal.requested(this.golem)
            && (!(this.golem instanceof DeliveryGolem courier) || !courier.onTrip());
    }

    private boolean eligible(ItemEntity item) {
        // A rancher ignores eggs and takes only items inside its current corral. The item's X and
        // Z are tested at the corral's minimum Y, so the item's height does not matter here.
        if (this.golem instanceof RancherGolem rancher) {
            if (item.getItem().is(Items.EGG))
                return false;
            RancherCorral.Candidate pen = rancher.getChestPos() == null
                ? null
                : rancher.currentCorral();
            if (
                pen == null ||
                !pen.interiorContains(new BlockPos(item.blockPosition().getX(), pen.min().getY(), item.blockPosition().getZ()))
            )
                return false;
        }
        // Packages whose address already counts as delivered are left on the ground.
        if (PackageItem.isPackage(item.getItem()) && DeliveryPackages.isDelivered(PackageItem.getAddress(item.getItem())))
            return false;
        BlockPos home = this.golem.getChestPos();
        if (
            home == null ||
            !item.isAlive() ||
            item.getItem().isEmpty() ||
            GolemTorches.inDanger(this.golem.level(), item.blockPosition()) ||
            !LooseItemPickupRules.idleForFiveSeconds(item)
        )
            return false;
        // Leave items alone while a player is inside the work area.
        if (LooseItemPickupRules.playerInArea(this.golem.level(), home, this.radius()))
            return false;
        BlockPos pos = item.blockPosition();
        int dx = pos.getX() - home.getX();
        int dz = pos.getZ() - home.getZ();
        // The item must lie within a horizontal circle around the chest and within 8 blocks above
        // or below it. For example, with radius 24, dx 20 and dz 13 give 400 + 169 = 569 ≤ 576, so
        // the item is accepted. This trims the corners off the square search box.
        return dx * dx + dz * dz <= this.radius() * this.radius() && Math.abs(pos.getY() - home.getY()) <= 8;
    }

    @Override
    public boolean canUse() {
        if (!this.available() || this.golem.tickCount < this.nextSearch)
            return false;
        this.nextSearch = this.golem.tickCount + 20;
        int r = this.radius();
        // The search box is the chest's block box grown by r horizontally and 8 vertically,
        // matching the Y limit in eligible. Among eligible items, the one nearest the golem (not
        // the chest) wins.
        this.target = this.golem
            .level()
            .getEntitiesOfClass(ItemEntity.class, new AABB(this.golem.getChestPos()).inflate(r, 8.0, r), this::eligible)
            .stream()
            .min(Comparator.comparingDouble(golem::distanceToSqr))
            .orElse(null);
        // An item with no path makes canUse fail. Worker golems must also approve the path before
        // the goal starts.
        Path path = this.target == null ? null : this.golem.getNavigation().createPath(this.target, 1);
        return path != null && (!(this.golem instanceof WorkerGolem worker) || worker.canTakeWorkPath(path));
    }

    @Override
    public void start() {
        this.golem.getNavigation().moveTo(this.target, 0.9);
    }

    @Override
    public boolean canContinueToUse() {
        // While navigation is still running the goal continues. Once navigation is done, it
        // continues only within squared distance 3 (about 1.73 blocks), so a walk that ends short
        // stops the goal.
        return this.available() && this.target != null && this.eligible(this.target)
            && (!this.golem.getNavigation().isDone()
            || this.golem.distanceToSqr(this.target) <= 3.0);
    }

    @Override
    public void tick() {
        if (this.target == null || !this.eligible(this.target))
            return;
        this.golem.getLookControl().setLookAt(this.target);
        // Keeps looking at the item until within squared distance 3, then tries to store it.
        if (this.golem.distanceToSqr(this.target) > 3.0)
            return;
        AndesiteGolemChestBlockEntity chest = this.golem.getChest();
        if (chest == null)
            return;
        // Inserts a copy of the stack. Whatever the chest could not take is written back to the
        // item entity, and a fully stored item is discarded, which makes it fail eligible on the
        // next check.
        ItemStack remaining = chest.insert(this.target.getItem().copy());
        if (remaining.isEmpty())
            this.target.discard();
        else
            this.target.setItem(remaining);
        this.golem.getNavigation().stop();
    }

    @Override
    public void stop() {
        this.golem.getNavigation().stop();
        this.target = null;
    }
}
