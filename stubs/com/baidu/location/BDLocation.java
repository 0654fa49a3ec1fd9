/* Stand-in for Baidu location's fix: coordinates and the address there. */
package com.baidu.location;

public class BDLocation {
    /** The address text of a fix. */
    public static class Address {
        public final String address;

        Address(String address) {
            this.address = address;
        }
    }

    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = new Address(address);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
