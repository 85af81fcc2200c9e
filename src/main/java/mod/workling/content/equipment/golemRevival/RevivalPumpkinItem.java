/*
 * Places the pumpkin block as usual, then asks whether that placement made a golem at the clicked
 * position and, if it did, tells the placing server player; the placement's own result is returned
 * unchanged.
 */
package mod.workling.content.equipment.golemRevival;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

/**
 * The golem pumpkin as an item. A player whose pumpkin just built a golem on a construction block
 * gets one of the pumpkin's jokes.
 */
public class RevivalPumpkinItem extends BlockItem {

    public RevivalPumpkinItem(RevivalPumpkinBlock block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        InteractionResult result = super.place(context);
        // takeMadeGolem is called on every placement before the player check, so it runs even when
        // the placer is not a server player.
        if (GolemPumpkinSpawning.takeMadeGolem(context.getClickedPos()) && context.getPlayer() instanceof ServerPlayer player)
            GolemPumpkinSpawning.tell(player);
        return result;
    }
}
