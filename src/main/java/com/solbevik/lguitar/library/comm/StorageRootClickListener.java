/*
 * Points FileExport at the absolute path of the device's external storage root when clicked.
 */
package com.solbevik.lguitar.library.comm;

import android.os.Environment;
import android.view.View;

import java.io.File;

final class StorageRootClickListener implements android.view.View.OnClickListener
{
    final FileExport fileExport;

    StorageRootClickListener(FileExport export)
    {
        fileExport = export;
    }

    @Override
    public final void onClick(View view)
    {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        fileExport.init(file);
    }
}
