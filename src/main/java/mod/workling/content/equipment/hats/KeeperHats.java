/*
 * Maps each supported mob type to where the keeper hat sits on its model, with a separate pose for
 * babies where one is given. The static initializer fills two maps through put when the class
 * loads. The of method reads them, preferring the baby map and falling back to the adult one.
 * HatRenderData calls of only when the entity's hat is the blaze keeper hat, and stores the
 * result, which may be null, in the render state.
 */
package mod.workling.content.equipment.hats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import org.jspecify.annotations.Nullable;

/**
 * Per-mob placement of the keeper hat, with optional overrides for babies.
 */
public final class KeeperHats {
	private KeeperHats() {}

	public static final float SINK = 1.75f;

	/**
	 * Placement of a hat on the model part at {@code path}: offset {@code x, y, z}, uniform
	 * {@code scale}, and the {@code follow} flag.
	 */
	public record Entry(String path, float x, float y, float z, float scale, boolean follow) {
		/**
		 * Most table rows use this five-argument form, which leaves follow false; only the donkey,
		 * goat, horse and mule rows pass a sixth argument to set it.
		 */
		public Entry(String path, float x, float y, float z, float scale) {
			this(path, x, y, z, scale, false);
		}
	}

	/**
	 * Every registered type has an adult entry, and a type missing here has no keeper placement at
	 * all.
	 */
	private static final Map<EntityType<?>, Entry> ADULT = new HashMap<>();
	/**
	 * Holds only the baby overrides; a type absent here uses its adult entry for babies too.
	 */
	private static final Map<EntityType<?>, Entry> BABY = new HashMap<>();

	/**
	 * A null baby skips the baby map, which is what lets the fallback in of apply. Calling put
	 * again for a type overwrites its adult entry.
	 */
	private static void put(EntityType<?> type, Entry adult, @Nullable Entry baby) {
		ADULT.put(type, adult);
		if (baby != null) BABY.put(type, baby);
	}

	/** @return the baby entry for babies that have one, otherwise the adult entry, or null for types without one. */
	@Nullable
	public static Entry of(EntityType<?> type, boolean baby) {
		// For a baby parrot, which has no baby entry, this test fails and the adult parrot entry
		// from the next line is returned.
		if (baby && BABY.containsKey(type)) return BABY.get(type);
		// Covers adults and baby types without an override; a type never passed to put yields
		// null.
		return ADULT.get(type);
	}

	static { // one pose per mob; babies get their own where given
		// Paths are chains of part names joined by slashes. The adult and baby rows of one type
		// may name different parts, as the chicken, donkey, goat, mule and wolf rows do.
		put(EntityTypes.ARMADILLO,    new Entry("body/head/head_cube", 0.0f, -0.71f, -1.16f, 0.42f), new Entry("body/head/head_cube", 0.0f, -2.039f, -0.301f, 0.3f));
		put(EntityTypes.BEE,          new Entry("bone/body", 0.0f, -4.0f, -2.5f, 0.744f), new Entry("bone/body", 0.0f, -2.0f, -1.0f, 0.31f));
		put(EntityTypes.CAMEL,        new Entry("body/head", 0.0f, -21f, -11.5f, 0.744f), new Entry("body/head", 0.0f, -12f, -5f, 0.388f));
		put(EntityTypes.CAT,          new Entry("head", 0.0f, -2f, -0.5f, 0.47f), new Entry("head", 0.0f, -3f, -0.875f, 0.388f));
		put(EntityTypes.CHICKEN,      new Entry("head", 0.0f, -6f, -0.5f, 0.425f), new Entry("body", 0.0f, -2.25f, 1.25f, 0.31f));
		put(EntityTypes.COW,          new Entry("head", 0.0f, -4f, -3f, 0.85f), new Entry("head", 0.0f, -4.569f, -2.333f, 0.465f));
		put(EntityTypes.DONKEY,       new Entry("head_parts/head", 0.0f, -11f, 1.5f, 0.732f, true), new Entry("body/head_parts/head/head_r1", -1f, -3.6f, -3.9f, 0.465f, true));
		put(EntityTypes.FOX,          new Entry("head", 1f, -2f, -2f, 0.55f), new Entry("head", 0.0f, -2.125f, -2.625f, 0.465f));
		put(EntityTypes.GOAT,         new Entry("head/nose", -0.5f, -4.0f, 0.0f, 0.5f, true), new Entry("head/HeadMain", 0.0f, -2.5f, -1.0f, 0.31f, true));
		put(EntityTypes.HORSE,        new Entry("head_parts/head", 0.0f, -11.0f, 1.5f, 0.579f, true), new Entry("head_parts/head", 0.0f, -3.948f, -2.205f, 0.465f, true));
		put(EntityTypes.LLAMA,        new Entry("head", 0.0f, -16f, -3f, 0.85f), new Entry("head", 0.0f, -9f, -2f, 0.465f));
		put(EntityTypes.MOOSHROOM,    new Entry("head", 0.0f, -4f, -3f, 0.85f), new Entry("head", 0.0f, -4.569f, -2.333f, 0.465f));
		put(EntityTypes.MULE,         new Entry("head_parts/head", 0.0f, -11f, 1.5f, 0.692f, true), new Entry("body/head_parts/head/head_r1", -1f, -3.6f, -3.9f, 0.465f, true));
		put(EntityTypes.OCELOT,       new Entry("head", 0.0f, -2f, -0.5f, 0.47f), new Entry("head", 0.0f, -3f, -0.875f, 0.388f));
		put(EntityTypes.PANDA,        new Entry("head", 0f, -5f, 0.5f, 1.381f), new Entry("head", 0f, -3f, -2.5f, 0.542f));
		// Parrot is the only row with a null baby entry, so baby parrots share the adult pose.
		put(EntityTypes.PARROT,       new Entry("head", 0.0f, -2.39f, -0.84f, 0.32f), null);
		put(EntityTypes.PIG,          new Entry("head", 0.0f, -4f, -4f, 0.85f), new Entry("head", 0.0f, -5f, -2f, 0.542f));
		put(EntityTypes.POLAR_BEAR,   new Entry("head", 0.0f, -3f, 0.5f, 0.8f), new Entry("head", 0.0f, -2.625f, -2.25f, 0.465f));
		put(EntityTypes.RABBIT,       new Entry("body/head", 0.0f, -3f, -1.5f, 0.531f), new Entry("body/head", 0.0f, -3f, -1.0f, 0.388f));
		put(EntityTypes.SHEEP,        new Entry("head", 0.0f, -4f, -2f, 0.637f), new Entry("head", 0.0f, -4.5f, -1f, 0.388f));
		put(EntityTypes.SNIFFER,      new Entry("bone/body/head", 0f, -7.5f, -6f, 1.381f), new Entry("bone/body/head", 0f, -4.25f, -3f, 0.775f));
		put(EntityTypes.TRADER_LLAMA, new Entry("head", 0.0f, -16f, -3f, 0.85f), new Entry("head", 0.0f, -9f, -2f, 0.465f));
		put(EntityTypes.TURTLE,       new Entry("head", 0.0f, -1f, 0.0f, 0.637f), new Entry("head", 0.0f, -2f, -1.5f, 0.25f));
		put(EntityTypes.WOLF,         new Entry("head/real_head", 1.0f, -3f, 0f, 0.5f), new Entry("head", 0.01f, -3.25f, -0.5f, 0.465f));
	}
}
