/*
 * Holds the photo record that Gson maps from the server's JSON by the SerializedName keys.
 * ImAccount extends this class, so the IM account reply carries these fields as well.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so instances can be passed in a Bundle or an Intent. width and height are ints and
 * stay 0 when the JSON lacks them.
 */
public class PhotoRecord implements Serializable {
    /**
     * 响应码
     */
    @SerializedName("code")
    public int code;
    /**
     * 响应信息
     */
    @SerializedName("message")
    public String message;
    /**
     * 照片ID
     */
    @SerializedName("photoId")
    public String photoId;
    /**
     * 照片URL
     */
    @SerializedName("photoUrl")
    public String photoUrl;
    /**
     * 照片排序值，用于描述照片的顺序
     */
    @SerializedName("photoSort")
    public String photoSort;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public String createTime;
    /**
     * 照片所属城市
     */
    @SerializedName("cityCode")
    public String cityCode;
    /**
     * 照片所属省份
     */
    @SerializedName("provinceCode")
    public String provinceCode;
    /**
     * 组ID
     */
    @SerializedName("groupId")
    public String groupId;
    /**
     * 照片宽度
     */
    @SerializedName("width")
    public int width;
    /**
     * 照片高度
     */
    @SerializedName("height")
    public int height;
}
