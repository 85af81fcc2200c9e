package mod.workling;

import java.util.function.Supplier;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.foundation.registry.BlockEntityEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block entity types.
 */
public class AllBlockEntityTypes {

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Workling.ID);

    public static final BlockEntityEntry<AndesiteGolemChestBlockEntity> ANDESITE_GOLEM_CHEST = blockEntity("andesite_golem_chest",
        (pos, state) -> new AndesiteGolemChestBlockEntity(AllBlockEntityTypes.ANDESITE_GOLEM_CHEST.get(), pos, state),
        AllBlocks.ANDESITE_GOLEM_CHEST);

    @SafeVarargs
    static <T extends BlockEntity> BlockEntityEntry<T> blockEntity(String name, BlockEntityType.BlockEntitySupplier<T> factory,
            Supplier<? extends Block>... blocks) {
        return new BlockEntityEntry<>(BLOCK_ENTITY_TYPES.register(name, () -> {
            Block[] valid = new Block[blocks.length];
            for (int i = 0; i < blocks.length; i++)
                valid[i] = blocks[i].get();
            return new BlockEntityType<>(factory, valid);
        }));
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
