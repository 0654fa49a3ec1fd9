/*
 * Holds the version check reply: a version string, force and notice flags as ints, update notes, a
 * download address and the IM app key. Gson fills the fields through their keys.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * Any field missing from the JSON keeps its Java default of 0 or null.
 */
public class VersionResponse {

    /**
     * 响应码
     */
    @SerializedName("code")
    public int code;
    /**
     * 响应说明
     */
    @SerializedName("message")
    public String message;
    /**
     * 版本号
     */
    @SerializedName("versionNo")
    public String versionNo;
    /**
     * 是否强制更新
     */
    @SerializedName("force")
    public int force;
    /**
     * 是否提醒更新
     */
    @SerializedName("notice")
    public int notice;
    /**
     * 更新说明
     */
    @SerializedName("comment")
    public String comment;
    /**
     * 更新地址
     */
    @SerializedName("downloadUrl")
    public String downloadUrl;
    /**
     * 网易云信key
     */
    @SerializedName("yunxinKey")
    public String yunxinKey;
}
