/*
 * Second sign-up step: collects a real name, a password and a sex choice, and the next button
 * opens RegisterInfoActivity with all three. Input is only checked for being empty, and nothing is
 * sent to the server from this screen.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.CommonUtils;

public class RegisterAccountActivity extends BaseActivity {

    private EditText nameInput;
    private EditText passwordInput;
    private RadioGroup sexGroup;
    /**
     * Never assigned in this class. It stays null until set from outside, and next() refuses to go
     * on while it is null or empty.
     */
    String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        nameInput = (EditText) findViewById(R.id.et_input_name);
        passwordInput = (EditText) findViewById(R.id.et_input_password);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
    }

    @Override
    public void initData() {
        setTitle(R.string.createAccount);
        registerActivity(this);
    }

    @Override
    public void initListeners() {
        // The sex value is read only in next(), so a listener on sexGroup is the way a choice can
        // reach it.
        sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
    }

    /**
     * Checks the name, then the password, then sex, and shows a toast only for the first one
     * missing, so each tap reports one problem.
     */
    private void next() {
        String name = nameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (CommonUtils.isNullOrEmpty(name)) {
            CommonUtils.showToast(getString(R.string.label_real_name));
        } else if (CommonUtils.isNullOrEmpty(password)) {
            CommonUtils.showToast(getString(R.string.toast_empty_pwd));
        } else if (CommonUtils.isNullOrEmpty(sex)) {
            CommonUtils.showToast(getString(R.string.label_select_sex));
        } else {
            // createIntent takes the password before the name.
            startActivity(com.garreria.kerkrteacher.activity.RegisterInfoActivity.createIntent(this, password, name, sex));
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the next button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_next:
                next();
                break;
        }
    }
    public static Intent newIntent(Context context) {
        return new Intent(context, com.garreria.kerkrteacher.activity.RegisterAccountActivity.class);
    }
}
