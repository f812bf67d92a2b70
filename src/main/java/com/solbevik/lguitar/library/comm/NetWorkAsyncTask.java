/*
 * Runs one HTTP GET in the background while the progress dialog is shown, then reports the result
 * through onSuccess or onFailure. onPreExecute shows the dialog, doInBackground fetches the first
 * argument as a URL, and onPostExecute dismisses the dialog and picks the callback. A null body is
 * what selects onFailure; it comes from a status other than 200 or from a network error. Because
 * the two callbacks are package-private and abstract, only subclasses in this package can
 * implement them.
 */
package com.solbevik.lguitar.library.comm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class NetWorkAsyncTask extends AsyncTask{

	private Context context;
	private CustomProgressDialog progressDialog;
	
	public NetWorkAsyncTask(Context context){
		this.context = context;
		// Requires an Activity because onPreExecute casts the context to Activity to check
		// isFinishing before showing the dialog.
		if( !(context instanceof Activity) )throw new IllegalArgumentException("Do always pass an activity as the context");
		progressDialog = CustomProgressDialog.createDialog(context);
	}
	
	
	// 执行
	private static String httpGet(String... args){
		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		String returnStr = null;
		try {
			synchronized(httpclient){
				HttpResponse response = httpclient.execute(new HttpGet(args[0]));
			
				if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
					// Only a 200 response has its body read, decoded as UTF-8.
					returnStr = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnStr; // 此方法的原理是,服务器返回什么,就返回到result里
	}
	

	
	// 执行成功回调
	abstract void onSuccess(String result);
	
	// 执行出错回调
	abstract void onFailure();
	
	
	// 执行
	@Override
	protected Object doInBackground(Object... args) {		
		// The task must be executed with a String array, as in execute(new String[]{url}); only
		// the first element is used.
		return httpGet((String[])args);
	}

	// 执行结束
	protected void onPostExecute(Object o) {
		String result = (String)o;
	     // Errors from dismiss are ignored, and the field is nulled so that this task does not
	     // show or dismiss the dialog again.
	     if (progressDialog != null && progressDialog.isShowing()) {  
	            try {
					progressDialog.dismiss();
				} catch (Exception e) { }
	            progressDialog = null;
	        }		
		if(result != null)
			onSuccess(result);
		else
			onFailure();
	};

	protected void onPreExecute() {
		super.onPreExecute();
		if (!((Activity) this.context).isFinishing() && progressDialog != null && !progressDialog.isShowing())
		     progressDialog.show();				
	};

	// 任务执行完成
	private void finishTask(String result){
		
	     if (progressDialog != null && progressDialog.isShowing()) {  
		            try {
						progressDialog.dismiss();
					} catch (Exception e) { }
		            progressDialog = null;
		        }		
			
			if(result != null)
				onSuccess(result);
			else
				onFailure();		
	}
}
