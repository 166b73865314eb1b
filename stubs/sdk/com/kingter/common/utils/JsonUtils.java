// Stand-in for the outside com.kingter JSON helper: hands the mapping to Gson (public fields, nested lists).
package com.kingter.common.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T json2bean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String bean2json(Object bean) {
        return GSON.toJson(bean);
    }
}
