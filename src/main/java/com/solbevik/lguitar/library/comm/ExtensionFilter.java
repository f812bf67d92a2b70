package com.solbevik.lguitar.library.comm;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter
    implements FilenameFilter
{
    final FileExport fileExport;

    ExtensionFilter(FileExport export)
    {
        fileExport = export;
    }

    @Override
    public final boolean accept(File file, String s)
    {
        boolean result = true;
        // A dot at index 0 counts as no extension, so names like ".x" fall through to the
        // directory check.
        if(s.lastIndexOf('.') > 0)
        {
            int i = s.lastIndexOf('.');
            // The extension keeps its dot, so fileListString entries must include it; matching is
            // case-sensitive.
            String extension = s.substring(i);
            boolean matched = false;
            for(int j = 0; j < fileExport.fileListString.length; j++)
                if(extension.equals(fileExport.fileListString[j]))
                {
                    matched = true;
                }  //找到返回true

            if(matched)
                return result;
            else
                return false;
        } else
        {
            File child = new File(file, s);
            return child.isDirectory(); // a name without an extension is listed only as a folder
        }
    }
}
