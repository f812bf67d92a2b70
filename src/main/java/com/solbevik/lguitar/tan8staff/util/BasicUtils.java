package com.solbevik.lguitar.tan8staff.util;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Score decryption and the parameters of the links a score page opens.
 */
public class BasicUtils {
	private static final String TAG = "BasicUtils";

	/**
	 * Decrypts a downloaded score (AES/ECB/PKCS5Padding with the 32-byte key of
	 * Constants.getGtpKey()); null when the data does not decrypt with the key.
	 */
	public static byte[] aesDecrypt(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// ECB takes no IV. A key that is not 16, 24 or 32 bytes fails here and gives null.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			Logger.e(TAG, "aesDecrypt", e);
			return null;
		}
	}

	/**
	 * The query parameters of a url, decoded.
	 */
	public static Map<String, String> getUrlParams(String url) {
		return TextUtil.url2params(url);
	}

	/**
	 * A parameter as a number; 0 when it is missing or not a number.
	 */
	public static int getParamMapInt(Map<String, String> params, String key) {
		try {
			// parseInt also throws NumberFormatException for null or empty text, so those give 0
			// too.
			return Integer.parseInt(TextUtil.getParamMapString(params, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
