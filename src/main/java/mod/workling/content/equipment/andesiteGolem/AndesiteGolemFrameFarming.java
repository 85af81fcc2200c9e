/*
 * Gathers the blocks that item frames showing an accepted farm item hang on around a chest, as a
 * set the farmer can test soil positions against.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Farm frames: item frames showing a crop seed, hung on the ground of a
 * farm. The farmer leaves the ground a farm frame hangs on unpaved.
 */
public final class AndesiteGolemFrameFarming {

    private AndesiteGolemFrameFarming() {}

    /** The blocks the farm frames within the radius of the chest hang on. */
    public static Set<BlockPos> near(Level level, BlockPos chest, int radius) {
        // A frame sits in the block in front of the face it hangs on, so stepping opposite its
        // direction gives the block that holds it. For example, a frame facing up sits one block
        // above its soil. The set also merges two frames hung on the same block.
        return level.getEntitiesOfClass(ItemFrame.class, new AABB(chest).inflate(radius),
                        frame -> FarmerSectors.accepts(frame.getItem())).stream()
                .map(frame -> frame.getPos().relative(frame.getDirection().getOpposite()))
                .collect(Collectors.toSet());
    }

    /** Whether a farm frame hangs on the soil. */
    public static boolean covered(Set<BlockPos> frames, BlockPos soil) {
        return frames.contains(soil);
    }
}
