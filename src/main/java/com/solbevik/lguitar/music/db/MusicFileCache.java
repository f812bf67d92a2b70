package com.solbevik.lguitar.music.db;

import android.content.Context;

import com.solbevik.lguitar.tan8staff.util.FileUtil;

import java.io.File;

/**
 * A Music File Cache That Represents Abstract Concept Of File I/O No Matter How
 * Or Where The File that used and would be created will resides.
 */
public class MusicFileCache
{
    /**
     * Stays null if the app cache directory does not exist; every method then works against a null
     * parent.
     */
    private File cacheDir;

    /**
     * Creates New MusicFileCache
     * 
     * @param context
     *            Android context
     */
    public MusicFileCache(Context context)
    {
        File extDir = context.getCacheDir();
        if (extDir.exists())
        {
            String path = extDir.getAbsolutePath();
            cacheDir = new File(path, "db");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
        }
    }

    /**
     * Clear the cache
     */
    public void clear()
    {
        // Subdirectories such as temp go with everything in them.
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            FileUtil.deleteAllFiles(f);
    }

    /**
     * find file of name filename in the cache
     * @return File from the cache.
     */
    public File getFile(String fileName)
    {
        // Returns a path only; the file may not exist.
        return new File(cacheDir, fileName);
    }

    /**
     * clean and return a temporary directory, everything under the directory
     * would be erased for clean.
     * @return File folder.
     */
    public File getTempDir()
    {
        // Wiped on every call, so a directory handed out earlier is emptied when anyone asks
        // again.
        File dir = new File(cacheDir, "/temp");
        //clean each time
        FileUtil.deleteAllFiles(dir);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
