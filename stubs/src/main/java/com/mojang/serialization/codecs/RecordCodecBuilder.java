// Stands in for DataFixerUpper's RecordCodecBuilder: a record's codec from its fields, decoding only.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private static JsonObject object(JsonElement json) {
        if (!json.isJsonObject()) {
            throw new JsonParseException("not an object: " + json);
        }
        return json.getAsJsonObject();
    }

    public static final class Instance<O> {
        /**
         * Only one-field and four-field groups exist here, where DataFixerUpper's Instance.group
         * takes up to sixteen; the inst argument goes unused.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return (inst, constructor) -> json -> constructor.apply(a.field.decode(object(json)));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return (inst, constructor) -> json -> {
                JsonObject object = object(json);
                return constructor.apply(a.field.decode(object), b.field.decode(object), c.field.decode(object), d.field.decode(object));
            };
        }
    }

    public interface P1<O, A> {
        Codec<O> apply(Instance<O> inst, Function<A, O> constructor);
    }

    public interface P4<O, A, B, C, D> {
        Codec<O> apply(Instance<O> inst, Function4<A, B, C, D, O> constructor);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
