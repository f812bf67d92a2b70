/*
 * Runs one HTTP request per call on an AsyncTask and hands the parsed result or an error callback
 * to an AccessNetListener. Each execute method stores the request and listener in fields, then
 * builds a NetAsyncTask whose constructor wraps the listener in a MainThreadListener. Its base
 * doInBackground creates a fresh NetClient before the subclass fetches the response. A JSON
 * response goes through parseJson and the request's parser, while executeGetData keeps the raw
 * bytes. Only the executeGet path shows and hides the progress dialog.
 */
package com.solbevik.lguitar.music.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solbevik.lguitar.music.model.ReturnResult;
import com.solbevik.lguitar.library.comm.CustomProgressDialog;
import com.solbevik.lguitar.tan8staff.util.Logger;

import java.net.SocketTimeoutException;

/**
 * 异步网络请求Client 入口
 * 
 */
public class AsyncNetClient {
	final static String TAG = AsyncNetClient.class.getSimpleName();
	/**
	 * Read from the background thread when the task runs, so a later execute call on the same
	 * client replaces it for a task that has not yet read it.
	 */
	RequestInfo requestInfo;
	/**
	 * Once a task has been built, this holds the MainThreadListener wrapper, because the
	 * NetAsyncTask constructor replaces it.
	 */
	AccessNetListener listener;
	private NetAsyncTask task;
	/**
	 * NetAsyncTask.doInBackground creates this anew on each run, and onCancelled closes it.
	 */
	NetClient client;
	/**
	 * This stays null when the no-argument constructor is used, so showDialog and dismissDialog do
	 * nothing in that case.
	 */
	private CustomProgressDialog dialog;
	private Context context;
	/**
	 * Only the four-argument executeGet changes this, and the value stays in force for later
	 * requests on this client.
	 */
	private boolean isShowDialog = true;;

	public AsyncNetClient() {
	}

	public AsyncNetClient(Context context) {
		this.context = context;
		dialog = CustomProgressDialog.createDialog(context);
	}

	/**
	 * 函数功能描述：关闭dialog
	 */
	final void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 函数功能描述：解析json，此方法不允许在主线程中运行
	 */
	final ReturnResult parseJson(String json) {
		// Returns null in three cases: the json is empty or null (reported as onServerError), the
		// request has no parser (no callback at all), or the parser throws (reported as
		// onFailedAnalyze). Otherwise it returns whatever the parser built.
		ReturnResult uiData = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				if (requestInfo.parser != null) {
					uiData = requestInfo.parser.parse(json);
				}
			} catch (Exception e) {
				Logger.e(TAG, "parser error", e);
				if (listener != null) {
					listener.onFailedAnalyze();
				}
			}
		} else {
			if (listener != null) {
				listener.onServerError();
			}
		}
		return uiData;
	}

	/**
	 * 函数功能描述：展示dialog
	 */
	final void showDialog() {
		try {
			// isShowDialog lets a caller suppress the dialog even on a client that created one.
			if (dialog != null && !dialog.isShowing() && isShowDialog) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 函数功能描述：关闭task
	 */
	public void cancel() {
		// Only the execute methods assign task, so this must follow one of them, and it cancels
		// the most recently started task.
		task.cancel(true);
	}

	/**
	 * 函数功能描述：异步post方式执行
	 */
	public void execute(RequestInfo requestInfo, final AccessNetListener listener) {
		// Both fields must be set before the task is built, because the NetAsyncTask constructor
		// wraps whatever listener holds at that moment.
		this.requestInfo = requestInfo;
		this.listener = listener;
		task = new NetAsyncTask() {

			@Override
			protected ReturnResult doInBackground(Void... params) {
				// The base call creates client and rejects a null requestInfo. It sits outside the
				// try, so its IllegalArgumentException is not turned into a listener callback.
				super.doInBackground(params);
				try {
					String json = client.postRequestJson(AsyncNetClient.this.requestInfo);
					// A null result here means onPostExecute does not reach the listener, so the
					// caller sees only the error callback.
					return parseJson(json);
				} catch (SocketTimeoutException e) {
					Logger.e(TAG, "SocketTimeoutException", e);
					// MainThreadListener hands this callback over to the UI thread.
					if (AsyncNetClient.this.listener != null) {
						AsyncNetClient.this.listener.onTimeOut();
					}

				}catch (Exception e) {
					Logger.e(TAG, "ClientProtocolException", e);
					if (AsyncNetClient.this.listener != null) {
						AsyncNetClient.this.listener.onServerError();
					}

				}
				return null;
			}

		};
		task.execute();
	}

	/**
	 * 
	 * 函数功能描述：get方式访问 get数据
	 * 
	 * @param logTime
	 *            是否记录log
	 */
	public void executeGet(RequestInfo requestInfo, final boolean logTime, final AccessNetListener listener) {
		
		this.requestInfo = requestInfo;
		this.listener = listener;
		this.task = new NetAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs after the listener's onPreExecute, because the base method is called first.
				showDialog();
			}
			
			@Override
			protected void onPostExecute(ReturnResult result) {
				super.onPostExecute(result);
				dismissDialog();
					
			}

			@Override
			protected ReturnResult doInBackground(Void... params) {
				super.doInBackground(params);
				try {

					// With logTime on, the request's elapsed milliseconds are logged with the url
					// before parsing. For example, a start of 1000 and an end of 1250 logs 250.
					if (logTime) {
						long satTime = System.currentTimeMillis();
						String json = client.getRequestJson(AsyncNetClient.this.requestInfo);
						Logger.w("devuser", "获取url耗时=" + (System.currentTimeMillis() - satTime) + ", url="
								+ AsyncNetClient.this.requestInfo.requestUrl);
						return parseJson(json);
					}
					return parseJson(client.getRequestJson(AsyncNetClient.this.requestInfo));
				} catch (SocketTimeoutException e) {
					Logger.e(TAG, "SocketTimeoutException", e);
					dismissDialog();
					if (AsyncNetClient.this.listener != null) {
						AsyncNetClient.this.listener.onTimeOut();
					}

				} catch (Exception e) {
					Logger.e(TAG, "ClientProtocolException", e);
					dismissDialog();
					if (AsyncNetClient.this.listener != null) {
						AsyncNetClient.this.listener.onServerError();
					}

				}
				return null;
			}

		};
		this.task.execute();
	}

	

	public void executeGet(boolean isShowDialog, RequestInfo requestInfo, boolean logTime, AccessNetListener listener) {
		// The flag is stored on the instance before delegating, so it also applies to later calls
		// of the three-argument executeGet.
		this.isShowDialog = isShowDialog;
		executeGet(requestInfo, logTime, listener);
	}
	
	/**
	 * 函数功能描述：get方式访问 返回数据
	 * 
	 * @param logTime
	 *            是否记录log
	 */
	public void executeGetData(RequestInfo requestInfo, boolean logTime, final AccessNetListener listener) {
		this.requestInfo = requestInfo;
		this.listener = listener;
		this.task = new NetAsyncTask() {

			@Override
			protected ReturnResult doInBackground(Void... params) {
				super.doInBackground(params);
				try {
					// Builds the result straight from the response bytes, skipping parseJson and
					// requestInfo.parser. setSuccess(true) is reached only after the download
					// returns.
					ReturnResult result = new ReturnResult();
					if (logTime) {
						long satTime = System.currentTimeMillis();
						byte[] mData = client.getRequestBytes(AsyncNetClient.this.requestInfo);
						Logger.w("devuser", "获取url data耗时=" + (System.currentTimeMillis() - satTime) + ", url="
								+ AsyncNetClient.this.requestInfo.requestUrl);
						result.setData(mData);
					} else {
						result.setData(client.getRequestBytes(AsyncNetClient.this.requestInfo));
					}
					result.setSuccess(true);
					return result;
				} catch (Exception e) {
					e.printStackTrace();
					
					Logger.e(TAG, "ClientProtocolException", e);
					if (AsyncNetClient.this.listener != null) {
						AsyncNetClient.this.listener.onServerError();
					}
				}
				return null;
			}
		};
		this.task.execute();
	}

	/**
	 * 异步网络请求
	 * 
	 */
	public class NetAsyncTask extends AsyncTask<Void, Void, ReturnResult> {

		public NetAsyncTask() {
			super();
			// This assigns the enclosing client's listener field, so every later callback goes
			// through the wrapper. wrap returns null or an already wrapped listener unchanged, so
			// reusing the client does not stack wrappers.
			listener = MainThreadListener.wrap(listener);
		}

		@Override
		protected void onCancelled() {
			// onPostExecute, which closes the dialog, does not run for a cancelled task
			dismissDialog();
			// the task may be cancelled before doInBackground has created the client
			if (client != null) {
				client.close();
			}
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onPreExecute();
			}
		}

		@Override
		protected void onPostExecute(ReturnResult result) {
			// Null results are not forwarded. Failures arrive through the error callbacks instead,
			// and a request with no parser ends with neither.
			if (listener != null && result != null) {
				listener.onPostExecute(result);
			}
		}

		@Override
		protected ReturnResult doInBackground(Void... params) {
			// Subclasses call this first so that client exists before they use it.
			client = new NetClient();
			if (requestInfo == null) {
				Logger.e(AsyncNetClient.TAG, "parameter error :requestInfo is null");
				throw new IllegalArgumentException();
			}
			return null;
		}

	}

	/**
	 * The error callbacks are reported from doInBackground, and listeners answer them with toasts
	 * and view changes, so they are handed over to the UI thread here. onPreExecute and
	 * onPostExecute already run there.
	 */
	static class MainThreadListener implements AccessNetListener, Handler.Callback {
		/**
		 * Message codes for the four error callbacks. handleMessage sends SERVER_ERROR, and any
		 * other unmatched code, to onServerError.
		 */
		private static final int FAILED_ANALYZE = 1;
		private static final int TIME_OUT = 2;
		private static final int ERROR_CODE = 3;
		private static final int SERVER_ERROR = 4;
		final AccessNetListener listener;
		/**
		 * Bound to the main looper with this object as callback, so each sendEmptyMessage becomes
		 * a handleMessage call on the UI thread. That call happens later, while the background
		 * code carries on.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper(), this);

		private MainThreadListener(AccessNetListener listener) {
			this.listener = listener;
		}

		static AccessNetListener wrap(AccessNetListener listener) {
			if (listener == null || listener instanceof MainThreadListener) {
				return listener;
			}
			return new MainThreadListener(listener);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case FAILED_ANALYZE:
				listener.onFailedAnalyze();
				break;
			case TIME_OUT:
				listener.onTimeOut();
				break;
			case ERROR_CODE:
				listener.onErrorCode();
				break;
			default:
				listener.onServerError();
				break;
			}
			return true;
		}

		@Override
		public void onPreExecute() {
			listener.onPreExecute();
		}

		@Override
		public void onPostExecute(ReturnResult result) {
			listener.onPostExecute(result);
		}

		@Override
		public void onFailedAnalyze() {
			handler.sendEmptyMessage(FAILED_ANALYZE);
		}

		@Override
		public void onTimeOut() {
			handler.sendEmptyMessage(TIME_OUT);
		}

		@Override
		public void onErrorCode() {
			handler.sendEmptyMessage(ERROR_CODE);
		}

		@Override
		public void onServerError() {
			handler.sendEmptyMessage(SERVER_ERROR);
		}
	}

}
