/*
 * Writes a string to a file under the app's cache directory, creating any subdirectories named in
 * the path, and returns the file, or null if writing fails.
 */
package com.zendavex.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFileWriter {

    public static File writeCacheFile(Context context, String filename, String data) {
        // A path like logs/today.txt splits into directory logs and name today.txt; with no slash
        // the file goes straight into the cache directory.
        int lastSlashIndex = filename.lastIndexOf('/');
        String dir = "";

        if (lastSlashIndex >= 0) {
            dir = filename.substring(0, lastSlashIndex);
            filename = filename.substring(lastSlashIndex + 1);
    }
        File dirFile = new File(context.getCacheDir(), dir);
        dirFile.mkdirs();
        File file = new File(dirFile, filename);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            outputStream.write(data.getBytes(), 0, data.getBytes().length);
            outputStream.flush();
            outputStream.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
