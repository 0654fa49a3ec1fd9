/*
 * Applies UI updates on RTSActivity9 from handler messages. A what of 0 sets the doodle view's
 * paint offset, 1024 and 1025 handle server responses, and 18050 to 18053 cycle the dots of the
 * waiting text. Returning false lets the Handler's own handleMessage run afterwards.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Message;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;

class RTSActivity9MessageHandler implements android.os.Handler.Callback {
    final RTSActivity9 activity;

    RTSActivity9MessageHandler(RTSActivity9 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The visible frame's top is taken as the status bar height, and the view's top is
                // added to it; for example 48 + 120 gives a paint offset of 168.
                int statusBarHeight = frame.top;
                int contentTop = activity.doodleView.getTop();
                int left = activity.doodleView.getLeft();
                activity.doodleView.setPaintOffset(left, statusBarHeight + contentTop);
                break;

            case 1024:
                activity.hideLoading();
                BaseResponse baseResponse = (BaseResponse) msg.obj;
                // On code 1000, only callResult 2 hangs up and any other value leaves the call as
                // is. Other codes show the server's message as a toast.
                if (baseResponse.code == 1000) {
                    switch (activity.callResult) {
                        case 2:
                            activity.hangUp();
                            break;
                        default:
                            break;
                    }
                } else {
                    CommonUtils.showToast(baseResponse.message);
                }
                break;

            case 1025:
                activity.hideLoading();
                BaseResponse finishResponse = (BaseResponse) msg.obj;
                // Unlike 1024, a 1025 response with code 1000 hangs up whatever callResult is.
                if (finishResponse.code == 1000) {
                    activity.hangUp();
                } else {
                    CommonUtils.showToast(finishResponse.message);
                }
                break;

            case 18050:
                // The four steps show one, two, three or no dots, so posting them in order
                // animates the text.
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
            default:
                break;
        }
        return false;
    }
}
