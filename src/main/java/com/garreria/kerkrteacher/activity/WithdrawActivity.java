/*
 * Takes a withdrawal amount and moves on to WithdrawPwdActivity with it. The balance arrives in
 * the "account" extra. WithdrawAmountWatcher is attached to the amount field in initListeners, and
 * the withdraw button acts only while canWithdraw is true.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.CommonUtils;

public class WithdrawActivity extends BaseActivity {

    private EditText amountEdit;
    TextView errorText;
    /**
     * Starts false, so a tap on withdraw does nothing until canWithdraw is set.
     */
    boolean canWithdraw;
    String balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        setTitle(R.string.withdrawActivity);
        amountEdit = (EditText) this.findViewById(R.id.et_withdraw_money);
        errorText = (TextView) findViewById(R.id.tv_error);
    }

    @Override
    public void initData() {
        balance = getIntent().getStringExtra("account");
    }

    @Override
    public void initListeners() {
        amountEdit.addTextChangedListener(new WithdrawAmountWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_withdraw://点击跳转验证提现

                // Trimmed, so an amount of spaces alone counts as empty and shows the hint toast.
                String amount = amountEdit.getText().toString().trim();
                if (canWithdraw) {
                    if (!CommonUtils.isNullOrEmpty(amount)) {
                        startActivity(WithdrawPwdActivity.newIntent(this, amount));
                        // finish removes this screen, so going back from the password step does
                        // not return here.
                        finish();
                    } else {
                        CommonUtils.showToast(getString(R.string.label_hint_money));
                    }
                }

                break;
        }
    }

    public static Intent createIntent(Context context,String balance) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        // The key must match the getStringExtra("account") call in initData.
        intent.putExtra("account", balance);
        return intent;
    }
}
