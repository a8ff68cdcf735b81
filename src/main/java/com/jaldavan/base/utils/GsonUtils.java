/*
 * Wraps a single Gson instance for converting beans to JSON and back.
 */
package com.jaldavan.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON to beans and back with one shared Gson.
 */
public class GsonUtils {

    private static final Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static <T> T fromLocalJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    /**
     * The Type overload handles generic targets such as lists.
     */
    public static <T> T fromLocalJson(String json, Type typeOfT) {
        return sGson.fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
