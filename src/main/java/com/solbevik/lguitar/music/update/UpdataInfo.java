/*
 * Plain holder for the four values parsed from the version XML: version name, APK download url,
 * the update message shown in the dialog, and the APK file name. A tag missing from the XML leaves
 * its field null, and toString leaves out apkName.
 */
package com.solbevik.lguitar.music.update;

public class UpdataInfo {

	private String versionName;
	private String url;
	private String msg;
	private String apkName;

	public String getApkName() {
		return apkName;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionName() {
		return versionName;
	}


	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		return "UpdataInfo [versionName=" + versionName + ", url=" + url
				+ ", msg=" + msg + "]";
	}
}
