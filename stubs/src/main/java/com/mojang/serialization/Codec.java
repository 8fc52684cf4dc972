// Stands in for DataFixerUpper's Codec: decodes Gson JSON, failing with a JsonParseException.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    Codec<Boolean> BOOL = json -> {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isBoolean()) {
            throw new JsonParseException("not a boolean: " + json);
        }
        return json.getAsBoolean();
    };

    Codec<String> STRING = json -> {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            throw new JsonParseException("not a string: " + json);
        }
        return json.getAsString();
    };

    /**
     * Takes only Gson JSON and throws JsonParseException on bad input, where DataFixerUpper's
     * parse takes a DynamicOps and returns a DataResult.
     */
    A parse(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) {
                throw new JsonParseException("not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> list.add(parse(element)));
            return list;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return object -> {
            if (!object.has(name)) {
                throw new JsonParseException("missing field " + name);
            }
            try {
                return parse(object.get(name));
            } catch (JsonParseException e) {
                throw new JsonParseException(name + ": " + e.getMessage());
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return object -> object.has(name) ? fieldOf(name).decode(object) : defaultValue;
    }
}
