/*
 * Converts between objects and JSON text through one shared Gson instance.
 */
package com.rsung.dhbplugin.json;

import com.google.gson.Gson;

/**
 * Desp:JSON与对象互转(Gson)
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The object as JSON text. */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** The text read as an object of that class; null for null or malformed text. */
    public static Object fromJson(String json, Class<?> type) {
        if (json == null) {
            return null;
        }
        try {
            // Malformed text throws JsonSyntaxException, which is a RuntimeException, so it
            // becomes null.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
