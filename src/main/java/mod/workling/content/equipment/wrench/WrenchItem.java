/*
 * Routes a wrench right click to the clicked block's IWrenchable handling, once the player may
 * build. Any other block, or a player who may not build, gets PASS.
 */
package mod.workling.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The wrench: a right click on an {@link IWrenchable} block turns it, if the player may build.
 */
public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // A context with no player skips the build check, so the block may still be turned.
        if (player != null && !player.mayBuild())
            return InteractionResult.PASS;
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (state.getBlock() instanceof IWrenchable wrenchable)
            return wrenchable.onWrenched(state, context);
        return InteractionResult.PASS;
    }
}
