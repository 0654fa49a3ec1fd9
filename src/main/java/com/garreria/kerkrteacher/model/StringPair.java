/*
 * Holds two strings. They start as null and are returned exactly as they were set.
 */
package com.garreria.kerkrteacher.model;

public class StringPair {
    /** 第一个属性 */
    private String first;
    /** 第二个属性 */
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
