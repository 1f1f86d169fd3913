/*
 * Keeps login state (user info, token, hotline) in static fields mirrored to preferences through
 * PreferencesUtils. Setters update both the cached field and the stored string, and getters refill
 * an empty cache from preferences. User info is kept as Gson JSON, and a login counts only while
 * that info has a non-empty id.
 */
package com.example.mhua360;

import android.text.TextUtils;

import com.example.mhua360.bean.UserInfoBean;
import com.example.mhua360.utils.PreferencesUtils;
import com.google.gson.Gson;

public class LoginBlock {

    public static final String LOGIN_INFO = "login_info";
    public static final String TOKEN = "token";
    public static final String HOT_LINE = "hot_line";
    public static final String USER_INFO = "user_info";
    public static final String CITY_CODE = "login_city_code";

    private static UserInfoBean infoBean;

    private static String token, hotline;

    public static void setLoginInfo(String jsonString) {
        // Clearing the cache makes the next getLoginInfo parse the stored string; after logout
        // that string is empty, so an empty bean results.
        infoBean = null;
        PreferencesUtils.putString(App.Companion.getInstance(), LOGIN_INFO, jsonString);
    }

    public static void setLoginInfo(UserInfoBean userData) {
        infoBean = userData;
        PreferencesUtils.putString(App.Companion.getInstance(), LOGIN_INFO, new Gson().toJson(infoBean));
    }

    public static UserInfoBean getLoginInfo() {
        // Reloads when nothing is cached or the cached id is non-empty; a cached bean with an
        // empty id is returned without reading preferences.
        if (infoBean == null || !TextUtils.isEmpty(infoBean.id)) {
            String jsonString = PreferencesUtils.getString(App.Companion.getInstance(), LOGIN_INFO);
            if (!TextUtils.isEmpty(jsonString)) {
                infoBean = new Gson().fromJson(jsonString, UserInfoBean.class);
            }
        }
        // Never returns null: with no stored JSON, callers get an empty bean whose id is empty.
        if (infoBean == null) {
            infoBean = new UserInfoBean();
        }
        return infoBean;
    }

    public static void setToken(String newToken) {
        token = newToken;
        // A null token is stored as "" so the preference value is never null.
        PreferencesUtils.putString(App.Companion.getInstance(), TOKEN, TextUtils.isEmpty(token) ? "" : token);
    }

    public static String getToken() {
        // Falls back to the stored token, defaulting to "" when none was saved.
        if (TextUtils.isEmpty(token)) {
            token = PreferencesUtils.getString(App.Companion.getInstance(), TOKEN, "");
        }
        return token;
    }

    public static void putHotLine(String line) {
        hotline = line;
        PreferencesUtils.putString(App.Companion.getInstance(), HOT_LINE, hotline);
    }

    public static String getHotLine() {
        if (TextUtils.isEmpty(hotline)) {
            hotline = PreferencesUtils.getString(App.Companion.getInstance(), HOT_LINE);
        }
        return hotline;
    }

    /**
     * 是否登录
     *
     * @return 是否登录
     */
    public static boolean isLogin() {
        return !(getLoginInfo() == null || TextUtils.isEmpty(getLoginInfo().id));
    }

    public static void logout() {
        setToken("");
        // Together with the empty token, this makes isLogin false on the next check.
        setLoginInfo("");
    }
}
