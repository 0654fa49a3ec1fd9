/*
 * Leaves the splash screen when a message arrives. MAIN_PAGE_MSG opens the main screen and
 * GUIDE_PAGE_MSG opens the guide screen. Either way the splash activity finishes, so going back
 * does not return to it. Other messages are ignored.
 */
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
            case SplashActivity.MAIN_PAGE_MSG:
                activity.startActivity(MainActivity.createIntent(activity));
                activity.finish();
                break;
            case SplashActivity.GUIDE_PAGE_MSG:
                activity.startActivity(GuideActivity.newIntent(activity));
                activity.finish();
                break;
        }
        return false;
    }
}
