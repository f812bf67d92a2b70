/*
 * Handles a tap on one row of FileExport's file list. A directory is opened through
 * FileExport.init, and any other file is handed to clickProcess; the tapped row is then
 * highlighted.
 */
package com.solbevik.lguitar.library.comm;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

final class FileItemClickListener implements android.view.View.OnClickListener
{
    final FileExport fileExport;
    private final int index;
    private final LinearLayout layout;
    private final TextView textView;

    FileItemClickListener(FileExport export, int i, LinearLayout itemLayout, TextView itemText)
    {
        fileExport = export;
        index = i;
        layout = itemLayout;
        textView = itemText;
    }

    @Override
    public final void onClick(View view)
    {
        // index is fixed at construction, so it must still match fileExport.fileList when the
        // click arrives.
        String s = fileExport.currentPath + "/" + fileExport.fileList.get(index);
        try
        {
            File file = new File(s);
            if (file.isDirectory())
                fileExport.init(file);
            else
                fileExport.clickProcess(s);

            // The highlight is set only if init or clickProcess returned normally. An exception
            // skips it and is only printed.
            layout.setBackgroundColor(Color.rgb(113, 145, 192));
            textView.setTextColor(Color.WHITE);

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
