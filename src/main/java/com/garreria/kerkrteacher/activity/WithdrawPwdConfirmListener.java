/*
 * Confirms a withdrawal once the user has typed a password. The trimmed password is stored on the
 * activity, and an empty one shows a hint in the error view while the dialog stays open. Otherwise
 * the password goes through EncryptUtil.encrypt and is sent with the user id, amount, payee and
 * account. The reply comes back on the activity's handler as message 1018.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.media.EncryptUtil;
import com.garreria.kerkrteacher.network.ApiParams;

import java.util.HashMap;

class WithdrawPwdConfirmListener implements DialogInterface.OnClickListener {

    final WithdrawPwdActivity activity;
    final EditText pwdEdit;
    final String payee;
    final String account;

    WithdrawPwdConfirmListener(WithdrawPwdActivity activity, EditText pwdEdit, String payee, String account) {
        this.activity = activity;
        this.pwdEdit = pwdEdit;
        this.payee = payee;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming first means input made only of spaces counts as empty.
        activity.password = pwdEdit.getText().toString().trim();
        if (CommonUtils.isNullOrEmpty(activity.password)) {
            activity.errorView.setText(R.string.label_hint_pwd);
        } else {
            HashMap<String, String> params = ApiParams.withdrawParams(activity.getUserSession().getUserId(), activity.money, payee, account, EncryptUtil.encrypt(activity.password));
            String url = ApiConfig.BASE_URL + "withdrawCashTeaSub.jspx";
            activity.sendRequest(url, params, activity.handler, 1018,
                    false, "doWithdraw");
            // Here the request is sent before the dialog closes.
            dialog.dismiss();
        }
    }
}
