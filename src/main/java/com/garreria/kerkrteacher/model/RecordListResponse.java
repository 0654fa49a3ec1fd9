/*
 * Holds the transaction history reply, grouped by month. Each MonthRecords element holds a month
 * label and its RecordEntry list, and RecordAdapter turns them into section rows and item rows.
 */
package com.garreria.kerkrteacher.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *  查询流水明细
 */
public class RecordListResponse {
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
     * 按月分组的流水
     */
    @SerializedName("teaList")
    public ArrayList<MonthRecords> months = new ArrayList<>();

    /**
     * The records list starts empty, so a month with no "record" key gives a section with no
     * items.
     */
    public static class MonthRecords {
        /** 流水月份 */
        @SerializedName("month")
        public String month;
        /** 当前月的每条流水 */
        @SerializedName("record")
        public ArrayList<RecordEntry> records = new ArrayList<>();
    }


    /**
     * type 0 is shown as income and type 1 as a withdrawal. Amount and time are strings and are
     * displayed unchanged.
     */
    public class RecordEntry {
        /** 流水日期 */
        @SerializedName("createTime")
        public String createTime;
        /** 流水类型 */
        @SerializedName("type")
        public int type;
        /**
         * 流水金额
         */
        @SerializedName("amount")
        public String amount;
        /**
         * 评论
         */
        @SerializedName("comment")
        public String comment;
    }
}
