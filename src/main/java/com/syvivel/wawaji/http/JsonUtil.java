/*
 * Wraps fastjson with helpers that return null instead of throwing: parse turns empty or malformed
 * text into null, and the getters map that null to defaults. json2Bean and toList try fastjson
 * first and fall back to the shared Gson instance when fastjson cannot build the class.
 */
package com.syvivel.wawaji.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson 解析工具. 空文本或解析不了的文本: getString 为 null, getInt 为 0, getBoolean 为 false
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Swallows every parse error, so callers cannot tell empty text from bad JSON.
     */
    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 没有的键为 null; 对象和数组返回其 JSON 文本
     */
    public static String getString(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.getString(key);
    }

    public static int getInt(String json, String key) {
        JSONObject object = parse(json);
        // getIntValue also yields 0 for a missing key, so {} and {"k":0} give the same result.
        return object == null ? 0 : object.getIntValue(key);
    }

    public static boolean getBoolean(String json, String key) {
        JSONObject object = parse(json);
        return object != null && object.getBooleanValue(key);
    }

    /**
     * fastjson 建不了的类(非静态内部类, 如 CustomerServiceActivity.ChatMsg)交给 Gson, 它按字段名填值
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            try {
                return GSON.fromJson(json, clazz);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * 总是返回 ArrayList, 空文本得到空列表; 元素类 fastjson 建不了时同 json2Bean 交给 Gson
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            List<T> parsed;
            try {
                parsed = JSON.parseArray(json, clazz);
            } catch (Exception e) {
                // Gson needs a List type token with clazz as its element type to know the element
                // class at runtime.
                parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            }
            // Copying into the fresh list means the returned list is an ArrayList the caller owns.
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    public static List<String> toArray(String json) {
        // Same as toList with String elements, so a JSON string array comes back as a list of its
        // entries.
        return toList(json, String.class);
    }
}
