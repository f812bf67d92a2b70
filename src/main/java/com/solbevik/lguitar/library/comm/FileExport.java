package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.res.Drawables;
import com.common.ui.res.Layouts;
import com.common.ui.res.ViewIds;
import com.solbevik.lguitar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists a folder's entries and marks .gp3, .gp4, .gp5 and .mp3 files with the music icon. The
 * folder shown is saved in "fileSetting", so the next visit opens there.
 */
public class FileExport extends Activity {
	
	
	public String[] fileListString = {".gp3",".gp4",".gp5",".mp3"};
	List fileList = new ArrayList();	
	private SharedPreferences prefs;
	TextView pathView;
	String currentPath;
    private String savedPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		windowsHW.instance(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(Layouts.fileExport);		
		
		prefs = getSharedPreferences("fileSetting", Context.MODE_PRIVATE);
		savedPath = prefs.getString("filePath", "");
		
		
		pathView = (TextView) findViewById(ViewIds.pathText);
				
		File defaultPath = Environment.getExternalStorageDirectory();
		File nowPath = new File(savedPath);
		
		// A saved path that no longer exists falls back to the external storage root.
		if(!nowPath.exists()){
			nowPath = new File(defaultPath.getAbsolutePath());
		}
		
		Button back = (Button) findViewById(ViewIds.backButton);
		back.setOnClickListener(new ParentDirClickListener(this));

		
		Button sdRoot = (Button) findViewById(ViewIds.sdRootButton);
		sdRoot.setOnClickListener(new StorageRootClickListener(this));

		
		init(nowPath);		
	
	}

	
	public void clickProcess(String path){
		// A picked score or song goes to the viewer or player app, as a downloaded score does.
		File file = new File(path);
		// Directories and missing paths are ignored.
		if (!file.isFile())
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Only .mp3 is typed as audio; any other file is sent as a Guitar Pro score.
		intent.setDataAndType(Uri.fromFile(file), path.endsWith(".mp3") ? "audio/mpeg" : "application/x-guitar-pro");
		startActivity(intent);
	}
	
	public void init(File pathName){
		// When storage is not mounted, nothing changes: the list, the path label and the saved
		// path all keep their old values.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			fileList.clear();
			String[] fileNames = pathName.list(new ExtensionFilter(this));
			if (fileNames == null) // a folder that cannot be read lists as empty
				fileNames = new String[0];
	
			for (int i = 0; i < fileNames.length; i++) {
				File file = new File(pathName,fileNames[i]);
				// Entries default to the folder icon. A file gets the music icon only when its
				// extension matches exactly.
				int fileType = Drawables.folderIcon;	
				file.canRead();
				if(!file.isDirectory()){
					String FileEnd = file.getAbsolutePath();

					// The extension keeps its dot, so "song.gp5" gives ".gp5". The match is
					// case-sensitive, so ".GP5" keeps the folder icon.
					int point = FileEnd.lastIndexOf('.');
					FileEnd = file.getAbsolutePath().substring(point);
					for(int j =0;j<fileListString.length;j++){
						if(FileEnd.equals(fileListString[j]))
							fileType = Drawables.musicFileIcon;
					}
				}				
				// i equals the list size here because the list was cleared, so this appends.
				fileList.add(i, new FileEntry(this,fileNames[i],fileType));
			}
			// An empty folder shows one placeholder row whose icon value is -1; that row is not
			// sorted.
			if(fileList.size() == 0)
				fileList.add(0,new FileEntry(this,getString(R.string.file_none_found),-1));
			else
				Collections.sort(fileList,new FileEntryComparator(this));
			LinearLayout lView = (LinearLayout)this.findViewById(ViewIds.fileListLayout);
			lView.removeAllViews();
			
			for(int i =0;i < fileList.size();i++){
				LayoutInflater mInflater = getLayoutInflater();
				
				View item = mInflater.inflate(Layouts.fileItem, null);
				lView.addView(item);
				
				TextView fV = (TextView)item.findViewById(ViewIds.fileName);
				fV.setText(((FileEntry)fileList.get(i)).name);

				ImageView iView = (ImageView)item.findViewById(ViewIds.fileIcon);
				iView.setImageResource(((FileEntry)fileList.get(i)).value);
				LinearLayout liView = (LinearLayout) item.findViewById(ViewIds.fileItemLayout);
				// Each row's listener gets its position in the sorted list.
				liView.setOnClickListener(new FileItemClickListener(this,i,liView,fV));
			}
			currentPath = pathName.getPath();
			// Saved on every listing while storage is mounted, so the next open starts here.
			prefs.edit().putString("filePath", currentPath).commit();
			pathView.setText(pathName.getPath());
			return ;
		}
	}
	
	
}
