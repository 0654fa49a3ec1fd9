package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * 老师资料
 */
public class TeacherOverview extends TeacherProfile{
    /**
     * 累计在线时间
     */
    @SerializedName("onlineCount")
    public String onlineCount;

    /**
     * 剩余任务数
     */
    @SerializedName("taskCount")
    public String taskCount;
}
