/*
 * Fills the wallet screen from the task count reply. For message 1016 with code 1000, it keeps the
 * remaining count as balance and shows the total, taken, remaining and upcoming counts. Any other
 * code shows the server's message as a toast and leaves the screen unchanged.
 */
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
                TaskCountResponse response = (TaskCountResponse) msg.obj;
                if (response.code == 1000) {
                    activity.balance = response.remainingCount;
                    activity.totalMoneyText.setText(response.totalCount);
                    activity.todayMoneyText.setText(response.takenCount);
                    // The account text shows the same remaining count just stored in balance.
                    activity.accountText.setText(activity.balance);
                    activity.willText.setText(response.soonCount);
                } else {
                    CommonUtils.showToast(response.message);
                }
                break;
        }
        return false;
    }
}
