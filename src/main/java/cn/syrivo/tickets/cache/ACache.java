/*
 * get keeps one ACache per cache directory in a static map, so repeated calls share one object,
 * and its synchronized put and getAsObject do not overlap. put writes a value with Java
 * serialization into a file named after the key's hash code, or deletes that file for null;
 * getAsObject reads the value back.
 */
package cn.syrivo.tickets.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache: each key is one file in the app's cache directory ("ACache"), holding a
 * serialized object.
 */
public class ACache {

    /**
     * Keyed by the directory's absolute path and guarded by synchronizing on the map itself in
     * get.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        this.mCacheDir = cacheDir;
        // Created up front so the first put can open its file; put checks again in case the
        // directory was removed after construction.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode as decimal text, so a key whose hashCode is -5 is
        // stored in a file named -5.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        File file = fileOf(key);
        // A null value removes what the key held instead of writing a null object.
        if (value == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write can leave a partial file; deleting it makes a later getAsObject find
            // nothing rather than fail halfway through reading.
            file.delete();
        }
    }

    /** The stored object, or null when nothing (readable) is stored under the key. */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
