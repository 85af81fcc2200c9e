/*
 * A worker golem kind that overrides only the chest block its spawn egg uses and takes everything
 * else from WorkerGolem.
 */
package mod.workling.content.equipment.andesiteGolem;

import mod.workling.AllBlocks;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The builder: a worker with no tool and no work profile. It keeps the
 * ground around its chest paved and clear; its chest's second slot holds
 * gunpowder.
 */
public class BuilderGolem extends WorkerGolem {

    public BuilderGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /**
     * The chest state a spawn egg pairs with this golem, here the builder's chest block.
     */
    @Override
    protected BlockState spawnEggChestState() {
        return AllBlocks.BUILDER_GOLEM_CHEST.getDefaultState();
    }
}
