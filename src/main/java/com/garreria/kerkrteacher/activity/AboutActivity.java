/*
 * Shows the app's version through the label_version string, filled from
 * MyApplication.getVersionName. A click on tv_phone opens a confirm dialog whose buttons are
 * handled by DialPhoneListener and AboutDismissClickListener, each given this activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.weight.CustomDialog;

/**
 * 关于我们: the version, and the service phone, which asks before it opens the dialer.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Called by hand after setContentView, since findViewById needs the layout; initData and
        // initListeners are never called.
        initViews();
    }

    @Override
    public void initViews() {
        setTitle(R.string.label_about);
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText(getString(R.string.label_version, MyApplication.getVersionName()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // The base class gets every click before the tv_phone case is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone:
                new CustomDialog.Builder(this).setTitle(R.string.label_tips).setMessage(R.string.label_dial_phone)
                        .setPositiveButton(R.string.confirm, new DialPhoneListener(this))
                        .setNegativeButton(R.string.label_cancel, new AboutDismissClickListener(this))
                        .create().show();
                break;
        }
    }

    public static Intent createIntent(Context context) {
        // No extras are needed, since everything shown comes from resources and the app version.
        return new Intent(context, AboutActivity.class);
    }
}
