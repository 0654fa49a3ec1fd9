/*
 * Holds the code and message fields shared by server JSON replies, which Gson fills through their
 * SerializedName keys.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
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
}
