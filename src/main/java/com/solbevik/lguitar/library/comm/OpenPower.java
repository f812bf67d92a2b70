/*
 * Builds a signed status-check URL and hands it to a PowerCheckTask. getInstance keeps one shared
 * instance but replaces the stored context on every call, so the latest caller's context is the
 * one used.
 */
package com.solbevik.lguitar.library.comm;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class OpenPower{
	private static OpenPower instance;
	private static Context context;
	// 最终的url
	private String urlTemplate = com.solbevik.lguitar.music.model.Constants.BASE_URL + "/codeindex.php?d=api&c=guitarStatus&version=%d&randcode=%d&m=androidStatus";;
	private int version = 1;
	private String secret = "YOUR_SIGNING_SECRET";
	public static OpenPower getInstance(Context ctx){
		if(instance == null) {
			instance = new OpenPower();
		}
		context = ctx;
		return instance;
	};

	
	
	private static String md5(String str) throws NoSuchAlgorithmException{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] result = md5.digest(str.getBytes());
		StringBuilder sb = new StringBuilder(40);
		for(byte b : result){
			// A byte whose high four bits are zero gives only one hex digit, so a 0 is prefixed:
			// 0x0a becomes "0a" and 0xf3 stays "f3". The 16 bytes give 32 lowercase characters.
			if( (b&0xff)>>4 == 0 )
				sb.append("0").append(Integer.toHexString(b&0xff));
			else	
				sb.append(Integer.toHexString(b&0xff));
		}
		return sb.toString();
	};
	

	
	
	
	public void powerToOpen(OnOpenListener listener){
		SecureRandom rand = new SecureRandom();
		int randomCode = rand.nextInt();
		// randomCode may be negative. With version 1 and randomCode -42, the query carries
		// version=1&randcode=-42 and the string to sign begins with "1-42".
		String url = String.format(urlTemplate, version, randomCode);
		String signStr = version + "" + randomCode + secret;// 待签名字符串
		try {
			String sign = md5(signStr);
			new PowerCheckTask(this,context,sign,listener).execute(new String[]{url});
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, no task is started and the listener is not handed on.
			e.printStackTrace();
		};
	}
	

}
