/* Stand-in for Baidu location's request options; only the scan span changes what is answered. */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * The coordinate type is kept but never applied, unlike Baidu's client, which gives fixes in
     * that system.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Under 1000 ms: one fix; else one fix every span until stop. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
