/*
 * Makes a WorkerGolem the miner and holds the state of its daily outing, which MinerDailyGoal
 * reads and writes through these accessors. The underground flag is synced entity data, so clients
 * can hide the golem, while returning, hurtByMonster, the outing and pause day numbers and minePos
 * live only on the server entity. All of it is saved and loaded. The miner also rests on any day
 * matching attackPauseDay.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlocks;
import mod.workling.foundation.utility.WorldClocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The miner: once a day it goes down a hole beside its chest and comes
 * back with what the ores of its chunk yield ({@link MinerDailyGoal}). It
 * is out of sight while underground, and a monster's attack ends the
 * day's work.
 */
public class MinerGolem extends WorkerGolem {
    /**
     * Synced data, so isInvisible gives the same answer on the client as on the server.
     */
    private static final EntityDataAccessor<Boolean> DATA_UNDERGROUND =
            SynchedEntityData.defineId(MinerGolem.class, EntityDataSerializers.BOOLEAN);
    /**
     * Overrides the worker radius the miner reports through workRadius.
     */
    public static final int WORK_RADIUS = 4;
    /** The chance of being attacked on going down the hole. */
    public static final double ATTACK_CHANCE = 0.1;

    /**
     * Set and read through the accessors below; not otherwise changed in this class.
     */
    private boolean returning;
    private boolean hurtByMonster;
    /**
     * Long.MIN_VALUE stands for "no outing yet" and is also the load default.
     */
    private long lastOutingDay = Long.MIN_VALUE;
    /** The day of the last attack underground; the miner rests for the rest of that day. */
    private long attackPauseDay = Long.MIN_VALUE;
    @Nullable
    private BlockPos minePos;

    public MinerGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new miner starts above ground.
        builder.define(DATA_UNDERGROUND, false);
    }

    @Override
    protected void registerJobGoals() {
        super.registerJobGoals();
        // At the paving goal's priority, so paving never pulls the miner out of its outing.
        goalSelector.addGoal(1, new MinerDailyGoal(this));
    }

    @Override
    public int workRadius() {
        // The radius other code gets from workRadius, for example the rancher's corral search.
        return WORK_RADIUS;
    }

    @Override
    protected String requiredToolId() {
        return "workling:andesite_pickaxe";
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.MINER_GOLEM_CHEST.getDefaultState();
    }

    @Override
    protected boolean restRule() {
        // The pause matches only while today's day number equals the recorded one, so the rest
        // ends by itself when the day changes.
        return super.restRule() || attackPauseDay == WorldClocks.dayNumber(level());
    }

    public boolean underground() {
        return entityData.get(DATA_UNDERGROUND);
    }

    public void setUnderground(boolean underground) {
        entityData.set(DATA_UNDERGROUND, underground);
    }

    /** Out of sight while underground. */
    @Override
    public boolean isInvisible() {
        // Hidden while underground, whatever the base class says.
        return underground() || super.isInvisible();
    }

    public boolean returning() {
        return returning;
    }

    public void setReturning(boolean returning) {
        this.returning = returning;
    }

    public boolean hurtByMonster() {
        return hurtByMonster;
    }

    public void setHurtByMonster(boolean hurtByMonster) {
        this.hurtByMonster = hurtByMonster;
    }

    public long lastOutingDay() {
        return lastOutingDay;
    }

    public void markOuting(long day) {
        lastOutingDay = day;
    }

    @Nullable
    public BlockPos minePos() {
        return minePos;
    }

    public void setMinePos(BlockPos minePos) {
        // Stores an immutable copy, so a mutable position the caller reuses cannot move the mine
        // position.
        this.minePos = minePos.immutable();
    }

    public double attackChance() {
        return ATTACK_CHANCE;
    }

    /** After an attack the miner rests for the rest of the day. */
    public void setAttackPause(boolean pause) {
        // Records today's day number, or clears the pause back to the sentinel.
        attackPauseDay = pause ? WorldClocks.dayNumber(level()) : Long.MIN_VALUE;
    }

    /** The chance of a yield on the day's outing, from the chest's ores and the pickaxe. */
    public double dailyChance() {
        AndesiteGolemChestBlockEntity chest = getChest();
        // A missing chest passes a null profile to the meter. The meter's value is divided by 100,
        // so 25 becomes 0.25.
        return MinerChunkMeter.dailyChance(chest == null ? null : chest.getMinerOreProfile(), hasRequiredTool()) / 100.0;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage the base refuses never sets the flag.
        if (!super.hurtServer(level, source, amount)) return false;
        // The flag is only set here, by an attacker that is an Enemy; clearing it is left to
        // setHurtByMonster.
        if (source.getEntity() instanceof Enemy) hurtByMonster = true;
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Stored through the getter, because the value lives in the synced data and not in a
        // field.
        output.putBoolean("Underground", underground());
        output.putBoolean("Returning", returning);
        output.putBoolean("HurtByMonster", hurtByMonster);
        output.putLong("LastOutingDay", lastOutingDay);
        output.putLong("AttackPauseDay", attackPauseDay);
        // Nothing is written when there is no mine position; on load an absent key reads back as
        // null.
        output.storeNullable("MinePos", BlockPos.CODEC, minePos);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setUnderground(input.getBooleanOr("Underground", false));
        returning = input.getBooleanOr("Returning", false);
        hurtByMonster = input.getBooleanOr("HurtByMonster", false);
        // Missing day keys fall back to the same sentinel the fields start with.
        lastOutingDay = input.getLongOr("LastOutingDay", Long.MIN_VALUE);
        attackPauseDay = input.getLongOr("AttackPauseDay", Long.MIN_VALUE);
        minePos = input.read("MinePos", BlockPos.CODEC).orElse(null);
    }
}
