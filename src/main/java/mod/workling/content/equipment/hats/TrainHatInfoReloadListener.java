/*
 * Rebuilds, on every client resource reload, a table from entity type to hat placement, and
 * answers lookups from it with TrainHatInfo.DEFAULT for any type missing from the table. Each JSON
 * under the train_hat_info folder is named after an entity type id in its own namespace. Files for
 * unregistered types are skipped. The table is replaced in one assignment, so getHatInfoFor always
 * sees either the whole old table or the whole new one.
 */
package mod.workling.content.equipment.hats;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Loads where hats sit on each entity type from the client resources: one file a type,
 * {@code <namespace>/train_hat_info/<entity>.json}, with {@code part}, {@code offset} ({@code [x, y, z]}
 * in pixels) and {@code scale}. Types without a file wear their hat as {@link TrainHatInfo#DEFAULT}.
 */
public class TrainHatInfoReloadListener implements ResourceManagerReloadListener {

	public static final String FOLDER = "train_hat_info";

	private static Map<EntityType<?>, TrainHatInfo> hatInfos = Map.of();

	public static TrainHatInfo getHatInfoFor(Entity entity) {
		return hatInfos.getOrDefault(entity.getType(), TrainHatInfo.DEFAULT);
	}

	@Override
	public void onResourceManagerReload(ResourceManager resourceManager) {
		Map<EntityType<?>, TrainHatInfo> loaded = new HashMap<>();
		resourceManager.listResources(FOLDER, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
			String path = id.getPath();
			// Strips the folder prefix and the extension, so ns:train_hat_info/worker.json becomes
			// ns:worker. A file in a subfolder keeps it: train_hat_info/a/b.json looks up a/b.
			Identifier type = id.withPath(path.substring(FOLDER.length() + 1, path.length() - ".json".length()));
			BuiltInRegistries.ENTITY_TYPE.getOptional(type).ifPresent(entityType -> loaded.put(entityType, read(resource)));
		});
		// An immutable copy. read never returns null, which Map.copyOf would reject.
		hatInfos = Map.copyOf(loaded);
	}

	private static TrainHatInfo read(Resource resource) {
		try (Reader reader = resource.openAsReader()) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			// A missing key, or an offset with fewer than three numbers, throws out of the reload
			// rather than falling back to the default.
			JsonArray offset = json.getAsJsonArray("offset");
			return new TrainHatInfo(json.get("part").getAsString(),
				new Vec3(offset.get(0).getAsDouble(), offset.get(1).getAsDouble(), offset.get(2).getAsDouble()),
				json.get("scale").getAsFloat());
		} catch (IOException e) {
			// Wrapped so the failure can leave the forEach lambda, which cannot throw checked
			// exceptions.
			throw new UncheckedIOException(e);
		}
	}
}
