/*
 * Loads a properties file from the app's assets once, in the constructor, then answers string, int
 * and long lookups from that in-memory copy.
 */
package com.pelvara.connect.common.core.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigurationLoader {
    private Properties properties;

    public ConfigurationLoader(String fileName, Context context) {
        properties = new Properties();
        AssetManager assetManager = context.getAssets();
        // The stream closes after loading, and any read failure becomes an unchecked
        // RuntimeException, so the constructor fails instead of leaving empty properties.
        try (InputStream is = assetManager.open(fileName)) {
            properties.load(is);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public int getInt(String key) {
        // A missing key gives null here, which parseInt rejects with NumberFormatException;
        // getLong behaves the same way.
        return Integer.parseInt(properties.getProperty(key));
    }

    public long getLong(String key) {
        return Long.parseLong(properties.getProperty(key));
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, Object defValue) {
        // defValue.toString() runs even when the key exists, so a null default throws.
        return properties.getProperty(key, defValue.toString());
    }
}
