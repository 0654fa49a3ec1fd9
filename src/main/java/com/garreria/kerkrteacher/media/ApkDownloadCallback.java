/*
 * Receives the outcome of an APK download started by UpdateManager, then either passes the saved
 * file to ApkDownloader.openApk or shows the update-failure toast, using the manager's context in
 * both cases.
 */
package com.garreria.kerkrteacher.media;

import com.garreria.kerkrteacher.R;

import java.io.File;

 class ApkDownloadCallback implements ResultCallback<Boolean> {
    final UpdateManager manager;
    final File apkFile;

    ApkDownloadCallback(UpdateManager manager, File apkFile) {
        this.manager = manager;
        this.apkFile = apkFile;
    }

    @Override
    public void onResult(Boolean success) {
        if(success) {
            ApkDownloader.openApk(manager.context, apkFile);
        }else
        {
            CommonUtils.showToast(manager.context.getString(R.string.check_update_fail));
        }
    }
}
