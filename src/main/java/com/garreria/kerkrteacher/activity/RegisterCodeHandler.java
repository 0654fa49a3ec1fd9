/*
 * Handles the reply to a registration SMS code request. Message 1000 stops the resend countdown
 * and shows the server's message as a toast. On code 1000 it also records the current phone in
 * codePhone as the number the code was sent to.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.SmsVerifyResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/** 注册验证码消息处理器 */
class RegisterCodeHandler implements Handler.Callback {
    final RegisterCodeActivity activity;

    RegisterCodeHandler(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // 取消验证码发送计时器
                activity.sendCodeTimer.cancel();
                activity.sendCodeTimer.onFinish();
                // 服务器响应
                SmsVerifyResponse response = (SmsVerifyResponse) msg.obj;
                CommonUtils.showToast(response.message);
                if (response.code == 1000) {
                    activity.codePhone = activity.phone;
                }
                break;
        }
        return false;
    }
}
