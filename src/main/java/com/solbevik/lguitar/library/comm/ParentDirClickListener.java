/*
 * Moves FileExport up one directory, working from the path text shown in pathView.
 */
package com.solbevik.lguitar.library.comm;

import android.view.View;

import java.io.File;

final class ParentDirClickListener implements android.view.View.OnClickListener
{
    final FileExport fileExport;

    ParentDirClickListener(FileExport export)
    {
        fileExport = export;
    }

    @Override
    public final void onClick(View view)
    {
        String path = fileExport.pathView.getText().toString();
        int lastSlash = path.lastIndexOf("/");
        // For "/mnt/sdcard/music" the last slash is at 11, so init receives "/mnt/sdcard". For a
        // top-level path such as "/mnt" the slash is at 0, and nothing happens, which keeps the
        // browser from climbing to "/".
        if(lastSlash != 0)
        {
            String parentPath = path.substring(0, lastSlash);
            File file = new File(parentPath);
            fileExport.init(file);
        }
    }
}
