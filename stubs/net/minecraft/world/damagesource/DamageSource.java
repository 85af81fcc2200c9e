// Stand-in for the game's damage source: who caused it, if anyone.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity causing;
    private final Entity direct;

    public DamageSource(String type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public String type() {
        // Returns a plain name here, while the game's returns the DamageType.
        return type;
    }

    public Entity getEntity() {
        return causing;
    }

    public Entity getDirectEntity() {
        return direct;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }
}
