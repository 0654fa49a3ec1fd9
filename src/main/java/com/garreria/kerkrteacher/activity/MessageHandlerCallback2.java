/*
 * Handles messages for an RTSActivity8 by msg.what. Code 0 sets the doodle view's paint offset
 * from the window's visible frame. Codes 18050 to 18053 set stepText to the same text with one,
 * two, three or no trailing dots. Codes 1024 and 1025 hide the loading view and then act on the
 * BaseResponse in msg.obj. Every path returns false, so Handler.handleMessage still runs
 * afterwards.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

class MessageHandlerCallback2 implements Handler.Callback {
    final RTSActivity8 activity;

    MessageHandlerCallback2(RTSActivity8 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Rect frame = new Rect();
                this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // For example, a visible-frame top of 48 plus a view top of 120 gives a y offset
                // of 168; x is the view's left, unchanged.
                int top = frame.top + this.activity.doodleView.getTop();
                this.activity.doodleView.setPaintOffset((float) this.activity.doodleView.getLeft(), (float) top);
                break;
            case 18050:
                this.activity.stepText.setText("正在请求答疑.");
                break;
            case 18051:
                this.activity.stepText.setText("正在请求答疑..");
                break;
            case 18052:
                this.activity.stepText.setText("正在请求答疑...");
                break;
            case 18053:
                this.activity.stepText.setText("正在请求答疑");
                break;
            case 1024:
                this.activity.hideLoading();
                BaseResponse res = (BaseResponse) msg.obj;
                // With code 1000, hangUp runs only when callStatus is 2; any other code shows the
                // response message as a toast.
                if (res.code == 1000) {
                    switch (this.activity.callStatus) {
                        case 2:
                            this.activity.hangUp();
                            break;
                    }
                    return false;
                }
                CommonUtils.showToast(res.message);
                break;
            case 1025:
                this.activity.hideLoading();
                BaseResponse reportFinishResponse = (BaseResponse) msg.obj;
                // Unlike 1024, a 1000 code here hangs up whatever the callStatus is.
                if (reportFinishResponse.code == 1000) {
                    this.activity.hangUp();
                } else {
                    CommonUtils.showToast(reportFinishResponse.message);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
