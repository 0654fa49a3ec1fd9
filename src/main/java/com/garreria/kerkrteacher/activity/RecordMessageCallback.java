/*
 * Handles the class record list reply on the handler's thread. Message 1011 carries a
 * RecordListResponse: with code 1000 its months refresh the adapter, and with any other code its
 * message is shown as a toast.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.RecordListResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/** 上课记录消息回调 */
class RecordMessageCallback implements Handler.Callback {
    final RecordActivity activity;

    RecordMessageCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                RecordListResponse response = (RecordListResponse) msg.obj;
                if (response.code == 1000) {
                    activity.adapter.refresh(response.months);
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
