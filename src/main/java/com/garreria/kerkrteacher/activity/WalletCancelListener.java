/*
 * Dialog button handler for the wallet screen that only closes the dialog; the held activity is
 * not used.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

/** 关闭对话框监听*/
class WalletCancelListener implements DialogInterface.OnClickListener {
    final WalletActivity activity;

    WalletCancelListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
