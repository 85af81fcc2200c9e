// Stand-in for the codec library's JSON format operations (gson trees).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isString() ? DataResult.success(input.getAsString())
            : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Only a JSON number passes here; the library's JsonOps also reads a boolean as 1 or 0.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber() ? DataResult.success(input.getAsNumber())
            : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // Only a JSON boolean passes here; the library's JsonOps also reads a number, true when
        // non-zero.
        return input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean() ? DataResult.success(input.getAsBoolean())
            : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        if (!input.isJsonArray())
            return DataResult.error(() -> "Not a list: " + input);
        List<JsonElement> list = new ArrayList<>();
        input.getAsJsonArray().forEach(list::add);
        return DataResult.success(list);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMapEntries(JsonElement input) {
        if (!input.isJsonObject())
            return DataResult.error(() -> "Not a map: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        input.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }
}
