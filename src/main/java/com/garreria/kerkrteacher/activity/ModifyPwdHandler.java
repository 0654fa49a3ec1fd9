/*
 * Runs on the UI side of ModifyPwdActivity's Handler. Message 1001 carries a VerifyCodeResponse
 * for the send-code request, and message 1002 carries a BaseResponse for the password reset. A
 * code of 1000 takes the success path each time. Every path returns false, so the Handler's own
 * handleMessage still runs afterwards.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.VerifyCodeResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/**
 * 密码修改的UI消息处理器
 */
class ModifyPwdHandler implements Handler.Callback {
    final ModifyPwdActivity activity;

    ModifyPwdHandler(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            // cancel stops further countdown ticks, and onFinish is then called directly so its
            // finish handling runs now instead of at expiry.
            activity.sendCodeTimer.cancel();
            activity.sendCodeTimer.onFinish();
            VerifyCodeResponse result = (VerifyCodeResponse) msg.obj;
            if (result.code == 1000) {
                // The current phone is remembered as the number the code went to, and only on code
                // 1000. On other codes codePhone is left unchanged.
                activity.codePhone = activity.phone;
            } else {
                CommonUtils.showToast(result.message);
            }
            break;
        case 1002:
            BaseResponse resetResult = (BaseResponse) msg.obj;
            // The server message is shown whatever the code, and the activity closes only on 1000.
            CommonUtils.showToast(resetResult.message);
            if (resetResult.code == 1000) {
                activity.finish();
                return false;
            }
            return false;
        }
        return false;
    }
}
