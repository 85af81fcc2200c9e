// Stand-in for the game's ray description: from, to, and which blocks and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Fluid fluid;

    /**
     * The block mode and the entity are dropped here, while the game uses them to pick each
     * block's hit shape.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Fluid fluid() {
        return fluid;
    }

    public enum Block {
        COLLIDER, OUTLINE
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY
    }
}
