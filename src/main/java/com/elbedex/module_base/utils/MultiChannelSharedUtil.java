/*
 * Stores and reads single values in one private SharedPreferences file. The typed put or get is
 * chosen from the runtime class of the value, or of the default.
 */
package com.elbedex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file. getParam answers in the type of the
 * default (String, Integer, Boolean, Long, Float).
 */
public class MultiChannelSharedUtil {
    private static final String FILE_NAME = "farm_game_share";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value removes the key, so a later getParam returns the default.
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Other types, such as Double, are stored as their toString() and must be read back
            // with a String default.
            editor.putString(key, object.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // The default must have the type the key was stored with; a Long written from
        // System.currentTimeMillis() and read with an Integer default makes SharedPreferences
        // throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else {
            // A null default reads the key as a String and gives null when the key is absent.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }
}
