/*
 * Wraps one private SharedPreferences file, named shuati unless another name is given, and stores
 * and reads values by their runtime type. put picks the typed setter from the value's class and
 * saves with apply. getSharedPreference picks the typed getter from the default value's class. A
 * value should therefore be read back with a default of the same type it was written with.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按值的类型存取
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        this(context, "shuati");
    }

    public SharedPreferencesHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text, so
            // null becomes the string null.
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but a read right after put already sees the new
        // value in memory.
        editor.apply();
    }

    /**
     * 按默认值的类型读取
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            // If the key holds a different type, the SharedPreferences getter throws
            // ClassCastException instead of returning the default.
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A null or unhandled default reads the key as a String, with null as the fallback.
        return sharedPreferences.getString(key, null);
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
