/*
 * Downloads an update APK on a background pool, shows its progress in an ongoing notification, and
 * opens the installer once the file's signatures match the running app's. downNewFile builds the
 * notification, records the id at 0% in the shared download map and queues the worker. The worker
 * streams the file to external storage and posts progress and the outcome to myHandler, which does
 * all UI work on the looper captured in onCreate. Because nm and myHandler are set only in
 * onCreate, the service must have been created before downNewFile is called.
 */
package com.solbevik.lguitar.music.update;

import com.solbevik.lguitar.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {

	/**
	 * Set by downNewFile; the worker reads it for string resources and hasOwnSignature reads it
	 * for the package manager.
	 */
	public static Context context;
	static Notification notification;
	static NotificationManager nm;
	static File downFile;
	/**
	 * Checked on every read of the loop; once true, the worker stops writing and deletes the
	 * partial file instead of reporting.
	 */
	static boolean cancelUpdate = false;
	static DownloadHandler myHandler;
	/** 
	 * 线程池 
	 */  
    private static ExecutorService executorService = Executors.newFixedThreadPool(5);
    
    /**
     * 下载标识 -> 已下载的百分比
     */
    @SuppressLint("UseSparseArrays")
	public static Map<Integer, Integer> download = new HashMap<Integer, Integer>(); 
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// onCreate runs on the main thread, so Looper.myLooper() is the main looper and all
		// handler work runs on the UI thread.
		myHandler=new DownloadHandler(this, Looper.myLooper(), this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void install(File file,Context ctx) {
		// Stops the service before opening the package installer. The activity is started from a
		// non-activity context, so it needs FLAG_ACTIVITY_NEW_TASK.
		stopSelf();
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setAction(Intent.ACTION_VIEW);  
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");     
		ctx.startActivity(intent);
	}

	/**
	 * Reads the signatures of the downloaded archive and of the installed app and compares them as
	 * sets: order does not matter, but every signature must match. An unreadable archive, an empty
	 * list or a missing own package all give false.
	 */
	private static boolean hasOwnSignature(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 下载
	 * @param url 下载路径
	 * @param returnCode 下载的标识（通知 id）
	 * @param name 文件名
	 */
	private static void downFile(final String url,final int returnCode,final String name){
		executorService.execute(new Runnable(){
			@Override
			public void run() {
				downFile = null;
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet get=new HttpGet(url);
					HttpEntity entity = httpclient.execute(get).getEntity();
					long contentLength = entity.getContentLength();
					InputStream is = entity.getContent();
	                if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(),"Lguitar.apk");
						if (!file.exists() && !file.isDirectory()) {
							file.mkdir();
						}
						// Only the last path part of name is kept, so "dir/x.apk" is saved as
						// x.apk in the external storage root.
						downFile = new File(Environment.getExternalStorageDirectory(), new File(name).getName());
						// Any earlier file of that name is deleted so the download starts from an
						// empty file.
						if (downFile.exists()) {
							downFile.delete();
						}
						downFile.createNewFile(); 
	                	BufferedInputStream bis = new BufferedInputStream(is);
	                	FileOutputStream fos = new FileOutputStream(downFile);
						BufferedOutputStream output = new BufferedOutputStream(fos);
						long total = 0;
						byte[] buffer = new byte[1024];
						int readByte = 0;
						while ((readByte = bis.read(buffer)) != -1 && !cancelUpdate) {
							output.write(buffer,0,readByte);
							total+=readByte;
							// Example: 512 of 2048 bytes read gives 25. If the server sends no
							// length, getContentLength is negative, the rate stays negative, and
							// no progress is posted.
							int rate = (int) ((total/(double)contentLength)*100);
							// 更新进度条
							if(rate - download.get(returnCode) > 0){
								// Reached only when the whole percent has risen, so at most about
								// one message is sent per percent. The get above never unboxes
								// null, because downNewFile puts 0 for this id first.
								download.put(returnCode,rate);
								Message handlerMsg = myHandler.obtainMessage(3,rate);
								Bundle b = new Bundle();
								b.putString("name", name);
								handlerMsg.setData(b);
								handlerMsg.arg1 = returnCode;
								myHandler.sendMessage(handlerMsg);
							}
							
						}
						output.flush();
						output.close();
						fos.flush();
						fos.close();
	                	is.close();
	                	bis.close();
	        		}
					// A file whose signatures differ from the app's is deleted and reported as
					// code 4, so only a matching file reaches the installer.
					if (!cancelUpdate && downFile != null && !hasOwnSignature(downFile)) {
						if (downFile.exists()) {
							downFile.delete();
						}
						Message handlerMsg = myHandler.obtainMessage(4,name+context.getResources().getString(R.string.error_wrong));
						handlerMsg.arg1 = returnCode;
						myHandler.sendMessage(handlerMsg);
					}else if (!cancelUpdate) {
						// 下载完成，交给 handler 安装
						Message handlerMsg = myHandler.obtainMessage(2,downFile);
						handlerMsg.arg1 = returnCode;
						Bundle b = new Bundle();
						b.putString("name", name);
						handlerMsg.setData(b);
						myHandler.sendMessage(handlerMsg);
					}else{
						downFile.delete();
					}
	            }catch(ClientProtocolException e){
					// Each failure path deletes any partial file and sends code 4 with a text
					// chosen by the exception type; the handler then clears the id and its
					// notification.
					if (downFile != null && downFile.exists()) {
						downFile.delete();
					}
	                Message handlerMsg = myHandler.obtainMessage(4,name+context.getResources().getString(R.string.error_socket));
	                handlerMsg.arg1 = returnCode;
	                myHandler.sendMessage(handlerMsg);
	            }catch(IOException e){
					if (downFile != null && downFile.exists()) {
						downFile.delete();
					}
	                Message handlerMsg = myHandler.obtainMessage(4,name+context.getResources().getString(R.string.error_net));
	                handlerMsg.arg1 = returnCode;
	                myHandler.sendMessage(handlerMsg);
	            } catch (Exception e) {
					if (downFile != null && downFile.exists()) {
						downFile.delete();
					}
	                Message handlerMsg = myHandler.obtainMessage(4,name+context.getResources().getString(R.string.error_wrong)+e.getMessage());
	                handlerMsg.arg1 = returnCode;
	                myHandler.sendMessage(handlerMsg);
				}
            } 
         });
    }

	/**
	 * 开始下载
	 * @param ctx	context
	 * @param serverpath 下载路径
	 * @param i 下载的标识（可多任务）
	 * @param name 文件名
	 */
	public static void downNewFile(Context ctx,String serverpath,int i,String name){
		// A second call with an id still in download is ignored, so repeated taps cannot start a
		// duplicate download.
		if (!download.containsKey(i)) {
			context = ctx;
			notification = new Notification();
			// 设置图标
			notification.icon = android.R.drawable.stat_sys_download;
			// 设置标题
			notification.tickerText =name+context.getResources().getString(R.string.startdown);
			// 设置时间戳
			notification.when = System.currentTimeMillis();
			notification.defaults = Notification.DEFAULT_LIGHTS; // 点亮默认的灯光
			// Ongoing and not clearable: the notification goes away only when the handler cancels
			// it on success or failure.
			notification.flags = Notification.FLAG_ONGOING_EVENT
					| Notification.FLAG_NO_CLEAR;
			// Tapping the notification relaunches the app; request code i keeps each download's
			// PendingIntent separate.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					i, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0);
			// 设置通知内容
			notification.setLatestEventInfo(context,name,"0%", contentIntent);

			download.put(i, 0);
			// 设置通知
			nm.notify(i, notification);
			downFile(serverpath,i, name);
			Log.v("hantu", context.getResources().getString(R.string.updating)+serverpath);
			
		}
		
	}

}
