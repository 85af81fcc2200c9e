// Stand-in for the game's advancements of the loaded data: those found on the class path under
// data/<namespace>/advancement/<path>.json, with their display title and description as plain
// strings and the names of their criteria.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    public ServerAdvancementManager(ClassLoader loader) {
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                // Class path entries inside jars are skipped, so only advancements in plain
                // directories are found; the game's manager reads them from the loaded data packs
                // instead.
                if (!url.getProtocol().equals("file"))
                    continue;
                Path data = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        Path rel = data.relativize(file);
                        if (rel.getNameCount() > 2 && rel.getName(1).toString().equals("advancement")) {
                            String path = rel.subpath(2, rel.getNameCount()).toString().replace(java.io.File.separatorChar, '/');
                            Identifier id = Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
                            try (Reader reader = Files.newBufferedReader(file)) {
                                advancements.put(id, new AdvancementHolder(id, read(JsonParser.parseReader(reader).getAsJsonObject())));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Advancement read(JsonObject json) {
        Optional<DisplayInfo> display = Optional.ofNullable(json.getAsJsonObject("display")).map(d -> new DisplayInfo(
            Component.literal(d.get("title").getAsString()), Component.literal(d.get("description").getAsString())));
        return new Advancement(display, List.copyOf(json.getAsJsonObject("criteria").keySet()));
    }

    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
