/*
 * Shows the teacher's earnings and starts a withdrawal. initData requests income data for the user
 * id under code 1016, and WalletHandler receives the reply. balance is the value handed on to
 * WithdrawActivity. Withdrawing opens only on Fridays as counted in GMT+8, and on other days the
 * rule dialog appears instead. The right title button opens the record list.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.weight.CustomDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class WalletActivity extends BaseActivity {


    TextView totalMoneyText;
    TextView todayMoneyText;
    TextView accountText;
    TextView willText;
    /**
     * Null until assigned, and passed on as it stands when the withdraw screen opens.
     */
    String balance;
    /**
     * Receives the income reply sent under code 1016.
     */
    private Handler handler = new Handler(new WalletHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        totalMoneyText = (TextView) this.findViewById(R.id.wallet_total_money);
        todayMoneyText = (TextView) this.findViewById(R.id.wallet_today_money);
        accountText = (TextView) this.findViewById(R.id.wallet_account);
        willText = (TextView) this.findViewById(R.id.wallet_will);

        // The right title button is the records entry, and onClick handles it under title_right.
        getTitleRight().setText(R.string.recordActivity);
        setTitle(R.string.walletActivity);
    }

    @Override
    public void initData() {
        HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
        // The request goes out as soon as the screen is created, so the figures load without any
        // tap.
        sendRequest(ApiConfig.BASE_URL + "selectIncomeTeaSub.jspx", params, handler, 1016, false, "teacherAccount");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(RecordActivity.newIntent(this));
                break;

            case R.id.btn_withdraw://提现
                Calendar calendar = Calendar.getInstance();
                // The day of the week is taken in GMT+8 whatever the device's zone. For example,
                // Thursday 20:00 UTC is Friday 04:00 in GMT+8, so the withdraw screen opens.
                calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                // On any other day than Friday, tapping withdraw shows the rule dialog instead of
                // opening the withdraw screen.
                if (day != Calendar.FRIDAY) {
                    showWithdrawRuleDialog();
                } else {
                    // balance is handed on under the "account" extra that WithdrawActivity reads.
                    startActivity(WithdrawActivity.createIntent(this,balance));
                }
                break;

            case R.id.btn_wallet_rule://提现规则
                showWithdrawRuleDialog();
                break;
        }
    }

    private void showWithdrawRuleDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The rule text says withdrawal is possible only on Friday, with at least 10 yuan each
        // time.
        builder.setTitle(R.string.label_withdraw_rule).setMessage("星期五才可以提现哦 \n 每次最低提现额度为10元");
        builder.setPositiveButton(R.string.label_know, new WalletCancelListener(this));
        final CustomDialog dialog = builder.create();
        dialog.show();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WalletActivity.class);
    }
}
