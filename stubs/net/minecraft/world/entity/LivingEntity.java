// Stand-in for the game's living entity: attributes, health, equipment, death. Damage and death
// follow the entity's own hooks; there is no combat, armour or knockback.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public int hurtTime;
    public int deathTime;
    protected boolean dead;
    private boolean skipDropExperience;
    public float yBodyRot;
    public float yHeadRot;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new java.util.HashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Fewer attributes than the game's list, which also holds absorption, armour toughness,
        // gravity, scale and jump strength among others.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
            .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.STEP_HEIGHT).add(Attributes.WATER_MOVEMENT_EFFICIENCY)
            .add(Attributes.SAFE_FALL_DISTANCE);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().defaultValue() : instance.getBaseValue();
    }

    /** Sprinting adds the game's 30% to the movement speed. */
    @Override
    public void setSprinting(boolean sprinting) {
        super.setSprinting(sprinting);
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null)
            return;
        speed.removeModifier(SPRINTING);
        if (sprinting)
            speed.addTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(SPRINTING, 0.3,
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static final net.minecraft.resources.Identifier SPRINTING = net.minecraft.resources.Identifier.withDefaultNamespace("sprinting");

    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /**
     * Heals here without any event; the game's entity first posts NeoForge's heal event, which can
     * change or cancel the amount.
     */
    public void heal(float amount) {
        if (getHealth() > 0)
            setHealth(getHealth() + amount);
    }

    /** Puts the effect on the entity, in place of one of its kind; the stand-in applies none of its work. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerable() || isDeadOrDying() || amount <= 0)
            return false;
        if (source.getEntity() instanceof LivingEntity attacker)
            setLastHurtByMob(attacker);
        // Every hit lands here; the game's entity ignores further hits for a short time after one
        // unless they are stronger, and fires NeoForge damage events.
        hurtTime = 10;
        setHealth(getHealth() - amount);
        if (isDeadOrDying())
            die(source);
        return true;
    }

    /** Death: the death event goes to the game bus; unless it is cancelled, the entity is dead. */
    public void die(DamageSource source) {
        if (dead || isRemoved())
            return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (getHealth() <= 0)
                setHealth(1);
            return;
        }
        dead = true;
        dropAllDeathLoot(level() instanceof ServerLevel s ? s : null, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
    }

    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
    }

    public boolean shouldDropExperience() {
        return !isBaby();
    }

    public boolean wasExperienceConsumed() {
        return skipDropExperience;
    }

    /** The experience is taken elsewhere, so the death drops none. */
    public void skipDropExperience() {
        skipDropExperience = true;
    }

    public int getExperienceReward(ServerLevel level, Entity killer) {
        return getBaseExperienceReward(level);
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Gliding with an elytra; the stand-in has no gliding. */
    public boolean isFallFlying() {
        return false;
    }

    /** On a ladder, vine or other climbable block; the stand-in knows no climbable blocks. */
    public boolean onClimbable() {
        return false;
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0)
            hurtTime--;
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !isRemoved())
                remove(RemovalReason.KILLED);
            return;
        }
        aiStep();
    }

    /**
     * Living behaviour each tick: the entity's AI, then its movement by its motion. Moved onto another
     * block, it lets that block act on it, as the game's movement does.
     */
    public void aiStep() {
        net.minecraft.core.BlockPos on = getOnPos();
        if (level() instanceof ServerLevel)
            serverAiStep();
        travel();
        if (!isPassenger() && !getOnPos().equals(on))
            level().getBlockState(getOnPos()).getBlock().updateEntityMovementAfterFallOn(level(), this);
    }

    protected void serverAiStep() {
    }

    /** Moves by the current motion, which then fades as in air; no gravity or collisions. */
    protected void travel() {
        var motion = getDeltaMovement();
        if (motion.lengthSqr() > 1.0E-7) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            setDeltaMovement(motion.x * 0.91, motion.y * 0.98, motion.z * 0.91);
        } else if (motion.lengthSqr() > 0) {
            setDeltaMovement(0, 0, 0);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only health is saved here; the game also saves effects, attributes, equipment and the
        // hurt and death timers.
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // The saved value is taken unclamped, with the current health as fallback; the game goes
        // through setHealth, which clamps it, with maximum health as fallback.
        health = input.getFloatOr("Health", health);
    }

    /**
     * Nothing is synced here; the game's entity syncs health and effect data to clients.
     */
    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }
}
