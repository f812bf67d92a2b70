/*
 * Fetches the version XML over HTTP off the UI thread, parses it into an UpdataInfo and decides
 * whether the server's version is newer than the installed one. onPostExecute then hands the
 * result code and the parsed info back to the caller's ReturnInterface on the UI thread.
 */
package com.solbevik.lguitar.music.update;

import android.os.AsyncTask;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionUpdateCheck extends AsyncTask<String, Void, Integer> {
	/**
	 * Result codes: 1 is a newer version, 2 is a fetch or parse failure, 0 is no newer version.
	 */
	private static final int UPDATA_CLIENT = 1;
	// 获取文件错误
	private static final int GET_UNDATAINFO_ERROR = 2;

	private static final int VERSION = 0;

	private String oldVersion;

	private UpdataInfo info = null;
	
	private ReturnInterface returnInterface;
	
	private int returnCode = 0;


	public VersionUpdateCheck(String oldVersion, ReturnInterface returnInterface) {
		super();
		this.returnInterface = returnInterface;
		this.oldVersion = oldVersion;
	}

	/**
	 * 获取xml文件的内容
	 */
	public static UpdataInfo getUpdataInfo(InputStream is) {
		// Walks the pull events and copies the text of the four known start tags, matched
		// case-sensitively. Other tags are ignored, and a repeated tag keeps its last value.
		// Returns null on a parse or read error.
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();
			UpdataInfo info = new UpdataInfo();// 实体
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("versionName".equals(parser.getName())) {
						info.setVersionName(parser.nextText());
					} else if ("url".equals(parser.getName())) {
						info.setUrl(parser.nextText());
					} else if ("msg".equals(parser.getName())) {
						info.setMsg(parser.nextText());
					} else if ("apkname".equals(parser.getName())) {
						info.setApkName(parser.nextText());
					}
					break;
				}
				type = parser.next();
			}
			return info;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int i=0;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(params[0]);
		HttpResponse response;
		try {
			response = client.execute(get);
			int responseCode=response.getStatusLine().getStatusCode();
			// Any other status leaves info null, which ends as code 2.
			if (responseCode==200) {
				//把xml文件转化为输入流
				InputStream is = response.getEntity().getContent();
				info = getUpdataInfo(is);
			}
			// Equal strings skip the comparison and give 0. Otherwise parts are compared as
			// numbers from left to right: "1.10" against old "1.9" gives 1 at the second part, and
			// "1.2.1" against "1.2" gives 1 because the old version runs out. "1.2" against
			// "1.2.1" matches both parts and gives 0 at the last part.
			if (info != null && info.getVersionName() != null && oldVersion != null && !info.getVersionName().equals(oldVersion) ) {
				String[] str1 = info.getVersionName().split("\\.");
				String[] str2 = oldVersion.split("\\.");
				for (i = 0; i < str1.length; i++) {
					int int_1 = Integer.parseInt(str1[i]);
					if (i < str2.length && int_1 > Integer.parseInt(str2[i])) {
						returnCode = UPDATA_CLIENT;
	                    break;
	                } else if (i < str2.length && int_1 < Integer.parseInt(str2[i])) {
	                	returnCode = VERSION;
	                    break;
	                } else if (i >= str2.length) {
	                	returnCode = UPDATA_CLIENT;
	                    break;
	                }
	                if (i == str1.length - 1) {
	                	returnCode = VERSION;
	                }
	            }	
			}else{
				returnCode = info == null ? GET_UNDATAINFO_ERROR : VERSION;
			}
		} catch (ClientProtocolException e) {
			returnCode = GET_UNDATAINFO_ERROR;
		} catch (IOException e) {
			returnCode = GET_UNDATAINFO_ERROR;
		} catch (NumberFormatException e) {
			// A version part that is not a number cannot be compared.
			returnCode = GET_UNDATAINFO_ERROR;
		}
		return returnCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Passes the field returnCode, which equals result.
		returnInterface.sendState(returnCode, info);
	}
	
}
