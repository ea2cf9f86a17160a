/*
 * Gives Gson the JSON key for each field by its exact Java name: deviceID becomes device_id, id
 * becomes infowall_id, and any other field, such as name, keeps its own name.
 */
package com.pelvara.connect.data.local.strategy;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public class UpdateInfowallStrategy implements FieldNamingStrategy {
    private final String
            SERIALIZE_INFOWALL_ID = "infowall_id",
            SERIALIZE_DEVICE_ID = "device_id";

    @Override
    public String translateName(Field f) {
        if (f.getName().equals("deviceID")) {
            return SERIALIZE_DEVICE_ID;
        } else if (f.getName().equals("id")) {
            return SERIALIZE_INFOWALL_ID;
        }
        return f.getName();
    }
}
