package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folders pictures are kept in, and their sizes.
 */
public class StorageUtils {
    /**
     * Bytes of a file, or of every file under a folder.
     */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * Deletes everything under a folder, and keeps the folder.
     */
    public static void clear(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }

    /**
     * Where the picture screen keeps each picture it loaded.
     */
    public static File getCacheFolder(Context context) {
        File folder = new File(context.getExternalCacheDir(), "pictures");
        folder.mkdirs();
        return folder;
    }

    /**
     * Where downloaded pictures are saved: a folder of that name among the pictures.
     */
    public static File getDirectory(String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        folder.mkdirs();
        return folder;
    }
}
