/*
 * Makes an AquaticGolem guard the water around its chest. Two goals share the golem's target:
 * GuardTargetGoal sets it to the nearest hostile mob in water, and SwimAttackGoal steers to that
 * target and strikes with a cooldown. Whether the chest's water meets the AbyssalWaterArea rules
 * is cached and surveyed again every 100 ticks, and canWorkHere answers from that cache.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Comparator;
import java.util.EnumSet;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The nautilus abyssal golem: it guards the water around its chest against
 * hostile mobs swimming in it, always at night and by day when a threat
 * raises the alarm. It works only where its chest meets the rules of
 * {@link AbyssalWaterArea}, and rests where it does not.
 */
public class NautilusAbyssalGolem extends AquaticGolem {
    /**
     * Also the half-size of the cube around the chest in which threats are looked for.
     */
    public static final int WORK_RADIUS = 25;
    /** The water area is surveyed again after this many ticks. */
    private static final int SURVEY_TICKS = 100;
    /**
     * Ticks between two strikes, one second.
     */
    private static final int HIT_COOLDOWN = 20;
    /**
     * Squared reach, so a strike lands within 2 blocks.
     */
    private static final double REACH_SQR = 4.0;

    /**
     * Cached result of the last survey, returned between surveys.
     */
    private boolean waterRulesMet;
    /**
     * Tick at which the next survey is due; 0 at first, so the first call always surveys.
     */
    private int nextSurvey;

    public NautilusAbyssalGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /** The andesite golem's attributes, with the attack damage of its strike. */
    public static AttributeSupplier.Builder createAttributes() {
        // The damage doHurtTarget deals comes from this attribute.
        return AndesiteGolem.createAttributes().add(Attributes.ATTACK_DAMAGE, 6);
    }

    @Override
    public int workRadius() {
        return WORK_RADIUS;
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.NAUTILUS_ABYSSAL_GOLEM_CHEST.getDefaultState();
    }

    @Override
    protected void registerJobGoals() {
        // super.registerJobGoals is not called, so these two goals are the job goals this golem
        // adds.
        targetSelector.addGoal(1, new GuardTargetGoal());
        goalSelector.addGoal(2, new SwimAttackGoal());
    }

    /** Whether the water around the chest meets the abyssal rules; surveyed every few seconds. */
    public boolean waterRulesMet() {
        BlockPos chest = getChestPos();
        // Without a chest the answer is false, and the cache is left as it was.
        if (chest == null) return false;
        if (tickCount >= nextSurvey) {
            // The next survey is scheduled before surveying. A call at tick 250 surveys and sets
            // nextSurvey to 350; calls before then return the cached value.
            nextSurvey = tickCount + SURVEY_TICKS;
            waterRulesMet = AbyssalWaterArea.survey(level(), chest).meetsAll();
        }
        return waterRulesMet;
    }

    @Override
    protected boolean canWorkHere() {
        return waterRulesMet();
    }

    @Override
    protected boolean hasValidTarget() {
        return nearestThreat() != null;
    }

    /** The hostile mob swimming nearest to the golem within the guarded water. */
    @Nullable
    private Mob nearestThreat() {
        BlockPos chest = getChestPos();
        if (chest == null) return null;
        // The search space is a cube 51 blocks wide around the chest, not a sphere. Candidates are
        // ranked by distance to the golem, not to the chest.
        return level().getEntitiesOfClass(Mob.class, new AABB(chest).inflate(WORK_RADIUS),
                        mob -> mob instanceof Enemy && mob.isAlive() && mob.isInWater()).stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    /** Picks the nearest threat as the target while the golem takes targets and is on guard. */
    private class GuardTargetGoal extends Goal {
        GuardTargetGoal() {
            // A target goal, so it runs in the target selector and does not compete with movement
            // goals.
            setFlags(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            if (!acceptsTargets() || !wantsActive()) return false;
            Mob threat = nearestThreat();
            // canUse also sets the target, so SwimAttackGoal sees it on the same tick.
            if (threat != null) setTarget(threat);
            return threat != null;
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = getTarget();
            // A target that leaves the water is dropped, even if it is still alive.
            return target != null && target.isAlive() && target.isInWater() && wantsActive();
        }

        @Override
        public void stop() {
            // Clearing the target makes SwimAttackGoal's canUse fail, which ends the chase.
            setTarget(null);
        }
    }

    /** Swims at the target and hits it once in reach. */
    private class SwimAttackGoal extends Goal {
        /**
         * Each goal instance has its own pilot, which is reset when the goal stops.
         */
        private final AquaticSwimPilot pilot = new AquaticSwimPilot(NautilusAbyssalGolem.this);
        private int cooldown;

        SwimAttackGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            // Water is not checked here; GuardTargetGoal drops targets that leave it.
            return target != null && target.isAlive() && wantsActive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Runs every tick, so the cooldown counts real ticks.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null) return;
            // Steers toward the target's block every tick, so the path follows a moving target.
            pilot.tick(target.blockPosition());
            if (cooldown > 0) cooldown--;
            // The cooldown starts at 0, so the first strike is immediate; after that 20 ticks must
            // pass. Strikes happen only on the server, where doHurtTarget gets a ServerLevel.
            if (cooldown == 0 && distanceToSqr(target) <= REACH_SQR && level() instanceof ServerLevel level) {
                doHurtTarget(level, target);
                cooldown = HIT_COOLDOWN;
            }
        }

        @Override
        public void stop() {
            pilot.reset();
        }
    }
}
