/*
 * Keeps the signed-in user's profile in one process-wide instance backed by SharedPreferencesUtil.
 * Each setter writes the value to preferences first and then to the field. Each getter returns the
 * field when it already holds a usable value, and otherwise loads the value from preferences and
 * caches it. clearUserData stores empty values and false for login, then drops the instance so the
 * next GetInstance builds a fresh one. isMusicLibraryCreated and isTestMode live only in memory
 * and reset with each new instance.
 */
package com.solbevik.lguitar.music.model;

import android.content.Context;
import android.text.TextUtils;

import com.solbevik.lguitar.tan8staff.util.SharedPreferencesUtil;

public class ClientInfo {
    private static ClientInfo info;
    private String Uid;
    private String UserName;
    private String phone;
    private String UserPhoto;
    private String Imsi;
    private String sex;
    private Context mContext;
    private boolean hasGuitar; 
    private boolean isLogin;
    private boolean isMusicLibraryCreated = false;
    private boolean isTestMode = false;
    
    private ClientInfo() {
    }
    
    /**
     * Creates the instance on first use. The Context is captured only at creation, so the contexts
     * passed on later calls are ignored until clearUserData drops the instance.
     */
    public static ClientInfo GetInstance(Context mContext) {
        if (info == null) {
            info = new ClientInfo();
            info.mContext = mContext;
        }
        return info;
    }
    
    /**
     * Values go through the setters, so preferences hold "" and false afterwards. Callers still
     * holding the old instance keep using it after info is set to null.
     */
    public void clearUserData() {
        setUid("");
        setUserName("");
        setUserPhoto("");
        setImsi("");
        setSex("");
        setPhone("");
        setIsLogin(false);
        info = null;
    }
    
    public String getImsi() {
        if (!TextUtils.isEmpty(Imsi)) {
            return Imsi;
        } else {
        	Imsi = SharedPreferencesUtil.getString(mContext,"ClientInfo_Imsi");
            return Imsi;
        }
    }
    
    /**
     * Only true is cached. While the field is false, every call rereads the "isLogin" key, so a
     * true written there by another instance is picked up on the next call. This key lacks the
     * ClientInfo_ prefix that the other entries use.
     */
    public boolean getIsLogin() {
        if (isLogin) {
            return isLogin;
        } else {
        	isLogin = SharedPreferencesUtil.getBoolean(mContext,"isLogin");
            return isLogin;
        }
    }
    
    public String getPhone() {
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        } else {
            phone = SharedPreferencesUtil.getString(mContext,"ClientInfo_Phone");
            return phone;
        }
    }
    
    public String getSex() {
        if (!TextUtils.isEmpty(sex)) {
            return sex;
        } else {
        	sex = SharedPreferencesUtil.getString(mContext,"ClientInfo_Sex");
            return sex;
        }
    }
    
    /**
     * Checks for null rather than emptiness, unlike the other string getters. Once Uid is "", for
     * example after setUid(""), it is returned without reading preferences, whereas getUserName
     * holding "" rereads preferences on every call.
     */
    public String getUid() {
        if (Uid != null) {
            return Uid;
        } else {
        	Uid =  SharedPreferencesUtil.getString(mContext,"ClientInfo_Uid"); 
            return Uid;
        }
    }
    
    public String getUserName() {
        if (!TextUtils.isEmpty(UserName)) {
            return UserName;
        } else {
        	UserName = SharedPreferencesUtil.getString(mContext,"ClientInfo_UserName");
            return UserName;
        }
    }
    
    public String getUserPhoto() {
        if (!TextUtils.isEmpty(UserPhoto)) {
            return UserPhoto;
        } else {
        	UserPhoto = SharedPreferencesUtil.getString(mContext,"ClientInfo_UserPhoto");
            return UserPhoto;
        }
    }
    
    public boolean hasGuitar() {
    	if (hasGuitar) {
			return hasGuitar;
		} else {
			hasGuitar = SharedPreferencesUtil.getBoolean(mContext,"ClientInfo_HasGuitar");
			return hasGuitar;
		}
    }
    
    /**
     * Memory only; the new instance built after clearUserData starts at false.
     */
    public boolean isMusicLibraryCreated() {
		return isMusicLibraryCreated;
	}
    
    public boolean isTestMode() {
		return isTestMode;
	}
    
    public void setHasGuitar(boolean hasGuitar) {
    	SharedPreferencesUtil.putBoolean(mContext,"ClientInfo_HasGuitar", hasGuitar);
    	this.hasGuitar = hasGuitar;
	}
    
    public void setImsi(String Imsi) {
        SharedPreferencesUtil.putString(mContext,"ClientInfo_Imsi", Imsi);
        this.Imsi = Imsi;
    }
    
    public void setIsLogin(boolean isLogin) {
    	SharedPreferencesUtil.putBoolean(mContext,"isLogin", isLogin);
        this.isLogin = isLogin;
    }
    
    public void setMusicLibraryCreated(boolean isMusicLibraryCreated) {
		this.isMusicLibraryCreated = isMusicLibraryCreated;
	}
    
    public void setPhone(String phone) {
    	SharedPreferencesUtil.putString(mContext,"ClientInfo_Phone", phone);
        this.phone = phone;
    }
    
    public void setSex(String sex) {
    	SharedPreferencesUtil.putString(mContext,"ClientInfo_Sex", sex);
        this.sex = sex;
    }
    
    public void setTestMode(boolean isTestMode) {
		this.isTestMode = isTestMode;
	}
    
    public void setUid(String uid) {
    	SharedPreferencesUtil.putString(mContext,"ClientInfo_Uid", uid);
        Uid = uid;
    }
    
    public void setUserName(String userName) {
    	SharedPreferencesUtil.putString(mContext,"ClientInfo_UserName", userName);
        this.UserName = userName;
    }
    
    public void setUserPhoto(String userPhoto) {
    	SharedPreferencesUtil.putString(mContext,"ClientInfo_UserPhoto", userPhoto);
        this.UserPhoto = userPhoto;
    }
    
}
