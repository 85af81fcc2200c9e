// Stand-in for the game's jump control. The stand-in has no gravity, so a jump only marks the mob
// as jumping for the tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    protected final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void jump() {
        jump = true;
    }

    public boolean isJumping() {
        return jump;
    }

    /**
     * Only clears the flag; the game's tick first passes it to the mob's jumping state.
     */
    public void tick() {
        jump = false;
    }
}
