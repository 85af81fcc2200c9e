// Stand-in for the loader's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {}

    public static final Registry<FluidType> FLUID_TYPES = BuiltInRegistries.create(Keys.FLUID_TYPES);
    public static final Registry<net.neoforged.neoforge.attachment.AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.create(Keys.ATTACHMENT_TYPES);

    public static final class Keys {
        private Keys() {}

        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "fluid_type"));
        public static final ResourceKey<Registry<net.neoforged.neoforge.attachment.AttachmentType<?>>> ATTACHMENT_TYPES =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));
    }
}
