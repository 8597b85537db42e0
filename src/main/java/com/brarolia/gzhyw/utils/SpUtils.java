/*
 * Stores and reads values in one private preferences file. Booleans are kept as booleans and every
 * other value as a string.
 */
package com.brarolia.gzhyw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarolia.gzhyw.app.AMTApplication;

public class SpUtils {
    private static SharedPreferences sp() {
        return AMTApplication.getContext().getSharedPreferences("gzhyw", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are saved through toString, so an Integer 5 comes back as the String
            // "5". Passing null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any non-Boolean default is cast to String, so a default must be a String or null.
        return sp.getString(key, (String) defaultValue);
    }
}
