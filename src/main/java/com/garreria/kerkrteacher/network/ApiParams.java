/*
 * Builds the HashMaps that become each request's POST form. Most methods pass name and value pairs
 * to params; the photo ones start from photoParams and add fields, and resetPasswordParams extends
 * loginParams, so shared fields keep one spelling. Numbers are turned into strings here.
 */
package com.garreria.kerkrteacher.network;

import java.util.HashMap;

/**
 * The form fields of each request, one method a field set. Values go in as given, so a null value
 * must be mapped by the caller.
 */
public class ApiParams {

    /**
     * Reads pairs as name, value, name, value; e.g. ("phone", p) gives {phone=p}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last name, and a repeated name keeps the later
     * value.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** 发送短信验证码 */
    public static HashMap<String, String> phoneNumberParams(String phone) {
        return params("phone", phone);
    }

    /** 手机号和密码（密码为hmacEncrypt的结果） */
    public static HashMap<String, String> loginParams(String phone, String password) {
        // The password goes in as given; hashing is the caller's, as LoginActivity does with
        // hmacEncrypt.
        return params("phone", phone, "password", password);
    }

    /** 找回密码：手机号、密码（hmacEncrypt的结果）和短信验证码 */
    public static HashMap<String, String> resetPasswordParams(String phone, String password, String verifyCode) {
        HashMap<String, String> map = loginParams(phone, password);
        // Adds to the fresh map from loginParams, so the result has three fields: phone, password
        // and verifyCode.
        map.put("verifyCode", verifyCode);
        return map;
    }

    /**
     * Sole field teacherId; MainActivity uses it for the overview, the status check and taking a
     * task.
     */
    public static HashMap<String, String> teacherIdParams(String teacherId) {
        return params("teacherId", teacherId);
    }

    /** 检查更新：当前安装的版本号 */
    public static HashMap<String, String> versionParams(String versionNo) {
        // MainActivity passes the text from MyApplication.getVersionName.
        return params("versionNo", versionNo);
    }

    /** 注册：verifyCode为短信验证码，密码为encrypt的结果，classroom为上传的证书的key */
    public static HashMap<String, String> fullRegisterParams(String phone, String verifyCode, String password,
                                                             String deviceId, String userName, String sex,
                                                             String provinceCode,
                                                             String cityCode, String gradeCode, String subjectCode,
                                                             String certKey, String latitude,
                                                             String longitude, String address) {
        // Each value goes under the name just before it in these pairs, which for several
        // arguments differs from the argument's own name.
        return params("phone", phone, "verifyCode", verifyCode, "password", password, "deviceId", deviceId,
                "userName", userName, "sex", sex, "provinceCode", provinceCode, "cityCode", cityCode, "region", gradeCode,
                "school", subjectCode, "classroom", certKey, "latitude", latitude, "longitude", longitude,
                "address", address);
    }

    /** 证书上传完成 */
    public static HashMap<String, String> certificateParams(String teacherId, String key) {
        // Two fields, teacherId and key.
        return params("teacherId", teacherId, "key", key);
    }

    /** 头像上传完成 */
    public static HashMap<String, String> avatarSizeParams(String teacherId, String key, int width, int height) {
        // Width and height go as decimal strings, e.g. 640 becomes "640".
        return params("teacherId", teacherId, "key", key, "width", String.valueOf(width),
                "height", String.valueOf(height));
    }

    /**
     * Profile edit: six fields, each named as its argument.
     */
    public static HashMap<String, String> teacherProfileParams(String teacherId, String grade, String subjectType,
                                                               String cityCode, String provinceCode, String userName) {
        return params("teacherId", teacherId, "grade", grade, "subjectType", subjectType, "cityCode", cityCode,
                "provinceCode", provinceCode, "userName", userName);
    }

    /** 提现：pwd为encrypt的结果 */
    public static HashMap<String, String> withdrawParams(String teacherId, String money, String toName,
                                                         String toAccount, String pwd) {
        // money is already text, so its format is the caller's.
        return params("teacherId", teacherId, "money", money, "toName", toName, "toAccount", toAccount, "pwd", pwd);
    }

    /** 批改结果，data为JsonHelper.buildPointsJson的结果 */
    public static HashMap<String, String> workParams(String data) {
        // The whole result goes as the single field data.
        return params("data", data);
    }

    /**
     * Base of the three photo maps below, each of which adds its own fields to the map returned
     * here.
     */
    public static HashMap<String, String> photoParams(String teacherId, String subjectType, String photoId) {
        return params("teacherId", teacherId, "subjectType", subjectType, "photoId", photoId);
    }

    public static HashMap<String, String> photoCommentParams(String teacherId, String subjectType, String photoId,
                                                             String comment, String score) {
        // Adds comment and score to the three photo fields, making five.
        HashMap<String, String> map = photoParams(teacherId, subjectType, photoId);
        map.put("comment", comment);
        map.put("score", score);
        return map;
    }

    /** 同一组的上一张照片 */
    public static HashMap<String, String> photoGroupParams(String teacherId, String subjectType, String photoId,
                                                           String groupId, String photoSort) {
        // Five fields: the three photo ones plus groupId and photoSort.
        HashMap<String, String> map = photoParams(teacherId, subjectType, photoId);
        map.put("groupId", groupId);
        map.put("photoSort", photoSort);
        return map;
    }

    /** 退回作业及原因 */
    public static HashMap<String, String> photoReportParams(String teacherId, String subjectType, String photoId,
                                                            String reason) {
        // Four fields: the three photo ones plus reason.
        HashMap<String, String> map = photoParams(teacherId, subjectType, photoId);
        map.put("reason", reason);
        return map;
    }

    /** 通话状态：1 接听，2 拒绝 */
    public static HashMap<String, String> recordFlagParams(String teacherId, String userId, int callStatus,
                                                           String recordId) {
        // callStatus goes as a string, e.g. 2 becomes "2".
        return params("teacherId", teacherId, "userId", userId, "callStatus", String.valueOf(callStatus),
                "recordId", recordId);
    }

    /** 通话结束：answerTime为答疑时长，surplusTime为结束时剩下的秒数 */
    public static HashMap<String, String> recordTimeParams(String teacherId, String userId, String answerTime,
                                                           String surplusTime, String recordId) {
        // All five values are already strings and go in as given.
        return params("teacherId", teacherId, "userId", userId, "answerTime", answerTime,
                "surplusTime", surplusTime, "recordId", recordId);
    }
}
