// Stand-in for the game's experience orb: an entity holding an amount of experience.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public static final EntityType<ExperienceOrb> TYPE = new EntityType<>(null, MobCategory.MISC, 0.5f, 0.5f);
    /** The orb sizes, largest first. */
    private static final int[] SIZES = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1};

    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(TYPE, level);
        this.value = value;
        setPos(x, y, z);
    }

    public int getValue() {
        return value;
    }

    /** The largest orb size that fits the amount. */
    public static int getExperienceValue(int amount) {
        for (int size : SIZES)
            if (amount >= size)
                return size;
        return 1;
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Orbs here ignore all damage; the game's orb loses health and is removed when it runs
        // out.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
    }
}
