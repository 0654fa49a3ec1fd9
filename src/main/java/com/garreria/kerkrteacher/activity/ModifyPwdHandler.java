package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.bean.ModifyPwdResult;
import com.garreria.kerkrteacher.bean.VerifyCodeResult;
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
            activity.timeoutTimer.cancel();
            activity.timeoutTimer.onFinish();
            VerifyCodeResult result = (VerifyCodeResult) msg.obj;
            if (result.code == 1000) {
                activity.expectedCode = result.verifyCode;
            } else {
                CommonUtils.showToast(result.message);
            }
            break;
        case 1002:
            ModifyPwdResult result2 = (ModifyPwdResult) msg.obj;
            CommonUtils.showToast(result2.message);
            if (result2.code == 1000) {
                activity.finish();
                return false;
            }
            return false;
        }
        return false;
    }
}
