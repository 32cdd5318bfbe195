/*
 * Gson conversion helpers sharing one static Gson instance. fromJson and toJson catch any
 * exception, print it and return null, so a null result may mean bad input or a genuine null
 * value. toJsonArray and fromJsonToStringMap let exceptions propagate to the caller.
 */
package com.galtevan.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtil {
    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes each element with the given type and collects the results into one JSON array
     * string, so a two-element list gives "[x,y]". A null list throws NullPointerException.
     */
    public static <T> String toJsonArray(List<T> list, Type type) {
        JsonArray jsonArray = new JsonArray();
        for (T t : list)
            jsonArray.add(gson.toJsonTree(t, type));

        return jsonArray.toString();
    }

    public static Map<String, String> fromJsonToStringMap(String values) {
        // The anonymous TypeToken subclass keeps the full generic type Map<String, String>, which
        // a plain Class object cannot carry.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(values, type);
    }
}
