/*
 * Handles the result of an IM login. Every outcome clears loginFuture; only success also saves the
 * account and token to the store.
 */
package com.garreria.kerkrteacher.activity;

import com.garreria.kerkrteacher.storage.PrefKey;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

class LoginCallback2 implements RequestCallback<LoginInfo> {
	final CorrectActivity5 activity;

	LoginCallback2(final CorrectActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginInfo loginInfo) {
		saveLogin(loginInfo);
	}

	public void saveLogin(final LoginInfo loginInfo) {
		// Clearing loginFuture first means the pending login is released even if a store write
		// fails.
		activity.loginFuture = null;
		// save account and token
		activity.store.putString(PrefKey.YUN_ACCOUNT, loginInfo.getAccount());
		activity.store.putString(PrefKey.YUN_TOKEN, loginInfo.getToken());
	}

	@Override
	public void onFailed(int code) {
		activity.loginFuture = null;
	}

	@Override
	public void onException(Throwable throwable) {
		activity.loginFuture = null;
	}
}
