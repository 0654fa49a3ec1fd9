/*
 * Handles messages posted to the RTSActivity3 handler. Message 0 aligns the doodle view's paint
 * offset with the window, and messages 1024 and 1025 hide the loading indicator and act on the
 * BaseResponse in msg.obj. Returning false lets the Handler's own handleMessage run after this
 * callback as well.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;

class RTSActivity3Handler implements Handler.Callback {

    final RTSActivity3 activity;

    RTSActivity3Handler(RTSActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Rect outRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                int top = outRect.top;
                int viewTop = activity.doodleView.getTop();
                float x = activity.doodleView.getLeft();
                // The y offset is the visible display frame's top plus the view's top, e.g. 50 and
                // 100 give 150; x is the view's left edge.
                activity.doodleView.setPaintOffset(x, viewTop + top);
                break;
            case 1024:
                activity.hideLoading();
                // msg.obj must be a BaseResponse for 1024 and 1025; any other object fails at this
                // cast.
                BaseResponse result = (BaseResponse) msg.obj;
                if (result.code == 1000) {
                    // On reply code 1000 the step depends on callState: 2 hangs up, 3 (set by
                    // RTSActivity3CommonEventObserver) shows a toast and sends the end message
                    // with false, and any other state does nothing.
                    switch (activity.callState) {
                        case 2:
                            activity.hangUp();
                            break;
                        case 3:
                            CommonUtils.showToast(activity.getString(R.string.target_has_end_session));
                            activity.sendEndMessage(false);
                            break;
                        default:
                            break;
                    }
                } else {
                    CommonUtils.showToast(result.message);
                }
                break;
            case 1025:
                activity.hideLoading();
                BaseResponse endResult = (BaseResponse) msg.obj;
                // Only reply code 1000 hangs up; other codes show the response message and keep
                // the call.
                if (endResult.code == 1000) {
                    activity.hangUp();
                } else {
                    CommonUtils.showToast(endResult.message);
                }
                break;
        }

        return false;
    }
}
