/*
 * Resets a forgotten password by phone. The user asks for a code sent to the entered number, then
 * submits that code with a new password. Both steps go through sendRequest, and their replies
 * reach ModifyPwdHandler under request codes 1001 and 1002. Submitting proceeds only when the
 * number still matches codePhone.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.weight.SendCodeTimer;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity {

    private TextView sendCodeButton;
    /** The number that a code was last asked for; codePhone, once the server has sent it one. */
    String phone;
    String codePhone;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    /** 请求路径 */
    private String requestUrl;
    private Handler handler = new Handler(new ModifyPwdHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        sendCodeButton = (TextView) findViewById(R.id.bt_sendCode);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        codeInput = (EditText) findViewById(R.id.et_input_code);
        passwordInput = (EditText) findViewById(R.id.et_input_password);
    }

    @Override
    public void initData() {
        setTitle(R.string.modifyPwd);
        // The timer is bound to the send button and is started only once a number passes every
        // check in sendCode.
        sendCodeTimer = new SendCodeTimer(sendCodeButton, 60000L, 1000L);
    }

    @Override
    public void initListeners() {

    }

    private void sendCode() {
        phone = phoneInput.getText().toString();
        if (CommonUtils.isNullOrEmpty(phone)) {
            CommonUtils.showToast(getString(R.string.toast_input_phone));
            return;
        }
        // Length is screened to 6–12 characters before isPhoneNumber runs; both failures give the
        // same toast.
        if (phone.length() < 6 || phone.length() > 12) {
            CommonUtils.showToast(getString(R.string.toast_wrong_phone));
            return;
        }

        if (CommonUtils.isPhoneNumber(phone)) {
            // The timer is started before any reply is known, so nothing here stops it if the send
            // fails.
            sendCodeTimer.start();
            HashMap<String, String> params = ApiParams.phoneNumberParams(phone);
            requestUrl = ApiConfig.BASE_URL + "sendCodeRSTeaUs.jspx";
            sendRequest(requestUrl, params, handler, 1001, false, "sendPasswordCode");
        } else {
            CommonUtils.showToast(getString(R.string.toast_wrong_phone));
        }
    }

    private void submitNewPassword() {
        String code = codeInput.getText().toString();
        // Read again from the input rather than from the phone field: editing the number after
        // requesting a code makes it differ from codePhone, and the submit is refused.
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (CommonUtils.isNullOrEmpty(phone)) {
            CommonUtils.showToast(getString(R.string.toast_input_phone));
            return;
        }
        if (CommonUtils.isNullOrEmpty(code)) {
            CommonUtils.showToast(getString(R.string.toast_empty_code));
            return;
        }
        if (CommonUtils.isNullOrEmpty(password)) {
            CommonUtils.showToast(getString(R.string.toast_empty_pwd));
            return;
        }
        // Same 6–12 range as the phone check; for example, a 5-character password is rejected
        // before any request is sent.
        if (password.length() < 6 || password.length() > 12) {
            CommonUtils.showToast(getString(R.string.label_pwd_length));
            return;
        }
        // The server checks the code itself; here only that it was sent to this number.
         if (!phone.equals(codePhone)) {
            CommonUtils.showToast(getString(R.string.toast_wrong_pwd));
        } else {
            // Only the hmacEncrypt result of the password is sent, together with the phone and the
            // code as typed.
            HashMap<String, String> params = ApiParams.resetPasswordParams(phone, EncryptUtil.hmacEncrypt(password), code);
            requestUrl = ApiConfig.BASE_URL + "forgerPasswordTeaUs.jspx";
            sendRequest(requestUrl, params, handler, 1002, false, "savePassword");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks on other ids do nothing here beyond the super call.
        switch (view.getId()) {
            case R.id.bt_sendCode:
                sendCode();
                break;
            case R.id.button_confirm:
                submitNewPassword();
                break;
        }
    }


    public static Intent getStartIntent(Context context) {
        return new Intent(context, ModifyPwdActivity.class);
    }
}
