/*
 * Handles replies on the withdrawal password screen. Message 1012 fills the account and name
 * fields with the saved payout account when the code is 1000, and leaves them untouched otherwise.
 * Message 1018 shows the server's message and then closes the screen.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.BaseResponse;
import com.garreria.kerkrteacher.model.ToAccountResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/** 密码消息处理器 */
class WithdrawPwdHandler implements Handler.Callback {
    final WithdrawPwdActivity activity;

    WithdrawPwdHandler(WithdrawPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1012:
                ToAccountResponse accountResponse = (ToAccountResponse) msg.obj;
                if (accountResponse.code == 1000) {
                    activity.accountEdit.setText(accountResponse.toAccount);
                    activity.nameEdit.setText(accountResponse.toName);
                }
                break;
            case 1018:
                BaseResponse response = (BaseResponse) msg.obj;
                CommonUtils.showToast(response.message);
                // The screen finishes whatever the reply code, so on a failure the toast is the
                // only feedback.
                activity.finish();
                break;
        }
        return false;
    }
}
