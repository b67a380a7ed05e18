package cn.syrivo.tickets.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences access by file name (the app uses ConstansUtil.FILE_NAME, "txpcConfig").
 * Objects (save/get) are kept as text in the same file: a Serializable object as Base64 of its
 * serialized form, any other bean as its JSON (JsonUtil) with its class name.
 */
public class SharePrefUtil {

    private static final String TAG = "SharePrefUtil";
    private static final String SERIAL_PREFIX = "ser:";
    private static final String JSON_PREFIX = "json:";

    private static SharedPreferences prefs(String fileName, Context context) {
        // The application context is used so that no activity is held. MODE_PRIVATE keeps the file
        // to this app.
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(String fileName, String key, String value, Context context) {
        // commit writes synchronously on the calling thread before returning.
        prefs(fileName, context).edit().putString(key, value).commit();
    }

    public static String getString(String fileName, String key, String defValue, Context context) {
        try {
            return prefs(fileName, context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String fileName, String key, boolean value, Context context) {
        prefs(fileName, context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String fileName, String key, boolean defValue, Context context) {
        try {
            return prefs(fileName, context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Stores an object under the key; null removes it. */
    public static void save(String fileName, String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(fileName, context).edit();
        if (value == null) {
            editor.remove(key).commit();
            return;
        }
        String text = null;
        // Serializable values try binary form first. If writeObject fails, for example on a
        // non-serializable field, JSON is used.
        if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                // NO_WRAP keeps the Base64 on one line; get decodes with the same flag.
                text = SERIAL_PREFIX + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                // a field that cannot be serialized: fall back to JSON
                text = null;
            }
        }
        if (text == null) {
            // The format is "json:<class name>\n<json>". get splits at the first newline, so the
            // JSON part may itself contain newlines.
            text = JSON_PREFIX + value.getClass().getName() + "\n" + JsonUtil.objectToJsonObject(value);
        }
        editor.putString(key, text).commit();
    }

    /** The object saved under the key, or null when there is none (or it can no longer be read). */
    public static Object get(String fileName, String key, Context context) {
        String text = getString(fileName, key, null, context);
        if (text == null) {
            return null;
        }
        try {
            // The prefix decides the format. Text with neither prefix, such as one written by
            // putString, gives null.
            if (text.startsWith(SERIAL_PREFIX)) {
                byte[] bytes = Base64.decode(text.substring(SERIAL_PREFIX.length()), Base64.NO_WRAP);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                try {
                    return in.readObject();
                } finally {
                    in.close();
                }
            }
            if (text.startsWith(JSON_PREFIX)) {
                // With no newline, indexOf returns -1 and substring throws; the catch below turns
                // that into null.
                int newline = text.indexOf('\n');
                String className = text.substring(JSON_PREFIX.length(), newline);
                // The class is loaded by its stored name, so renaming or moving the bean class
                // makes saved values unreadable.
                Class<?> cls = Class.forName(className, true, SharePrefUtil.class.getClassLoader());
                return JsonUtil.jsonToBean(new JSONObject(text.substring(newline + 1)), cls);
            }
        } catch (Exception e) {
            // Any failure, including an incompatible class version, is logged and reads as no
            // value.
            Log.w(TAG, "get " + key + ": " + e);
        }
        return null;
    }
}
