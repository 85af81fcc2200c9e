/*
 * Generates setters for Slot's x and y, which layout code uses to move slots after construction.
 */
package mod.workling.foundation.mixin.accessor;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Lets a slot move after it is made: its position fields are final in the game.
 */
@Mixin(Slot.class)
public interface SlotPositionAccessor {
    @Mutable
    @Accessor("x")
    void workling$setX(int x);

    @Mutable
    @Accessor("y")
    void workling$setY(int y);
}
