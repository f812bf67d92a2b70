/*
 * Keeps downloaded bitmaps as PNG files in a fixed directory on external storage, each named by
 * the last path segment of its URL. A read refreshes the file's modified time. Cleanup at
 * construction sorts by that time, so files least recently read or written go first. Writes are
 * skipped when less than MIN_FREE_MB is free. Cleanup runs when suffixed files exceed
 * MAX_CACHE_FILES_MB in total or free space is below MIN_FREE_MB.
 */
package com.solbevik.lguitar.staff.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class FileCache {
	private static final String CACHE_DIR = "/GEEK/cache";
	/** 最大10MB */
	private static final int MAX_CACHE_FILES_MB = 10;
	/** 最小10MB */
	private static final int MIN_FREE_MB = 10;
	/**
	 * Bytes per megabyte (1024 × 1024), used to turn byte counts into whole MB.
	 */
	private int megabyte = 1048576;
	private static final String CACHE_SUFFIX = ".cache";

	public FileCache() {
		// Cleans the directory every time a cache is built, and each ViewImageLoader builds one.
		cleanOldFiles(getCacheDir());
	}

	public final void save(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return;
		}
		int num = getAvailableMb();
		// The free count is truncated to whole MB, so 10.9 MB free counts as 10 and still writes,
		// while 9.9 MB does not.
		if (MIN_FREE_MB <= num) {
			writeFile(fileName, bitmap);
		}
	}

	/**
	 * Returns false both when no file with the URL's last segment exists and when the delete
	 * itself fails.
	 */
	public static boolean delete(String url) {
		boolean flag = false;
		String fileName = fileNameOf(url);
		String filePath = getCacheDir() + "/" + fileName;
		File path = new File(filePath);
		if (path.exists()) {
			flag = path.delete();
		}

		return flag;
	}

	private int getAvailableMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Available blocks times block size, divided into MB and truncated: 5000 blocks of 4096
		// bytes is 20,480,000 bytes, about 19.5 MB, giving 19.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / megabyte;
		return ((int) sdFreeMB);
	}

	/**
	 * Returns true when the directory can't be listed and false when external storage isn't
	 * mounted. Otherwise it returns whether more than MIN_FREE_MB remains after any deletions.
	 */
	private boolean cleanOldFiles(String path) {
		// 首先获取所有文件
		File[] oldFiles = new File(path).listFiles();
		int totalSize = 0;
		if (oldFiles == null) {
			return true;
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < oldFiles.length; i++) {
				if (oldFiles[i].getName().contains(CACHE_SUFFIX))
					totalSize += oldFiles[i].length();
			}
			if ((totalSize > MAX_CACHE_FILES_MB * megabyte)
					|| (MIN_FREE_MB > getAvailableMb())) {
				// About 40% of all directory entries plus one: 10 entries gives (int)5.0 = 5, and
				// 3 entries gives (int)2.2 = 2.
				int numToRemove = (int) (0.4 * oldFiles.length + 1);
				Arrays.sort(oldFiles, new FileAgeComparator(this));
				Log.i("ImageFileCache", "清理缓存文件");
				// Walks the oldest entries first; an entry without the suffix still uses up one of
				// the numToRemove slots but is kept.
				for (int i = 0; i < numToRemove && i < oldFiles.length; i++) {
					if (oldFiles[i].getName().contains(CACHE_SUFFIX))
                        oldFiles[i].delete();
				}
			}
			return getAvailableMb() > MIN_FREE_MB;
		} else {
			return false;
		}
	}

	/**
	 * Decodes the cached file for the URL. A failed decode deletes the file and returns null, and
	 * an OutOfMemoryError also returns null.
	 */
	public static Bitmap loadFromFile(String url) {
		Bitmap bmp = null;
		String fileName = fileNameOf(url);
		String path = getCacheDir() + "/" + fileName;
        File file = new File(path);
		boolean fileExists = file.exists();
		try {
			if (fileExists) {
				bmp = BitmapFactory.decodeFile(path);
				if (bmp != null) {
					new File(path).setLastModified(System.currentTimeMillis());
					return bmp;
				}
                file.delete();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getCacheDir() {
		String fileDirectory = getExternalCacheRoot();
        Log.e("ImageFileCache", "dir ===== " + fileDirectory);
		return fileDirectory;
	}

	/**
	 * Writes nothing when external storage isn't mounted or a file with that name already exists,
	 * so an existing entry is never overwritten; errors are printed and swallowed.
	 */
	private static void writeFile(String url, Bitmap bitmap) {
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				String fileDirectory = getExternalCacheRoot();
                Log.v("", "fileDirectory === " + fileDirectory);
				File dir = new File(fileDirectory);
				if (!dir.exists()) {
					dir.mkdirs();
				}
                Log.v("", "path.exists() === " + dir.exists());
				String path = fileDirectory + "/" + fileNameOf(url);
				File localPath = new File(path);
				if (!localPath.exists()) {
					try {
						localPath.createNewFile();
						FileOutputStream foss = new FileOutputStream(localPath);
						// PNG is lossless, so the quality value 100 has no effect on the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, foss);
						foss.flush();
						foss.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					} catch (OutOfMemoryError e3) {
						e3.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getExternalCacheRoot() {
		File file = Environment.getExternalStorageDirectory();
		// Rebuilds the external storage path from its parent and name, then appends CACHE_DIR
		// after a slash.
		String externalDir = file.getParent() + "/" + file.getName();
		externalDir = externalDir + "/" + CACHE_DIR;
		return externalDir;
	}

	private static String fileNameOf(String url) {
		// Takes the text after the last '/': "img/a/b.png" gives "b.png", so URLs sharing a last
		// segment map to the same file.
		String[] e = url.split("/");
		return e[e.length - 1];
	}

	private static void touch(String fileName) {
		new File(fileName).setLastModified(System.currentTimeMillis());
	}
}
