/*
 * Picks the downloads folder once at start: app-specific external storage when there is some,
 * otherwise a folder inside internal storage.
 */
package com.garreria.kerkrteacher.media;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * Sets up, once at start, the folders the app writes to.
 */
public class AppInitializer {
    private static File downloadDir;

    public static void init(Application application) {
        downloadDir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir gives null when shared storage is not available, hence the internal
        // fallback.
        if (downloadDir == null) {
            downloadDir = new File(application.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        downloadDir.mkdirs();
    }

    /**
     * Where downloaded files such as a new APK go; null before init.
     */
    public static File getDownloadDir() {
        return downloadDir;
    }
}
