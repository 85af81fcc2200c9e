// Stand-in for the game's language table: the en_us.json files of every namespace on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;

    private final Map<String, String> table = new HashMap<>();

    private Language() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL root : Collections.list(loader.getResources("assets"))) {
                // Assets inside jars are skipped, so unlike the game the table never holds entries
                // packaged in a jar.
                if (!root.getProtocol().equals("file"))
                    continue;
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null)
                    continue;
                for (java.io.File ns : namespaces) {
                    java.io.File file = new java.io.File(ns, "lang/en_us.json");
                    if (!file.isFile())
                        continue;
                    try (Reader reader = new InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null)
            instance = new Language();
        return instance;
    }

    public String getOrDefault(String key, String fallback) {
        return table.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }
}
