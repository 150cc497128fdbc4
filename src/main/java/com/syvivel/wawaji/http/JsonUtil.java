package com.syvivel.wawaji.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
            return null;
        }
    }

    /**
     * 总是返回 ArrayList, 空文本得到空列表
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json) && clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
            for (JSONObject o : JSON.parseArray(json, JSONObject.class)) {
                list.add(inner(o, clazz));
            }
        } else if (!TextUtils.isEmpty(json)) {
            List<T> parsed = JSON.parseArray(json, clazz);
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        return list;
    }

    /**
     * fastjson 建不了非静态内部类 (如 ShopCodeListActivity.CodeBean): 外部实例给 null, 字段逐个填
     */
    private static <T> T inner(JSONObject o, Class<T> clazz) {
        try {
            Constructor<T> c = clazz.getDeclaredConstructor(clazz.getEnclosingClass());
            c.setAccessible(true);
            T bean = c.newInstance((Object) null);
            for (Field f : clazz.getDeclaredFields()) {
                if (!f.isSynthetic() && o.get(f.getName()) != null) {
                    f.setAccessible(true);
                    f.set(bean, TypeUtils.cast(o.get(f.getName()), f.getGenericType(), ParserConfig.getGlobalInstance()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> toArray(String json) {
        return toList(json, String.class);
    }
}
