package com.norvalia.pdfcreator.utils;

import android.content.Context;

import java.io.File;

/**
 * Scratch files of the PDF creator, kept in one folder of the app's cache.
 */
public class FileManager {
    private static FileManager instance;

    public static synchronized FileManager getInstance() {
        if (instance == null)
            instance = new FileManager();
        return instance;
    }

    private File tempFolder(Context context) {
        File folder = new File(context.getCacheDir(), "pdfcreator");
        folder.mkdirs();
        return folder;
    }

    /**
     * Deletes every file of the scratch folder.
     */
    public void cleanTempFolder(Context context) {
        File[] files = tempFolder(context).listFiles();
        if (files != null)
            for (File file : files)
                file.delete();
    }

    /**
     * A new, not yet written file name in the scratch folder, ending in "." + extension.
     */
    public File createTempFile(Context context, String extension, boolean deleteOnExit) {
        File file = new File(tempFolder(context), "TEMP" + System.currentTimeMillis() + "." + extension);
        if (deleteOnExit)
            file.deleteOnExit();
        return file;
    }
}
