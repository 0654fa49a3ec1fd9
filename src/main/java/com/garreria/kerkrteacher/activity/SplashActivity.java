/*
 * Shows the animated logo and, after 1.5 seconds, posts a message to SplashHandler. The message is
 * chosen by the stored IS_FIRST_SETUP value: 0 sends the guide message and 2 sends the main-page
 * message.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the chosen message reaches the handler.
     */
    private static final long SPLASH_DELAY_MS = 1500;
    /**
     * Message codes that SplashHandler receives, so the two must stay distinct.
     */
    static final int MAIN_PAGE_MSG = 1000;
    static final int GUIDE_PAGE_MSG = 1001;

    private Handler handler = new Handler(new SplashHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        hideTitleBar();
        ImageView logo=(ImageView)findViewById(R.id.iv_splash);
        logo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_scale_translate));
        // Read through a fresh KeyValueStorage on this context rather than through the shared
        // store field.
        int isFirstSetup = new KeyValueStorage(this).getInt(PrefKey.IS_FIRST_SETUP);
        switch (isFirstSetup) {
            case 0:
                handler.sendEmptyMessageDelayed(GUIDE_PAGE_MSG,SPLASH_DELAY_MS);
                break;

            case 2:
                handler.sendEmptyMessageDelayed(MAIN_PAGE_MSG,SPLASH_DELAY_MS);
                break;
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

    }
}
