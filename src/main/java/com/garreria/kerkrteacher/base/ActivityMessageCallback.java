/*
 * Turns the status messages that requests from sendRequest post to BaseActivity's handler into
 * feedback for the user. Each message first hides the loading dialog and ends the send-code timer.
 * Codes 0 to 6 then each show one error toast from string resources, and any other code stops
 * after those two steps.
 */
package com.garreria.kerkrteacher.base;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class ActivityMessageCallback implements Handler.Callback {
    final BaseActivity activity;

    ActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message, whatever its code, so any reply ends the loading state.
        activity.hideLoading();
        // Acts only when a timer has been set; cancel stops it, and the direct onFinish call then
        // runs its end-of-countdown work at once.
        if (activity.sendCodeTimer != null) {
            activity.sendCodeTimer.cancel();
            activity.sendCodeTimer.onFinish(); //强制结束倒计时
        }
        switch (msg.what) {
            case 0: //网络错误
                CommonUtils.showToast(activity.getString(R.string.networkError));
                break;
            case 1: //client错误
                CommonUtils.showToast(activity.getString(R.string.clientError));
                break;
            case 2: //服务器错误
                CommonUtils.showToast(activity.getString(R.string.serverError));
                break;
            case 3: //AuthFailure
                CommonUtils.showToast(activity.getString(R.string.authFailureError));
                break;
            case 4: //解析错误
                CommonUtils.showToast(activity.getString(R.string.parseError));
                break;
            case 5: // 没有连接
                CommonUtils.showToast(activity.getString(R.string.noConnectionError));
                break;
            case 6: // 链接超时
                CommonUtils.showToast(activity.getString(R.string.timeoutError));
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; the Handler in
        // BaseActivity does not override it, so nothing more happens.
        return false;
    }
}
