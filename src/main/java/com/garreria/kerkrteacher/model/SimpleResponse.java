/*
 * Holds a reply that carries only a code and a message, filled by Gson through their
 * SerializedName keys.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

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

}
