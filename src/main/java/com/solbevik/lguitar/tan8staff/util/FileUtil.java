package com.solbevik.lguitar.tan8staff.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the score cache.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteAllFiles(File file) {
		// listFiles is null for a plain file or an unreadable folder, so only the file itself is
		// deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAllFiles(child);
			}
		}
		// Children go first, because delete fails on a non-empty folder. Its result is ignored.
		file.delete();
	}

	/**
	 * Writes data to dir/name and returns the file's path, or null when there is no data or the
	 * write fails.
	 */
	public static String writeBytesToFile(String dir, String name, byte[] data) {
		if (data == null) {
			return null;
		}
		// dir must already exist, and an existing file of the same name is overwritten.
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.e(TAG, "write " + file, e);
			return null;
		}
	}

	/**
	 * The bytes of a file, or null when it cannot be read.
	 */
	public static byte[] getFileBytes(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The file is read in 8 KB pieces until read returns -1.
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.e(TAG, "read " + path, e);
			return null;
		}
	}
}
