/*
 * Builds the Gson instance for the Retrofit converters, with custom adapters so that loosely typed
 * server values still map to Date and Boolean. Dates are read and written by separate adapters in
 * different formats.
 */
package com.pelvara.connect.common.core.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pelvara.connect.utils.Logger;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RetrofitGsonBuilder {

    /**
     * Used only when writing dates, so output carries milliseconds and a zone offset.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Used only when reading dates sent as strings.
     */
    private static final String DATE_PATTERN_YYYY_MM_DD = "yyyy-MM-dd";

    public RetrofitGsonBuilder() {

    }


    public static Gson build() {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
                // Numbers are taken as milliseconds since the epoch, so 1500 becomes 1.5 seconds
                // past it.
                if (jsonPrimitive.isNumber()) {
                    return new Date(jsonPrimitive.getAsLong());
                } else {
                    // A new formatter per call, since SimpleDateFormat keeps mutable state and is
                    // not thread-safe. Parsing reads only a leading year-month-day, so a full
                    // timestamp string yields midnight local time of that day and its time part is
                    // dropped.
                    SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN_YYYY_MM_DD);
                    try {
                        return format.parse(jsonPrimitive.getAsString());
                    } catch (ParseException e) {
                        Logger.e("JsonParseException =" + e.getMessage());
                        throw new JsonParseException(e);
                    }
                }

            }
        });

        builder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date donateDate, Type typeOfSrc, JsonSerializationContext context) {
                SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
                String donateDateStr = format.format(donateDate);
                return new JsonPrimitive(donateDateStr);
            }
        });

        builder.registerTypeAdapter(Boolean.class, new JsonDeserializer<Boolean>() {
            @Override
            public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                // A JSON null stays null rather than becoming false.
                Boolean result = null;
                if (!json.isJsonNull()) {
                    JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
                    if (jsonPrimitive.isBoolean()) {
                        result = json.getAsBoolean();
                    } else if (jsonPrimitive.isNumber()) {
                        // Any nonzero number is true; getAsInt truncates first, so 0.5 becomes 0
                        // and gives false.
                        result = (json.getAsInt() == 0 ? false : true);
                    } else {
                        // Only the text true, in any case, gives true; other text such as 1 or yes
                        // gives false.
                        result = Boolean.valueOf(jsonPrimitive.getAsString());
                    }
                }
                Logger.e("result=" + result);
                return result;
            }
        });

        return builder.create();
    }


}
