/*
 * Makes a WorkerGolem the lumberjack by giving it the LUMBERJACK work profile, the item id of the
 * axe it needs and the chest block its spawn egg places.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlocks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The lumberjack: it fells the trees around its chest with an axe and plants new ones. */
public class LumberjackGolem extends WorkerGolem {

    /**
     * Only passes the entity type and level on to WorkerGolem.
     */
    public LumberjackGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected AndesiteGolemWorkGoal.WorkProfile workProfile() {
        return AndesiteGolemWorkGoal.WorkProfile.LUMBERJACK;
    }

    @Override
    protected String requiredToolId() {
        return "workling:andesite_axe";
    }

    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState();
    }
}
