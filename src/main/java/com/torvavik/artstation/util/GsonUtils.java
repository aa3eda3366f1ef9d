package com.torvavik.artstation.util;

import com.google.gson.Gson;

/**
 * Gson 工具: the request bodies are maps written as JSON.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
