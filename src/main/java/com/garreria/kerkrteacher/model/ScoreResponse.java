package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

// 统计积分
public class ScoreResponse {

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
     * 已到账积分
     */
    @SerializedName("score")
    public String score;
    /**
     * 本月预计积分
     */
    @SerializedName("currentMonth")
    public String currentMonth;
    /**
     * 上月预计积分
     */
    @SerializedName("lastMonth")
    public String lastMonth;
}
