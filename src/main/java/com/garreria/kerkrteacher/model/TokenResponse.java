package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取令牌
 */
public class TokenResponse {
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
     * 返回令牌
     */
    @SerializedName("token")
    public String token;
    /**
     * 密钥
     */
    @SerializedName("key")
    public String key;
}
