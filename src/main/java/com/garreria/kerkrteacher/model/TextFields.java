/*
 * Holds six string fields of a session record. Each setter stores its value unchanged and each
 * getter returns it, with no checks, trimming or parsing, so URLs, IDs and the answer time stay
 * exactly as read.
 */
package com.garreria.kerkrteacher.model;

/**
 * The fields of a session's record, as JsonHelper.parseRecord reads them from the session's
 * extra; each is null until set.
 */
public class TextFields {
    /**
     * Record identifier, kept as text.
     */
    private String recordId;
    private String userName;
    private String headUrl;
    private String photoUrl;
    private String userId;
    /**
     * Stored as raw text. No date parsing or format check happens here.
     */
    private String answerTime;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
}
