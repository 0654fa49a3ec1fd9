package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.model.TaskCountResponse;
import com.garreria.kerkrteacher.media.CommonUtils;

/** 钱包消息处理器 */
class WalletHandler implements Handler.Callback {
    final WalletActivity activity;

    WalletHandler(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1016:
                TaskCountResponse ar = (TaskCountResponse) msg.obj;
                if (ar.code == 1000) {
                    activity.account = ar.remainingCount;
                    activity.totalMoneyText.setText(ar.totalCount);
                    activity.todayMoneyText.setText(ar.takenCount);
                    activity.accountText.setText(activity.account);
                    activity.willText.setText(ar.soonCount);
                } else {
                    CommonUtils.showToast(ar.message);
                }
                break;
        }
        return false;
    }
}
