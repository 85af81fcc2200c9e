/*
 * A worker golem kind set up entirely by overrides: a 12-block work radius, the FARMER work
 * profile, a required tool id and the farmer's chest block for spawn eggs.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlocks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The farmer: it works the field around its chest with a hoe. */
public class FarmerGolem extends WorkerGolem {

    public static final int WORK_RADIUS = 12;

    public FarmerGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /**
     * Reports the public constant, so the radius has one source.
     */
    @Override
    public int workRadius() {
        return WORK_RADIUS;
    }

    @Override
    protected AndesiteGolemWorkGoal.WorkProfile workProfile() {
        return AndesiteGolemWorkGoal.WorkProfile.FARMER;
    }

    /**
     * The tool is named by its registry id string, so this must match the hoe's registered id
     * exactly.
     */
    @Override
    protected String requiredToolId() {
        return "workling:andesite_hoe";
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.FARMER_GOLEM_CHEST.getDefaultState();
    }
}
