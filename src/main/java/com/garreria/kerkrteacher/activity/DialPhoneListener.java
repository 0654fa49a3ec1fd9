/*
 * Dismisses the dialog, then opens the system dialer with the fixed service number filled in.
 * ACTION_DIAL only prefills the number, so the user still places the call.
 */
package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

//400电话
class DialPhoneListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DialPhoneListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567")));
    }
}
