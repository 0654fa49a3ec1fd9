/*
 * Settings screen: it opens password and profile editing, toggles JPush notifications and asks for
 * confirmation before logging out. The stored PUSH_STATUS flag decides the push state. initData
 * applies the flag to JPush and to the icon on every open, and the push button flips the flag,
 * JPush and the icon together. Logout happens only through LogoutConfirmListener in a confirm
 * dialog.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CustomDialog;

public class SettingActivity extends BaseActivity {

    private ImageView pushIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle(R.string.settingActivity);
        pushIcon = (ImageView) findViewById(R.id.iv_push);
    }

    @Override
    public void initData() {
        // Sends the saved choice to JPush each time the screen opens, not only when it is toggled.
        if (store.getBoolean(PrefKey.PUSH_STATUS)) {
            JPushInterface.resumePush(getApplicationContext());
            pushIcon.setImageResource(R.mipmap.push_on);
        } else {
            JPushInterface.stopPush(getApplicationContext());
            pushIcon.setImageResource(R.mipmap.push_off);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                startActivity(ModifyPwdActivity.getStartIntent(this));
                break;

            case R.id.btn_modify_info:
                startActivity(ModifyInfoActivity.getStartIntent(this,false));
                break;

            case R.id.btn_push:
                // Read from the store on each tap rather than from a field, so the flip always
                // starts from the saved state.
                if (!store.getBoolean(PrefKey.PUSH_STATUS)) {
                    JPushInterface.resumePush(getApplicationContext());
                    pushIcon.setImageResource(R.mipmap.push_on);
                    // Saved with the call, so the next opening of this screen restores the same
                    // state.
                    store.putBoolean(PrefKey.PUSH_STATUS, true);
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                    pushIcon.setImageResource(R.mipmap.push_off);
                    store.putBoolean(PrefKey.PUSH_STATUS, false);
                }
                break;

            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.label_tips).setMessage(R.string.label_is_logout);
        builder.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.label_cancel, new SettingCancelListener(this));
        final CustomDialog dialog = builder.create();
        dialog.show();
        // Size is applied after show(): 80% of the stored screen width and 40% of its height. For
        // example, 1080x1920 gives 864x768.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (store.getInt(PrefKey.SCREEN_WIDTH) * 0.8);
        params.height = (int) (store.getInt(PrefKey.SCREEN_HEIGHT) * 0.4);
        dialog.getWindow().setAttributes(params);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }
}
