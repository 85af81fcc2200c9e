// Stand-in for the game's tag loading: binds the tags found in the data on the class path
// (data/<namespace>/tags/<registry>/<name>.json, plain ids in "values") to the registered values.
package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class TagLoader {
    private TagLoader() {}

    public static void loadAll(ClassLoader loader) {
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                // Only directories on the class path are scanned, so tag files packed inside jars
                // are skipped, whereas the game reads tags from every data pack, including those
                // inside jars.
                if (!url.getProtocol().equals("file"))
                    continue;
                Path data = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(file);
                        if (rel.getNameCount() > 3 && rel.getName(1).toString().equals("tags"))
                            load(rel.getName(0).toString(), rel.subpath(2, rel.getNameCount()).toString().replace(java.io.File.separatorChar, '/'), file);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load(String namespace, String path, Path file) throws IOException {
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            String folder = registry.key().identifier().getPath() + "/";
            if (path.startsWith(folder)) {
                String name = path.substring(folder.length(), path.length() - ".json".length());
                try (Reader reader = Files.newBufferedReader(file)) {
                    List<JsonElement> values = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").asList();
                    bind(registry, Identifier.fromNamespaceAndPath(namespace, name), values);
                }
                return;
            }
        }
    }

    /** As in the game, a tag that names a value nobody registered is not loaded, and says so. */
    private static <T> void bind(Registry<T> registry, Identifier tagId, List<JsonElement> values) {
        List<String> missing = values.stream().map(JsonElement::getAsString).filter(id -> !registry.containsKey(Identifier.parse(id))).toList();
        if (!missing.isEmpty()) {
            System.err.println("Couldn't load tag " + tagId + " as it is missing following references: " + missing);
            return;
        }
        TagKey<T> tag = TagKey.create(registry.key(), tagId);
        for (JsonElement value : values)
            registry.bindTag(tag, registry.getValue(Identifier.parse(value.getAsString())));
    }
}
