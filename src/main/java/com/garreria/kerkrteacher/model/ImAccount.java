package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 *  用户在网易云信平台的账号信息，用于IM建立连接。
 */
public class ImAccount extends PhotoRecord {
    /**
     * 账号
     */
    @SerializedName("accid")
    public String accountId;
    /**
     * 密码
     */
    @SerializedName("token")
    public String token;
}
