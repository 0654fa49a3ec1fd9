/*
 * Holds a teacher's details, mapped by Gson through their keys. The field set matches
 * TeacherProfile without headUrl, width and height. grade, city, province and subject are code
 * strings, not names.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * Public fields stay null or 0 when the reply leaves a key out.
 */
public class TeacherDetailResponse {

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
}
