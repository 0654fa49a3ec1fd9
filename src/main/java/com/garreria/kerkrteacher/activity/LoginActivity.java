/*
 * Reads the phone and password, checks them locally, then posts them to the login page with
 * request code 1003, whose reply RequestFactory reads as a TeacherProfile and passes to the
 * handler. The other two links open registration and the password reset. onLoginSuccess is where
 * the reply profile gets stored.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.network.ApiParams;

/**
 * 登录: phone and password; the reply goes to LoginMessageHandler, which closes this screen on
 * success. Also leads to registration and to the password reset.
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEdit;

    private EditText pwdEdit;

    /**
     * Built while the activity is constructed, so replies are handled on the looper of that
     * thread.
     */
    private Handler handler = new Handler(new LoginMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    public void initViews() {
        setTitle(R.string.label_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone is trimmed but the password is not, so spaces around the password
                // count as part of it.
                String phone = phoneEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString();
                // The phone is checked before the password, so one click shows at most one tip,
                // the phone one first.
                if (!CommonUtils.isPhoneNumber(phone)) {
                    CommonUtils.showToast(getString(R.string.tip_phone_error));
                } else if (CommonUtils.isNullOrEmpty(pwd)) {
                    CommonUtils.showToast(getString(R.string.hint_pwd));
                } else {
                    // Only the hmacEncrypt digest of the password is sent; caching is off and the
                    // request is tagged "login".
                    sendRequest(ApiConfig.BASE_URL + "loginTeaUs.jspx",
                            ApiParams.loginParams(phone, EncryptUtil.hmacEncrypt(pwd)), handler, 1003, false, "login");
                }
                break;
            case R.id.tv_register:
                startActivity(RegisterCodeActivity.newIntent(this));
                break;
            case R.id.tv_forget:
                startActivity(ModifyPwdActivity.getStartIntent(this));
                break;
        }
    }

    /**
     * Package-visible and called with the reply profile; it does nothing but store it through
     * saveUserInfo.
     */
    final void onLoginSuccess(TeacherProfile profile) {
        saveUserInfo(profile);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}
