/*
 * Wraps NBT ops with registry context for codecs that must resolve registry entries while reading
 * or writing tags.
 */
package mod.workling.foundation.utility;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * NBT ops that know the registries, for codecs whose values name registry entries.
 */
public final class RegistryNbt {

	private RegistryNbt() {
	}

	/** NBT ops carrying the registries as context. */
	public static DynamicOps<Tag> ops(HolderLookup.Provider registries) {
		// The returned ops wrap NbtOps.INSTANCE, so encoding still produces plain NBT tags.
		return registries.createSerializationContext(NbtOps.INSTANCE);
	}
}
