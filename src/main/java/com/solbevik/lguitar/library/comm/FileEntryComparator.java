/*
 * Orders FileEntry objects by name, ignoring case, by lower-casing both names before compareTo.
 * For example, "b.txt" and "A.txt" become "b.txt" and "a.txt", so "A.txt" sorts first.
 */
package com.solbevik.lguitar.library.comm;

import java.util.Comparator;

final class FileEntryComparator implements Comparator
{
    final FileExport fileExport;

    FileEntryComparator(FileExport export)
    {
        fileExport = export;
    }

    private static int compareByName(FileEntry first, FileEntry second)
    {
        String firstName = first.name;
        String firstLower = firstName.toLowerCase();
        String secondName = second.name;
        String secondLower = secondName.toLowerCase();
        return firstLower.compareTo(secondLower);
    }

    /**
     * The Comparator is raw, so both arguments are cast to FileEntry, and any other type throws
     * ClassCastException.
     */
    @Override
    public final int compare(Object first, Object second)
    {
        String firstName = ((FileEntry)first).name;
        String firstLower = firstName.toLowerCase();
        String secondName = ((FileEntry)second).name;
        String secondLower = secondName.toLowerCase();
        return firstLower.compareTo(secondLower);
    }
}
