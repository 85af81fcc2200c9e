// Stand-in for the game's animal. The animals whose own classes the mod never names are plain
// animals of their entity type.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Animal extends AgeableMob {
    private int inLove;

    public Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** Whether the animal eats the item; a plain animal eats nothing. */
    public boolean isFood(ItemStack stack) {
        return false;
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    /** Fed, the animal is ready to breed for a while; the stand-in breeds none and lets it last. */
    public void setInLove(Player player) {
        // Never counts down here, unlike the game, where the timer falls each tick.
        inLove = 600;
    }

    public boolean isInLove() {
        return inLove > 0;
    }
}
