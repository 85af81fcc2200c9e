/*
 * Declares the item data components used for packages, clipboards and fuel, and binds their
 * deferred register to the mod event bus. Every type is saved with its item, and only FUEL also
 * has a network codec.
 */
package mod.workling;

import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;

import mod.workling.content.equipment.clipboard.ClipboardContent;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's item data components. Each type is built at once, so callers hold the type itself, and is
 * registered with the rest.
 */
public class AllDataComponents {

    /**
     * Kept above the fields because their initialisers call register, which adds to this.
     */
    private static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, Workling.ID);

    /** The address a package is sent to. */
    public static final DataComponentType<String> PACKAGE_ADDRESS = register("package_address", b -> b.persistent(Codec.STRING));
    /** The items packed in a package. */
    public static final DataComponentType<ItemContainerContents> PACKAGE_CONTENTS = register("package_contents",
        b -> b.persistent(ItemContainerContents.CODEC));
    /** The pages written on a clipboard. */
    public static final DataComponentType<ClipboardContent> CLIPBOARD_CONTENT = register("clipboard_content",
        b -> b.persistent(ClipboardContent.CODEC));
    /** The fluid in a fuel tank. */
    public static final DataComponentType<SimpleFluidContent> FUEL = register("fuel",
        b -> b.persistent(SimpleFluidContent.CODEC).networkSynchronized(SimpleFluidContent.STREAM_CODEC));

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        // Builds the type immediately, and the deferred register's supplier then hands back this
        // same instance. The field and the registry entry are therefore one object, and callers
        // need no get.
        DataComponentType<T> type = builder.apply(DataComponentType.builder()).build();
        DATA_COMPONENTS.register(name, () -> type);
        return type;
    }

    /**
     * Without this call the prebuilt types are never put in the registry.
     */
    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
