/*
 * Stand-in for Baidu location's client. Once started it answers its listeners on the main thread
 * with the place that setPlace set (a run or a test calls it), by default the centre of Beijing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double latitude = 39.9042;
    private static double longitude = 116.4074;
    private static String address = "北京市东城区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            // Every fix carries the place last given to setPlace rather than a measured position
            // as Baidu's client gives.
            BDLocation location = new BDLocation(latitude, longitude, address);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static void setPlace(double placeLatitude, double placeLongitude, String placeAddress) {
        latitude = placeLatitude;
        longitude = placeLongitude;
        address = placeAddress;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
