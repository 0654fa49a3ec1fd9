package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 *  上传头像
 */
public class PhotoUploadResponse {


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
     * 图片ID
     */
    @SerializedName("photoId")
    public String photoId;
    /**
     * 图片地址
     */
    @SerializedName("photoUrl")
    public String photoUrl;

}
