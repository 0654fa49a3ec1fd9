/*
 * Singleton that saves the logged-in teacher's profile to a KeyValueStorage and reads it back.
 * saveUserInfo writes each field and sets the login flag, and clearUserInfo resets them. Every
 * getter reads storage rather than the in-memory profile, so the values survive a restart and show
 * whatever was last written.
 */
package com.garreria.kerkrteacher.base;

import android.content.Context;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;

public class UserSessionManager {

    private static volatile UserSessionManager instance;


    /**
     * Only written, by save and clear; no method here reads it.
     */
    private TeacherProfile userInfo;

    private static Context appContext;

    private static KeyValueStorage store;

    private UserSessionManager() {

    }

    /**
     * The context and store come from the first caller and are kept; later callers' contexts are
     * ignored.
     */
    static UserSessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                instance = new UserSessionManager();
                appContext = context;
                store = new KeyValueStorage(context);
            }
        }
        return instance;
    }

    /**
     * 清除用户登录信息
     */
    void clearUserInfo() {
        // Writes null to most keys and "nil" to USER_ID, so getUserId returns "nil" rather than
        // null after clearing. PROVINCE_CODE, CITY_CODE, USER_SUBJECT_CODE and USER_GRADE_CODE are
        // not written here, so getSubjectCode still returns the last saved code.
        userInfo = null;
        store.putString(PrefKey.USER_HEADURL, null);
        store.putString(PrefKey.PHONE_NUMBER, null);
        store.putString(PrefKey.REGISTER_PWD, null);
        store.putString(PrefKey.USER_ID, "nil");
        store.putString(PrefKey.USER_LOCATION, null);
        store.putString(PrefKey.USER_NAME, null);
        store.putString(PrefKey.USER_GRADE, null);
        store.putBoolean(PrefKey.IS_LOGIN, false);
        store.putString(PrefKey.USER_SUBJECT, null);
        store.putString(PrefKey.YUN_ACCOUNT, null);
        store.putString(PrefKey.YUN_TOKEN, null);
    }

    boolean isLoggedIn() {
        // Set to true in saveUserInfo and to false in clearUserInfo.
        return store.getBoolean(PrefKey.IS_LOGIN);
    }

    void saveUserInfo(TeacherProfile userInfo) {
        // A null profile is ignored and leaves storage unchanged.
        if (userInfo != null) {
            this.userInfo = userInfo;
            store.putString(PrefKey.USER_HEADURL, userInfo.headUrl);
            // Display names are derived from the codes here, and the raw region, subject and grade
            // codes are stored too.
            store.putString(PrefKey.USER_LOCATION, CommonUtils.getRegionName(userInfo.provinceCode, userInfo.cityCode));
            store.putString(PrefKey.PROVINCE_CODE, userInfo.provinceCode);
            store.putString(PrefKey.CITY_CODE, userInfo.cityCode);
            store.putString(PrefKey.USER_ID, userInfo.teacherId);
            store.putString(PrefKey.USER_NAME, userInfo.userName);
            store.putString(PrefKey.USER_SUBJECT, CommonUtils.getSubjectName(userInfo.subjectType, appContext));
            store.putString(PrefKey.USER_GRADE, CommonUtils.getGradeName(userInfo.grade, appContext));
            store.putString(PrefKey.USER_SUBJECT_CODE, userInfo.subjectType);
            store.putString(PrefKey.USER_GRADE_CODE, userInfo.grade);
            store.putBoolean(PrefKey.IS_LOGIN, true);
            // Stores false under a key that is the teacher id itself.
            store.putBoolean(userInfo.teacherId, false);
        }
    }

    public String getUserName() {
        return store.getString(PrefKey.USER_NAME);
    }

    public String getHeadUrl() {
        return store.getString(PrefKey.USER_HEADURL);
    }

    public String getGrade() {
        return store.getString(PrefKey.USER_GRADE);
    }

    public String getUserId() {
        return store.getString(PrefKey.USER_ID);
    }

    public String getLocation() {
        return store.getString(PrefKey.USER_LOCATION);
    }

    public String getSubject() {
        return store.getString(PrefKey.USER_SUBJECT);
    }

    public String getSubjectCode() {
        return store.getString(PrefKey.USER_SUBJECT_CODE);
    }
}
