/*
 * Handles taps on the menu rows and the avatar. A logged-in user is sent to the matching screen,
 * or to the photo popup, chosen by view id. Anyone not logged in is sent to login, whichever view
 * was tapped.
 */
package com.garreria.kerkrteacher.fragment;

import android.view.View;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.activity.CountActivity;
import com.garreria.kerkrteacher.activity.LoginActivity;
import com.garreria.kerkrteacher.activity.MessageCenterActivity;
import com.garreria.kerkrteacher.activity.SettingActivity;
import com.garreria.kerkrteacher.activity.WalletActivity;

class MenuItemClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    MenuItemClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The login check runs first, so a tap on the avatar while logged out also opens login
        // rather than the popup.
        if (fragment.isLoggedIn()) {
            // Ids not listed here do nothing when the user is logged in.
            switch (v.getId()) {
                case R.id.iv_photo:
                    fragment.showPhotoPopup();
                    break;
                case R.id.tv_wallet:
                    fragment.startActivity(WalletActivity.createIntent(fragment.getActivity()));
                    break;
                case R.id.tv_setting:
                    fragment.startActivity(SettingActivity.createIntent(fragment.getActivity()));
                    break;
                case R.id.tv_count:
                    fragment.startActivity(CountActivity.createIntent(fragment.getActivity()));
                    break;
                case R.id.tv_message:
                    // The message screen builds its intent through getStartIntent, unlike the
                    // other screens.
                    fragment.startActivity(MessageCenterActivity.getStartIntent(fragment.getActivity()));
                    break;
            }
        } else {
            fragment.startActivity(LoginActivity.createIntent(fragment.getActivity()));
        }
    }
}
