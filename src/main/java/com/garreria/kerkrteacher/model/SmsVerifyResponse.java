package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发送短信验证码
 */
public class SmsVerifyResponse {

    /**
     * 响应信息
     */
    @SerializedName("message")
    public String message;
    /**
     * 响应码
     */
    @SerializedName("code")
    public int code;
    /**
     * 验证码
     */
    @SerializedName("verifyCode")
    public String verifyCode;


}
