/*
 * Orders files so the one modified least recently comes first, which lets FileCache delete the
 * stalest entries first; mtimes 5 and 9 compare to -1.
 */
package com.solbevik.lguitar.staff.bitmapcache;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator {
	final FileCache owner;

	FileAgeComparator(FileCache owner) {
		this.owner = owner;
	}

	private static int compareModified(File f1, File f2) {
		return f1.lastModified() > f2.lastModified() ? 1 : f1.lastModified() == f2
				.lastModified() ? 0 : -1;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		return compareModified((File) obj1, (File) obj2);
	}
}
