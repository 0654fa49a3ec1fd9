/*
 * Holds the IM account that receives messages, and its display name. Gson fills the fields through
 * their SerializedName keys.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

public class ToAccountResponse {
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
     * 接收消息的网易账号userId
     */
    @SerializedName("toAccount")
    public String toAccount;
    /**
     * 名称
     */
    @SerializedName("toName")
    public String toName;
}
