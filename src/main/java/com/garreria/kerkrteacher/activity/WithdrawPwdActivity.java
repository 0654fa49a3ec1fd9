/*
 * Withdrawal screen. The amount comes from the "money" extra, and on start the screen asks the
 * server whether a payout account exists. The withdraw button checks that the account and name
 * fields are filled, then opens a password dialog. Its confirm listener receives the password
 * field, the name and the account, and PwdTextWatcher watches what is typed in the password field.
 * Server replies arrive through handler, whose WithdrawPwdHandler callback is given this activity.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.weight.CustomDialog;

import java.util.HashMap;

public class WithdrawPwdActivity extends BaseActivity {
	EditText accountEdit,nameEdit;
	String money;
	String password;
	TextView errorView;
	
	/**
	 * Built at field initialisation with the thread's looper, so replies posted to it run as
	 * WithdrawPwdHandler callbacks.
	 */
	Handler handler = new Handler(new WithdrawPwdHandler(this));

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_pwd);

		initViews();
		initData();
		initListeners();
	}

	
	@Override
	public void initViews() {
		accountEdit = (EditText) findViewById(R.id.et_zfb_account);
		nameEdit = (EditText) findViewById(R.id.et_zfb_name);
	}

	@Override
	public void initData() {
		setTitle(R.string.withdrawActivity);
		money = getIntent().getStringExtra("money");
		//判断账户是否存在
		HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession()
				.getUserId());
		// The account-check reply comes back on handler under code 1012.
		sendRequest(ApiConfig.BASE_URL+"zhifubaoInfoTeaSub.jspx", params, handler,
				1012, false, "checkAliPay");
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the withdraw button is checked.
		super.onClick(v);	
		switch (v.getId()) {
		case R.id.btn_withdraw:
			showPasswordDialog();			
			break;
		default:
			break;
		}

	}
	
	/**
	 * The account is checked before the name, and the first empty field shows its toast and stops.
	 * Trimming makes a whitespace-only entry such as "  " count as empty.
	 */
	private void showPasswordDialog() {
		String account = accountEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		if(CommonUtils.isNullOrEmpty(account)) {
			CommonUtils.showToast(getString(R.string.label_hint_account));
			return;
		}
		if(CommonUtils.isNullOrEmpty(name)) {
			CommonUtils.showToast(getString(R.string.label_hint_name));
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.item_withdraw_pwd, null);
		EditText pwdEdit = (EditText) view.findViewById(R.id.et_zfb_pwd);
		// errorView is replaced each time the dialog opens, so it always refers to the newest
		// dialog's error text.
		errorView = (TextView) view.findViewById(R.id.tv_error);
		pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
		builder.setTitle(R.string.label_hint_pwd)
		  .setContentView(view)
		  .setPositiveButton(R.string.label_sure, new WithdrawPwdConfirmListener(this, pwdEdit, name, account))
		  .setNegativeButton(R.string.label_cancel, new WithdrawPwdDismissListener(this));
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Callers pass the amount here under the same "money" key that initData reads.
	 */
	public static Intent newIntent(Context context,String money) {
		Intent intent = new Intent(context, WithdrawPwdActivity.class);
		intent.putExtra("money", money);
		return intent;
	}

}
