/*
 * Reads and writes values in the SharedPreferences held by AppPreferences. The typed getter or
 * putter is picked from the runtime class name of the value or default. Supported types are
 * String, Integer, Boolean, Float and Long. getObject also reads a Base64 string back into a
 * Java-serialized object. AppPreferences.sharedPreferences must be assigned before getValue or
 * putValue runs, while getObject returns null if it is not.
 */
package com.dortania.core.common.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * @功能描述: 存储键值对
 */

public class PreferenceUtils {

    /**
     * 1、读取SP中的值
     * 默认值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getValue(String key, Object defaultObject) {
        // defaultObject must be non-null because its class picks the getter. Example: passing 0
        // autoboxes to Integer and calls getInt.
        String type = defaultObject.getClass().getSimpleName();

        if ("String".equals(type))
            return AppPreferences.sharedPreferences.getString(key, (String) defaultObject);
        else if ("Integer".equals(type))
            return AppPreferences.sharedPreferences.getInt(key, (Integer) defaultObject);
        else if ("Boolean".equals(type))
            return AppPreferences.sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        else if ("Float".equals(type))
            return AppPreferences.sharedPreferences.getFloat(key, (Float) defaultObject);
        else if ("Long".equals(type))
            return AppPreferences.sharedPreferences.getLong(key, (Long) defaultObject);
        // Any other type, such as Double, returns null rather than the default.
        return null;
    }

    /**
     * 2、读取Object，需要读取流后再反序列化为对象
     *
     * @param key
     * @return
     */
    public static Object getObject(String key) {

        if (AppPreferences.sharedPreferences == null)
            return null;

        String productBase64 = AppPreferences.sharedPreferences.getString(key, null);

        if (productBase64 == null)
            return null;

        //读取字节
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

        //封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);

        // A corrupt stream or a class missing at runtime prints a stack trace and falls through to
        // return null.
        try {
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取操作
            return bis.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将key/value存库
     */
    public static void putValue(String key, Object value) {
        // An empty key or a null value writes nothing.
        if (TextUtils.isEmpty(key) || value == null) return;

        String type = value.getClass().getSimpleName();

        SharedPreferences.Editor editor = AppPreferences.sharedPreferences.edit();

        if ("String".equals(type))
            editor.putString(key, (String) value);
        else if ("Integer".equals(type))
            editor.putInt(key, (Integer) value);
        else if ("Boolean".equals(type))
            editor.putBoolean(key, (Boolean) value);
        else if ("Float".equals(type))
            editor.putFloat(key, (Float) value);
        else if ("Long".equals(type))
            editor.putLong(key, (Long) value);

        // An unsupported type commits an editor with no changes. commit writes on the calling
        // thread, and its success result is ignored.
        editor.commit();
    }
}
