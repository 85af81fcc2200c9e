/*
 * Hooks the start of a block's landing update and swaps the normal vertical stop for a rebound
 * when the entity's slime-boots bounciness is positive; when no bounce applies, the game's own
 * landing runs untouched.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.equipment.slimeBoots.SlimeBoots;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The slime-boots bounce: where a block would stop a landing, an entity wearing the boots
 * rebounds at {@link SlimeBoots#bounciness} of its fall speed, unless it sneaks.
 */
@Mixin(Block.class)
public abstract class BlockMixin {
    @Inject(method = "updateEntityMovementAfterFallOn", at = @At("HEAD"), cancellable = true)
    private void workling$slimeBootsBounce(BlockGetter level, Entity entity, CallbackInfo ci) {
        Vec3 motion = entity.getDeltaMovement();
        // Only a downward motion can rebound; a rising or still entity falls through to the game's
        // handling.
        if (motion.y >= 0 || entity.isSuppressingBounce())
            return;
        double bounce = SlimeBoots.bounciness(entity, 0);
        // A bounciness of zero or less means no bounce, and the game's handling runs.
        if (bounce > 0) {
            // Only the vertical speed is flipped and scaled; for example, y = -0.8 with bounciness
            // 0.5 gives 0.4 upward, and horizontal speed is kept.
            entity.setDeltaMovement(motion.x, -motion.y * bounce, motion.z);
            // Cancelling skips the game's own handling, which would otherwise overwrite the
            // rebound.
            ci.cancel();
        }
    }
}
