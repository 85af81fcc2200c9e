// Stand-in for the game's bucket of a fluid.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

/**
 * Using it does nothing here; the game's bucket places or picks up fluid when used.
 */
public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public Fluid getContent() {
        return content;
    }
}
