/*
 * Checks the server for a newer version and, if one exists, offers to download it. CheckVersion
 * runs a VersionUpdateCheck on the fixed URL and gets back a state code and the parsed info
 * through a callback. State 1 opens a dialog whose confirm button passes the info's url and apk
 * name to DownloadService.
 */
package com.solbevik.lguitar.music.update;

import com.solbevik.lguitar.R;
import com.solbevik.lguitar.music.model.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UpdateManger {

	private static final String XMLURL_STRING = Constants.BASE_URL + "/codeindex.php?c=guitar_version&m=playVersion&id=4";

	Context context;
	UpdataInfo info;
	
	public UpdateManger(Context context){
		this.context=context;
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	private String getVersionName() {
		String version = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;

	}

	/**
	 * 检测新版本
	 */
	public void CheckVersion() {
		// May be null if the package lookup fails; the check then reports state 0 or 2, never an
		// update.
		String localVersion = getVersionName();
		VersionUpdateCheck update = new VersionUpdateCheck(
				localVersion, new ReturnInterface() {

					@Override
					public void sendState(int state, UpdataInfo info) {
						// Stored for every state, so info is null after a failed fetch; the dialog
						// reads it only for state 1.
						UpdateManger.this.info = info;
						switch (state) {
						case 1:
							showUpdataDialog();
							break;
						case 2:
							Toast.makeText(context, context.getResources().getString(R.string.http_wrong_2),
									Toast.LENGTH_SHORT).show();
							break;
						case 0:
							Toast.makeText(context, context.getResources().getString(R.string.never_update),
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
				});
		update.execute(XMLURL_STRING);
	}

	/**
	 * 提示更新窗口
	 */
	protected void showUpdataDialog() {

		AlertDialog.Builder builer = new AlertDialog.Builder(context);


		builer.setTitle(context.getResources().getString(R.string.install_new));


		builer.setMessage(info.getMsg());
		Intent intent = new Intent(context,
									DownloadService.class);
		// The service is started when the dialog opens, before any button is pressed, so its
		// onCreate can set the notification manager and handler that downNewFile needs.
		context.startService(intent);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton(context.getResources().getString(R.string.update_now),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The fixed id 2 is both the download key and the notification id, so a
						// second tap during a running download is ignored.
						DownloadService.downNewFile(context, info.getUrl(),2,info.getApkName());
						Toast.makeText(context,context.getResources().getString(R.string.for_update),Toast.LENGTH_SHORT).show();
					}

					
				});
		// 当点取消按钮时不做任何事情
		builer.setNegativeButton(context.getResources().getString(R.string.update_after),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
}
