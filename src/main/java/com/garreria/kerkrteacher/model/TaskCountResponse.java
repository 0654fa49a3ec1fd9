package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 *  任务数统计
 */
public class TaskCountResponse {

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
     * 待批改总数
     */
    @SerializedName("countAll")
    public String totalCount;
    /**
     * 已批改总数
     */
    @SerializedName("countTaked")
    public String takenCount;
    /**
     * 即将开始任务数
     */
    @SerializedName("countSoon")
    public String soonCount;
    /**
     * 剩余任务数
     */
    @SerializedName("countRemain")
    public String remainingCount;

}
