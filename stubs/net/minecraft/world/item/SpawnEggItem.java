// Stand-in for the game's spawn egg: an item for one entity type, found again by that type. Used on a
// block it spawns its type there, as the game's egg does (no spawner or entity data handling).
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
        BY_ID.put(type, this);
    }

    /** Spawns the type in the clicked block when it is passable, else against the clicked face. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level))
            return InteractionResult.SUCCESS;
        BlockPos clicked = context.getClickedPos();
        BlockPos pos = level.getBlockState(clicked).getCollisionShape(level, clicked).isEmpty()
            ? clicked : clicked.relative(context.getClickedFace());
        // Unlike the game's egg, the egg's custom name is not given to the entity and no game
        // event is sent.
        if (type.spawn(level, pos, EntitySpawnReason.SPAWN_ITEM_USE) != null
                && (context.getPlayer() == null || !context.getPlayer().isCreative()))
            context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    public EntityType<?> getType() {
        return type;
    }

    public static Optional<SpawnEggItem> byId(EntityType<?> type) {
        return Optional.ofNullable(BY_ID.get(type));
    }
}
