/*
 * Holds one FileExport list entry as a display name and an int value.
 */
package com.solbevik.lguitar.library.comm;

final class FileEntry
{
    final FileExport owner;
    public String name;
    public int value;

    public FileEntry(FileExport export, String name, Integer value)
    {
        owner = export;
        this.name = name;
        // Unboxing means a null Integer throws NullPointerException here.
        this.value = value.intValue();
    }

    @Override
    public final String toString()
    {
        // Anything that renders an entry through toString shows only its name.
        return name;
    }
}
