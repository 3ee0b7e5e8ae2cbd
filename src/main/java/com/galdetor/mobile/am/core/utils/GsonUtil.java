package com.galdetor.mobile.am.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text to beans, lists and maps and back (Gson, field names as in the beans).
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /** null json gives null */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return json == null ? null : gson.fromJson(json, cls);
    }

    /** type: a TypeToken list type, e.g. ArrayList&lt;Bean&gt; */
    public static List<?> jsonToList(String json, Type type) {
        return json == null ? null : gson.fromJson(json, type);
    }

    /** A JSON object of strings, read into a HashMap. */
    public static Map<String, String> jsonToMap(String json) {
        return json == null ? null : gson.<HashMap<String, String>>fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /** type: a TypeToken map type, e.g. Hashtable&lt;String, Bean&gt; */
    public static <T> T jsonToMap(String json, Type type) {
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
