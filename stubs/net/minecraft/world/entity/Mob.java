// Stand-in for the game's mob: goal and target selectors, navigation, a look control and a target.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean aggressive;
    private Entity leashHolder;
    private final Sensing sensing = new Sensing(this);
    /** The experience the mob gives when killed. */
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = createNavigation(level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        if (level != null && !level.isClientSide())
            registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    /** Called once as the mob is spawned into a level, before it is added; the plain mob changes nothing. */
    public SpawnGroupData finalizeSpawn(net.minecraft.world.level.ServerLevelAccessor level,
            net.minecraft.world.DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        return groupData;
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public Sensing getSensing() {
        return sensing;
    }

    /** The mob's own melee strike: its attack damage dealt to the target. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Only the damage is dealt here; the game's melee strike also applies knockback,
        // enchantment effects and fire aspect.
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return xpReward;
    }

    public boolean canBeLeashed() {
        return true;
    }

    /** The lead is kept as set; the stand-in runs none of the game's lead rules. */
    public void setLeashedTo(Entity holder, boolean broadcast) {
        leashHolder = holder;
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    /**
     * Always false here, so no mob is despawned for distance, whereas the game's plain mob answers
     * true.
     */
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    /** The goals run in full on every other tick and, between those, only those that ask for every tick. */
    @Override
    protected void serverAiStep() {
        if (noAi)
            return;
        // Parity here follows tickCount alone, so every mob runs full selection on the same ticks;
        // the game adds the entity's id to spread mobs apart.
        if (tickCount % 2 != 0 && tickCount > 1) {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            goalSelector.tick();
        }
        navigation.tick();
        // The move control ticks before customServerAiStep here; the game ticks sensing first and
        // runs the custom step before the move, look and jump controls.
        moveControl.tick();
        customServerAiStep(level() instanceof ServerLevel s ? s : null);
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    /** A player's interaction with the mob. */
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract; the game first handles leads, name tags and spawn eggs.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only these two flags are saved; the game's mob also stores equipment, loot settings and
        // handedness.
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
