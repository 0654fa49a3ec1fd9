/*
 * Applies messages to RTSActivity11's screen. Message 0 recomputes the doodle view's paint offset.
 * Messages 18050 to 18053 set stepText to one of four texts that differ only in trailing dots:
 * one, two, three, then none. Messages 1024 and 1025 act on request responses carried as
 * BaseResponse. Every path returns false, so the Handler's own handleMessage still runs
 * afterwards.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;

class Activity11MessageHandler implements Handler.Callback {
    final RTSActivity11 activity;

    Activity11MessageHandler(RTSActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Rect rect = new Rect();
                this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The y offset is rect.top plus doodleView's top, for example 72 + 100 = 172; the
                // x offset is doodleView's left alone.
                this.activity.doodleView.setPaintOffset((float) this.activity.doodleView.getLeft(), (float) (rect.top + this.activity.doodleView.getTop()));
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
                // hideLoading runs before the code check, so loading ends on both success and
                // error.
                this.activity.hideLoading();
                // message.obj must be a BaseResponse here, or the cast throws ClassCastException.
                BaseResponse baseResponse = (BaseResponse) message.obj;
                // Any code other than 1000 shows the response message and never reaches the
                // callStatus check.
                if (baseResponse.code != 1000) {
                    CommonUtils.showToast(baseResponse.message);
                    break;
                }
                // With code 1000, only callStatus 2 hangs up; every other status just returns.
                switch (this.activity.callStatus) {
                    case 2:
                        this.activity.hangUp();
                        return false;
                    default:
                        return false;
                }
            case 1025:
                this.activity.hideLoading();
                BaseResponse finishResponse = (BaseResponse) message.obj;
                // For 1025, code 1000 hangs up without a toast, and any other code toasts the
                // response message.
                if (finishResponse.code == 1000) {
                    this.activity.hangUp();
                    break;
                }
                CommonUtils.showToast(finishResponse.message);
                break;
            default:
                break;
        }
        return false;
    }
}
