/*
 * Loads a properties file, decoded as UTF-8, in the constructor and serves typed lookups with
 * defaults; the numeric getters fall back to the default both on a missing key and on text that
 * does not parse.
 */
package com.netease.loginapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PropertyReader {

    public Properties properties;

    public PropertyReader(File file) throws UnsupportedEncodingException, FileNotFoundException, IOException {
        if (file == null) {
            throw new FileNotFoundException("No property file found");
        }
        properties = new Properties();
        properties.load(new InputStreamReader(new FileInputStream(file), "utf-8"));
    }

    public float getFloat(String key, float defaultValue) {
        try {
            // A missing key returns defaultValue + "", which parses back to the default; an entry
            // such as "abc" throws and is caught, so getFloat("k", 1.5f) gives 1.5 either way.
            return Float.valueOf(getString(key, defaultValue + ""));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.valueOf(getString(key, defaultValue + ""));
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
