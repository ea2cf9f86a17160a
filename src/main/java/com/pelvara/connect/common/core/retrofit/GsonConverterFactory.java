/*
 * Retrofit asks this factory for one converter per body type; both directions resolve Gson's
 * TypeAdapter for that exact Type when the converter is made, not for each body, and every
 * converter shares the single Gson passed to create. Only the response side also receives that
 * Gson instance.
 */
package com.pelvara.connect.common.core.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Same as Retrofit's Gson factory, except that responses go through this package's
 * GsonResponseBodyConverter, which falls back to the version envelope when a body does not parse.
 * Request bodies are written as JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // getAdapter throws when Gson cannot build an adapter for the type, so an unsupported body
        // type fails when Retrofit asks for the converter, not when a response arrives.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(adapter);
    }

    private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        /**
         * Every request body is labelled JSON with charset UTF-8, and RequestBody.create encodes
         * the String with the charset named in this media type.
         */
        private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
        }
    }
}
