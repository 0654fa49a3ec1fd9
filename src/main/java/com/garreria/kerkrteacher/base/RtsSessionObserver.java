package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.activity.RTSActivity;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;

class RtsSessionObserver implements Observer {
    final MyApplication application;

    RtsSessionObserver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onEvent(Object o) {
        // The cast relies on this observer being registered only for incoming RTS sessions.
        RTSData rtsData = (RTSData) o;
        handleRtsData(rtsData);
    }

    /**
     * 来电话邀请
     */
    public void handleRtsData(RTSData rtsData) {
        // The launch happens before parsing, so the screen opens even when extra is missing or
        // short.
        RTSActivity.launch(MyApplication.getAppContext(), rtsData);
        String extra = rtsData.getExtra();
        if (extra == null) {
            return;
        }
        // The split takes a regex, so ^ is escaped. Example: "u^r^p" gives three fields, and
        // fields after the third are ignored. "u^r^" loses its trailing empty field, leaves 2, and
        // nothing is stored.
        String[] strings = extra.split("\\^");
        if (strings.length < 3) {
            return;
        }
        application.store.putString(PrefKey.USERID, strings[0]);
        application.store.putString(PrefKey.RECORDID, strings[1]);
        application.store.putString(PrefKey.PHOTOURL, strings[2]);
    }
}
