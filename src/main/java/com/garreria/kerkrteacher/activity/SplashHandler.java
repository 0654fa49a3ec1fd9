package com.garreria.kerkrteacher.activity;

import android.os.Handler;
import android.os.Message;

/** 闪屏消息回调 */
class SplashHandler implements Handler.Callback {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.startActivity(MainActivity.createIntent(activity));
                activity.finish();
                break;
            case 1001:
                activity.startActivity(GuideActivity.newIntent(activity));
                activity.finish();
                break;
        }
        return false;
    }
}
