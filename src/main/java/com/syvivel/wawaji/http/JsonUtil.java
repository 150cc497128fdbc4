package com.syvivel.wawaji.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * fastjson 解析工具. 空文本或解析不了的文本: getString 为 null, getInt 为 0, getBoolean 为 false
 */
public class JsonUtil {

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
        return object == null ? 0 : object.getIntValue(key);
    }

    public static boolean getBoolean(String json, String key) {
        JSONObject object = parse(json);
        return object != null && object.getBooleanValue(key);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            try {
                return fill(JSON.parseObject(json), clazz);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * fastjson 建不了的类(如非 public 的内部类, 只有带参构造): 用构造方法建空对象, 再按字段名填值
     */
    private static <T> T fill(JSONObject object, Class<T> clazz) throws Exception {
        Constructor<?> c = clazz.getDeclaredConstructors()[0];
        c.setAccessible(true);
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        T bean = clazz.cast(c.newInstance(args));
        for (Field f : clazz.getDeclaredFields()) {
            if (!f.isSynthetic() && object.containsKey(f.getName())) {
                f.setAccessible(true);
                f.set(bean, object.getObject(f.getName(), f.getType()));
            }
        }
        return bean;
    }

    /**
     * 总是返回 ArrayList, 空文本得到空列表
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    public static List<String> toArray(String json) {
        return toList(json, String.class);
    }
}
