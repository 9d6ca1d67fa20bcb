/*
 * Keeps the values as text in one Properties file, mmkv/mmkv.default under the app's files dir,
 * read when the default instance is first made and rewritten whole on every put or removal; bytes
 * go in as Base64.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for Tencent's MMKV key-value store (its native library does not load on the JVM): the
 * members the app calls, kept in one properties file under the app's files dir, written through on
 * every change.
 */
public class MMKV {

    private static File root;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    public static String initialize(Context context) {
        root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        defaultInstance = null;
        return root.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (root == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(root, "mmkv.default"));
        }
        return defaultInstance;
    }

    /** defaultMMKV under its R8 name. */
    public static MMKV b() {
        return defaultMMKV();
    }

    private synchronized MMKV put(String key, String value) {
        values.setProperty(key, value);
        save();
        return this;
    }

    private synchronized void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    public MMKV putString(String key, String value) {
        return value == null ? remove(key) : put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public MMKV putLong(String key, long value) {
        return put(key, Long.toString(value));
    }

    public long getLong(String key, long defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Long.parseLong(v);
    }

    public MMKV putInt(String key, int value) {
        return put(key, Integer.toString(value));
    }

    public int getInt(String key, int defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Integer.parseInt(v);
    }

    public boolean encode(String key, byte[] value) {
        put(key, Base64.encodeToString(value, Base64.NO_WRAP));
        return true;
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String v = values.getProperty(key);
        return v == null ? defaultValue : Base64.decode(v, Base64.NO_WRAP);
    }

    public synchronized MMKV remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
        return this;
    }

    /** Every change is written through already. */
    public void sync() {
    }

    public synchronized String[] allKeys() {
        return values.stringPropertyNames().toArray(new String[0]);
    }

    /** allKeys() under its R8 name. */
    public String[] a() {
        return allKeys();
    }
}
