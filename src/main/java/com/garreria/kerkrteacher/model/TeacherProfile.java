/*
 * Holds a teacher's profile reply, mapped by Gson through their SerializedName keys.
 * TeacherOverview extends it and adds an online count and a task count. The location, grade and
 * subject fields hold codes as strings.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * width and height are ints and stay 0 if the reply has no size for the head image.
 */
public class TeacherProfile {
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
     * 教师ID
     */
    @SerializedName("teacherId")
    public String teacherId;
    /**
     * 老师头像
     */
    @SerializedName("headUrl")
    public String headUrl;
    /**
     * 教师姓名
     */
    @SerializedName("userName")
    public String userName;
    /**
     * 年级编码
     */
    @SerializedName("grade")
    public String grade;
    /**
     * 城市编码
     */
    @SerializedName("cityCode")
    public String cityCode;
    /**
     * 省份编码
     */
    @SerializedName("provinceCode")
    public String provinceCode;
    /**
     * 专业编码
     */
    @SerializedName("subjectType")
    public String subjectType;
    /**
     * 头像宽度
     */
    @SerializedName("width")
    public int width;
    /**
     * 头像高度
     */
    @SerializedName("height")
    public int height;
}
