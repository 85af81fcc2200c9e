// Stand-in for the game's name tag: used on a living entity, it gives the entity the tag's name and
// is used up.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class NameTagItem extends Item {
    public NameTagItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name == null)
            return InteractionResult.PASS;
        // Unlike the game's, this names any target, alive or not, on either side, and does not
        // make a mob persistent.
        target.setCustomName(name);
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }
}
