/*
 * Handles messages posted to RTSActivity6's handler. Message 0 recomputes the doodle view's paint
 * offset, and 18050 to 18053 set the step text with one, two, three or no trailing dots. Messages
 * 1024 and 1025 act on a server response carried in msg.obj, and both hide the loading view first.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

class Rts6HandlerCallback implements Handler.Callback {
    final RTSActivity6 activity;

    Rts6HandlerCallback(RTSActivity6 rtsActivity) {
        this.activity = rtsActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The top of the visible frame is taken as the status bar height. Adding the
                // view's own top to it gives the view's vertical offset from the window, which is
                // passed with its left edge.
                int statusBarHeight = rect.top;
                int contentViewTop = activity.doodleView.getTop();

                float left = activity.doodleView.getLeft();
                activity.doodleView.setPaintOffset(left, statusBarHeight + contentViewTop);
                break;
            case 18050:
                activity.stepText.setText("正在请求答疑.");
                break;
            case 18051:
                activity.stepText.setText("正在请求答疑..");
                break;
            case 18052:
                activity.stepText.setText("正在请求答疑...");
                break;
            case 18053:
                activity.stepText.setText("正在请求答疑");
                break;
            case 1024:
                activity.hideLoading();
                // msg.obj must hold a BaseResponse, otherwise this cast throws.
                BaseResponse statusResponse = (BaseResponse) msg.obj;
                // With code 1000, the session ends only when callStatus is 2, and the method
                // returns early either way. Any other code shows the server's message.
                if (statusResponse.code == 1000) {
                    switch (activity.callStatus) {
                        case 2:
                            activity.endSession();
                            return false;
                        default:
                            return false;
                    }

                } else {
                    CommonUtils.showToast(statusResponse.message);
                }
                break;
            case 1025:
                activity.hideLoading();
                BaseResponse endResponse = (BaseResponse) msg.obj;
                // For 1025, code 1000 ends the session whatever the call status. Any other code
                // shows the server's message.
                if (endResponse.code == 1000) {
                    activity.endSession();

                } else {
                    CommonUtils.showToast(endResponse.message);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
