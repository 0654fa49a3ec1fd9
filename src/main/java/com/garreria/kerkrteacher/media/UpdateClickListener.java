/*
 * Positive-button handler for the update dialog: it asks UpdateManager to download the APK at the
 * stored URL, then dismisses the dialog while the download continues.
 */
package com.garreria.kerkrteacher.media;

import android.content.DialogInterface;

 class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final String  apkUrl;

    UpdateClickListener(UpdateManager manager, String apkUrl) {
        this.manager = manager;
        this.apkUrl = apkUrl;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //下载更新
        manager.downloadApk(apkUrl);
        dialog.dismiss();
    }
}
