/*
 * Handles incoming real-time session invitations from the NIM SDK. Each one opens RTSActivity, and
 * when the session's extra text has at least three '^'-separated fields, the first three are saved
 * as the user id, record id and photo URL; the store writes come after the launch.
 */
package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.activity.RTSActivity;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSData;

class RtsSessionObserver implements Observer<RTSData> {
    final MyApplication application;

    RtsSessionObserver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onEvent(RTSData rtsData) {
        handleRtsData(rtsData);
    }

    /**
     * 来电话邀请
     */
    public void handleRtsData(RTSData rtsData) {
        RTSActivity.launch(MyApplication.getAppContext(), rtsData);
        String extra = rtsData.getExtra();
        if (extra == null) {
            return;
        }
        // split takes a regex, so ^ is escaped; trailing empty fields are dropped, so "a^b^"
        // yields two fields and stores nothing.
        String[] fields = extra.split("\\^");
        if (fields.length < 3) {
            return;
        }
        application.store.putString(PrefKey.USERID, fields[0]);
        application.store.putString(PrefKey.RECORDID, fields[1]);
        application.store.putString(PrefKey.PHOTOURL, fields[2]);
    }
}
