package com.ralberia.data;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small string cache kept as files in the app's cache dir ("ACache" folder), one file per key.
 * Entries stay until the system or the user clears the cache.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    // Keys may be "" or hold characters a file name can't, so files are named by the key's hash.
    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            FileUtils.writeStringToFile(file(key), value, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the value saved under key, or null when there is none
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try {
            return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
