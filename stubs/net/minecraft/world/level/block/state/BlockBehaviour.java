// Stand-in for the game's block behaviour base: block properties and the hooks the level calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** A player's use of the block with the item in hand; by default it passes on to the empty hand. */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /** The block's outline; a full cube unless the block says otherwise. */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** The redstone signal the block sends out toward the direction; none unless the block says otherwise. */
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    /** The state this block takes after a neighbour changed; the level sets it if it differs. */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    /** A neighbour of this block changed; nothing happens unless the block says otherwise. */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.Block neighborBlock,
            net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {
    }

    public static class Properties {
        public boolean air;
        public boolean replaceable;
        public boolean hasCollision = true;
        boolean randomlyTicks;
        float destroyTime;
        float explosionResistance;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.properties;
            p.air = o.air;
            p.replaceable = o.replaceable;
            p.hasCollision = o.hasCollision;
            p.randomlyTicks = o.randomlyTicks;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            return p;
        }

        /**
         * In the game air() only marks the block as air; here it also makes it replaceable and
         * removes collision, which the game's air block sets for itself.
         */
        public Properties air() {
            air = true;
            replaceable = true;
            hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        public Properties randomTicks() {
            randomlyTicks = true;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            // The game clamps a negative explosion resistance to zero; this stub stores the value
            // as given.
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }
    }
}
