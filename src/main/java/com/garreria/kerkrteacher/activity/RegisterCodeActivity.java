/*
 * First sign-up step: sends a verification code to a phone number, then checks the entered number,
 * the code and the agreement box. When all pass, it stores the number and code in preferences and
 * moves on to RegisterAccountActivity. sendCode keeps the number in phone and starts a request
 * whose reply reaches handler with what code 1000. register compares the current input with
 * codePhone, so changing the number after asking for a code stops registration.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.SendCodeTimer;

import java.util.HashMap;

public class RegisterCodeActivity extends BaseActivity {

    private TextView sendCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private CheckBox protocolCheck;
    /** The number that a code was last asked for; codePhone, once the server has sent it one. */
    String phone;
    String codePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_code);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        sendCodeButton = (TextView) findViewById(R.id.bt_sendCode);
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        codeInput = (EditText) findViewById(R.id.et_input_code);
        protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
    }

    @Override
    public void initData() {
        // Built with the send button, a 60,000 ms span and a 1,000 ms interval; it is started in
        // sendCode.
        sendCodeTimer = new SendCodeTimer(sendCodeButton, 60 * 1000, 1000);
        setTitle(R.string.registerCode);
        registerActivity(this);
    }

    @Override
    public void initListeners() {
    }

    private void sendCode() {
        phone = phoneInput.getText().toString();
        // Empty input and badly formed numbers get different toasts. Only a number that passes
        // isPhoneNumber starts the timer and the request.
        if (CommonUtils.isNullOrEmpty(phone)) {
            CommonUtils.showToast(getString(R.string.toast_input_phone));
        } else if (CommonUtils.isPhoneNumber(phone)) {
            // The timer starts before the request is sent, so it runs whatever the reply turns out
            // to be.
            sendCodeTimer.start();
            HashMap<String, String> params = ApiParams.phoneNumberParams(phone);
            sendRequest(ApiConfig.BASE_URL + "sendCodeSTeaUs.jspx", params, handler, 1000, false, "sendRegisterCode");
        } else CommonUtils.showToast(getString(R.string.toast_wrong_phone));
    }

    private void register() {
        String code = codeInput.getText().toString();
        // Reads the input again instead of using the phone field, so an edit made after the code
        // was sent is caught by the codePhone check below. If codePhone is still null, equals
        // returns false and registration stops there.
        String phone = phoneInput.getText().toString();
        //判断是否为空

        if (CommonUtils.isNullOrEmpty(phone)) {
            CommonUtils.showToast(getString(R.string.toast_input_phone));
        } else if (CommonUtils.isNullOrEmpty(code)) {
            CommonUtils.showToast(getString(R.string.toast_empty_code));
        } else if (!phone.equals(codePhone)) {
            // Only the number that the code was sent to goes on; the server checks the code itself
            // when registration sends it.
            CommonUtils.showToast(getString(R.string.toast_wrong_pwd));
        } else if (!protocolCheck.isChecked()) {
            // The agreement box is checked last, only after every field is known to be filled.
            CommonUtils.showToast(getString(R.string.toast_check_protocol));
        } else {
            // The number and code are kept in preferences for later steps rather than passed in
            // the intent; finish() removes this screen from the back stack.
            store.putString(PrefKey.PHONE_NUMBER, phone);
            store.putString(PrefKey.REGISTER_CODE, code);
            startActivity(RegisterAccountActivity.newIntent(this));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_sendCode:
                sendCode();
                break;
            case R.id.register_agreement:
                startActivity(WebViewActivity.createIntent(this, 0, "http://www.teacher-app.example/rule.html"));
                break;
            case R.id.button_confirm:
                register();
                break;
        }
    }

    /**
     * Replies to the code request are handed to RegisterCodeHandler.
     */
    private Handler handler = new Handler(new RegisterCodeHandler(this));
    public static Intent newIntent(Context context) {
        return new Intent(context, RegisterCodeActivity.class);
    }
}
