// Stand-in for the game's mob that grows up: an age below zero is a baby. The stand-in does not
// age it by itself (no growth); only setAge and ageUp change it.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;

    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /** Brings the age closer to adult by the given number of seconds, never past it. */
    public void ageUp(int seconds) {
        // Only babies change here, while in the game a positive age, an adult's breeding wait, is
        // also pulled down to zero.
        if (age < 0)
            setAge(Math.min(0, age + seconds * 20));
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        age = input.getIntOr("Age", 0);
    }
}
