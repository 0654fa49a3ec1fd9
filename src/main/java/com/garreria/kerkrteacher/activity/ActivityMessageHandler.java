/*
 * Handler callback for messages posted to RTSActivity5, dispatching on msg.what. Message 0
 * realigns the doodle view's paint offset. Messages 1024 and 1025 carry a BaseResponse whose code
 * 1000 leads to ending the call; any other code toasts the response message. Returning false lets
 * the Handler go on to its own handleMessage.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;

class ActivityMessageHandler implements Handler.Callback {
    final RTSActivity5 activity;

    ActivityMessageHandler(RTSActivity5 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The y offset is the top of the visible window frame plus the view's top, and the
                // x offset is the view's left edge; a frame top of 50 and a view top of 120 give
                // 170.
                Rect activityRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(activityRect);
                int frameTop = activityRect.top;
                int viewTop = activity.doodleView.getTop();
                float offsetX = activity.doodleView.getLeft();
                activity.doodleView.setPaintOffset(offsetX, frameTop + viewTop);
            }
            break;
            case 1024: {
                activity.hideLoading();
                BaseResponse response = (BaseResponse) msg.obj;
                if (response.code == 1000) {
                    // On code 1000, only callStatus 2 or 3 act; any other status just leaves the
                    // loading indicator hidden.
                    if (activity.callStatus == 2) {
                        activity.endCall();
                    } else if (activity.callStatus == 3) {
                        CommonUtils.showToast(activity.getString(R.string.target_has_end_session));
                        activity.saveCallRecord(false);
                    }
                } 
                else CommonUtils.showToast(response.message);
            }
            break;
            case 1025: {
                activity.hideLoading();
                BaseResponse response = (BaseResponse) msg.obj;
                if(response.code==1000) activity.endCall();
                else CommonUtils.showToast(response.message);
            }
            break;
        }
        return false;
    }
}
