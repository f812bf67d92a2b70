/*
 * Holds the app's static settings: debug and logging switches, HTTP timeouts, preference keys and
 * server endpoints. Fixed endpoints are built once from BASE_URL when the class loads. The
 * getXxx(Context) builders also append a language code, which getLANGUAGE reads from the default
 * SharedPreferences on first use and then caches in LANGUAGE. Most URLs contain %s or %d
 * placeholders for String.format, filled in the order they appear.
 */
package com.solbevik.lguitar.music.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.solbevik.lguitar.tan8staff.util.NativeUtil;

import java.util.Arrays;
import java.util.Locale;

public class Constants {
	public static final boolean DEBUG = true;
	public static final String LOG_TAG = "lguitar_dev";
	
	/** 网络连接时长(默认超时) */
	public static final int HTTP_TIMEOUT_NORMAL = 10 * 1000;
	/** 网络连接时长(短超时) */
	public static final int HTTP_TIMEOUT_SHORT = 5 * 1000;
	/** 网络连接时长(长超时) */
	public static final int HTTP_TIMEOUT_LONG = 60 * 1000;
	
	public static final int pageItemCount = 20;
	
	public static final int maxMenuCount = 10;
	
	public static final int LOGININFO = 1111;//登录
	public static final int ACTIVATEINFO = 1112;//激活
	
	// 客户端信息
	public final static String CLIENTINFO_IMSI = "ClientInfo_Imsi";
	public final static String CLIENTINFO_UID = "ClientInfo_Uid";
	public final static String CLIENTINFO_SEX = "ClientInfo_Sex";
	public final static String CLIENTINFO_USERNAME = "ClientInfo_UserName";
	public final static String CLIENTINFO_USERPHOTO = "ClientInfo_UserPhoto";
	public final static String CLIENTINFO_PHONE = "ClientInfo_Phone";
	public final static String CLIENTINFO_HASGUITAR = "ClientInfo_HasGuitar";
	
	/**
	 * Read once at class load from the lguitar.server system property, falling back to the
	 * built-in default when it is unset. Every constant URL below is concatenated from it at that
	 * moment, so setting the property later does not change them.
	 */
	public final static String BASE_URL = System.getProperty("lguitar.server", "https://www.scoreserver.example");

	private static final String PARAM_BASE_URL = "/codeindex.php?d=guitar_ios&";
	public final static String LOGIN_URL = BASE_URL + "/codeindex.php?d=guitar_ios&c=index&m=login";
	public final static String LOGOUT_URL = BASE_URL + "/codeindex.php?c=member&m=login_out";
	public final static String GET_USERINFO_URL = BASE_URL
			+ "/codeindex.php?c=guitar_member&m=member_message_iphone";
	public static String COLLECT_MUSIC_URL = BASE_URL
			+ "/codeindex.php?d=guitar&c=index&m=collect&yuepuid=%s";
	public static String DECOLLECT_MUSIC_URL = BASE_URL
			+ "/codeindex.php?d=guitar&c=index&m=delcollect&yuepuid=%s";
	public static String CHECK_COLLECT_MUSIC_URL = BASE_URL
			+ "/codeindex.php?d=guitar&c=index&m=collect_status&yuepuid=%s";
	public static String GET_USER_COLLECTION_URL = BASE_URL
			+ "/codeindex.php?d=guitar&c=index&m=yuepu_collect";
	/**
	 * Placeholders are %d, %d, %d, %s in that order, so yuepuid, r1 and r2 must be integers.
	 * String.format throws IllegalFormatConversionException if a String is passed for a %d.
	 */
	public static String GET_YUEPU_URL = BASE_URL
			+ "/codeindex.php?d=guitar&c=index&m=get_url&yuepuid=%d&r1=%d&r2=%d&token=%s";
	public static String ACTIVATE_USER_URL = BASE_URL
			+ "/codeindex.php?c=guitar_active&m=activeuser&jihuoma=%s";
	public static String SUGGEST_URL = BASE_URL
			+ "/codeindex.php?c=feedback&m=feedDisplay";
	public static String RECOMMAND_URL = BASE_URL
			+ "/downlist_android.html";

	/**
	 * Each builder concatenates on every call, so lang reflects LANGUAGE at call time. The
	 * language is appended after the placeholders, which leaves them free for String.format.
	 */
	public static String getRECOMMAND_BANNER_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_banner" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getRECOMMAND_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_recommend" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getRANK_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_top" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getCATEGORY_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_tag" + "&lang="
				+ getLANGUAGE(context);
	}

	/**
	 * Arguments go tag id, page, count; for example String.format(url, "7", 2, 20) gives
	 * ...&tag_id=7&page=2&count=20&lang=cn when the cached language is cn.
	 */
	public static String getCATEGORY_MUSIC_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_tag_yuepu"
				+ "&tag_id=%s&page=%d&count=%d" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getSEARCH_MUSIC_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=search_yuepu"
				+ "&page=%d&count=%d&order=views&keyword=%s" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getMUSIC_DETAIL_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=yuepu_guitar"
				+ "&yuepuid=%s" + "&lang=" + getLANGUAGE(context);
	}

	public static String getARTIST_GROUP_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=guitar_artist_group"
				+ "&lang=" + getLANGUAGE(context);
	}

	public static String getARTIST_GROUP_RECOMMAND_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_singer_bycategory"
				+ "&category_id=%s" + "&lang=" + getLANGUAGE(context);
	}

	public static String getARTIST_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=yuepu"
				+ "&page=%d&count=%d&singer_id=%s&order=views" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getALBUM_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_album"
				+ "&page=%d&count=%d" + "&lang=" + getLANGUAGE(context);
	}

	public static String getALBUMLIST_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_album_yuepu"
				+ "&album_id=%s&page=%d&count=%d" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getGROUP_ARTISTS_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL + "c=index&m=get_singer"
				+ "&category_id=%s&limit=%d&page=%d&order=views" + "&lang="
				+ getLANGUAGE(context);
	}

	public static String getLEARN_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL
				+ "c=index&m=testDisplayAllBook&lang=" + getLANGUAGE(context);
    }

	public static String getDISCUSS_URL(Context context) {
		return BASE_URL + PARAM_BASE_URL
				+ "c=index&m=autoGetLb&id=260&num=%d&p=%d&lang=" + getLANGUAGE(context);
    }

	/** 检测是否是平板设备，true为平板 */
	public static boolean isPad(Context context) {
		// Keeps only the size bits of screenLayout. The size constants increase with screen size,
		// so LARGE and XLARGE return true, while SMALL, NORMAL and UNDEFINED return false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Returns a new 32-byte array for each call. It copies the first min(32, length) bytes of the
	 * NativeUtil password, encoded in the platform default charset. A 40-byte password is cut to
	 * 32 bytes, and a 20-byte one leaves bytes 20 to 31 at zero.
	 */
	public static byte[] getGtpKey() {
		NativeUtil nu = new NativeUtil();
		byte[] passwordBuffer = nu.getGtpPassword().getBytes();
		byte[] gtpKey = new byte[32];
		Arrays.fill(gtpKey, (byte) 0);
		for (int i = 0; i < 32 && i < passwordBuffer.length; i++) {
			gtpKey[i] = passwordBuffer[i];
		}
		return gtpKey;
	}

	/**
	 * Null means the language has not been loaded yet. Setting it back to null makes the next
	 * builder call read the preference again.
	 */
	public static String LANGUAGE = null;
	public static boolean isBackPressedFragment = false;
	
	private static SharedPreferences prefs;
	
	private static void setLANGUAGE(String language){
		LANGUAGE = language;
	}

	/**
	 * Lazily loads the music_language preference, defaulting to cn. Once LANGUAGE is non-null the
	 * preference is not read again, so later changes to it are not seen.
	 */
	private static String getLANGUAGE(Context context) {
		if (LANGUAGE == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String language = prefs.getString("music_language", "cn");
			setLANGUAGE(language);
		}
		return LANGUAGE;
	}

	/**
	 * Switches the default Locale and the activity's resource configuration to the given language.
	 * It does not update LANGUAGE, so the URL builders keep the cached value.
	 */
	public static void setLanguage(String language, Activity act) {
		Locale locale;
		locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		act.getBaseContext().getResources()
				.updateConfiguration(config, null);
	}
}
