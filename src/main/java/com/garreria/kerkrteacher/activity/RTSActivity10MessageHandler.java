/*
 * UI-thread message callback for RTSActivity10. Messages 1024 and 1025 carry a BaseResponse from a
 * server request: they hide the loading view, then hang up on success or toast the server message.
 * Message 0 measures the doodle view and gives it a paint offset. Messages 18050 to 18053 set the
 * request text with three, one, two or no trailing dots, so posting them in turn animates it.
 * Every message returns false, so the Handler's own handleMessage also runs.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * 消息处理器
 */
class RTSActivity10MessageHandler implements Handler.Callback {
    final RTSActivity10 activity;

    RTSActivity10MessageHandler(RTSActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1024:
            activity.hideLoading();
            BaseResponse result = (BaseResponse) msg.obj;
            // On code 1000 the call is hung up only while activity.callStatus is 2; any other
            // status does nothing. Codes other than 1000 only show the server message.
            if (result.code == 1000) {
                switch (activity.callStatus) {
                case 2:
                    activity.hangUp();
                    break;
                }
            } else {
                CommonUtils.showToast(result.message);
            }
            break;
        case 1025:
            activity.hideLoading();
            BaseResponse finishResult = (BaseResponse) msg.obj;
            if (finishResult.code == 1000) {
                activity.hangUp();
            } else {
                CommonUtils.showToast(finishResult.message);
            }
            break;
        case 0:// 设置画笔偏移量
            // getWindowVisibleDisplayFrame fills frame with the visible window area, and frame.top
            // is taken as the status bar height. The doodle view's getTop is relative to its
            // parent, so both are added. Example: a 72-pixel bar and a top of 0 give a y offset of
            // 72, with x the view's left edge.
            Rect frame = new Rect();
            activity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            int contentTop = activity.doodleView
                    .getTop();

            float x = activity.doodleView.getLeft();

            float y = statusBarHeight + contentTop;
            activity.doodleView.setPaintOffset(x, y);
            break;
        // These four texts only change the dots, so the sender picks a case to choose how many
        // dots show.
        case 18050:
            activity.tvStep.setText("正在请求答疑.");
            break;
        case 18051:
            activity.tvStep.setText("正在请求答疑..");
            break;
        case 18052:
            activity.tvStep.setText("正在请求答疑...");
            break;
        case 18053:
            activity.tvStep.setText("正在请求答疑");
            break;
        default:
            break;
        }
        return false;
    }
}
