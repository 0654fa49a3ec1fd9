/*
 * Drives the in-app update flow. showUpdateDialog builds a CustomDialog whose buttons are an
 * UpdateClickListener and an ExitClickListener; the update button calls downloadApk, and
 * ApkDownloadCallback later opens the saved file or reports failure. The context field is
 * package-visible so those helper classes can reach it.
 */
package com.garreria.kerkrteacher.media;

import android.content.Context;
import android.view.WindowManager;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.CustomDialog;

import java.io.File;

public class UpdateManager {
    public static int updateFlag = 0;

    Context context;
    private KeyValueStorage store;
    private String versionName;

    public UpdateManager(Context context) {
        this.context = context;
        store = new KeyValueStorage(context);
    }

    /**
     * 显示软件更新对话框
     */
    public void showUpdateDialog(String info, int updateFlag,String latestVersionName,String downUrl) {
        versionName = latestVersionName;

        CustomDialog dialog = new CustomDialog.Builder(context)
                .setMessage(CommonUtils.splitToLines(info))
                .setTitle("新版本更新")
                .setPositiveButton(R.string.tip_update, new UpdateClickListener(this,downUrl))
                .setNegativeButton(updateFlag==1? R.string.tip_exit:R.string.tip_no_update,new ExitClickListener(this,updateFlag))
                .create();

        // Both cancel paths are turned off, so the dialog closes only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dialog size comes from the screen dimensions saved under PrefKey; a 1080 by 1920 screen
        // gives a 972 by 960 dialog.
        lp.width = (int) (store.getInt(PrefKey.SCREEN_WIDTH) * 0.9);
        lp.height = (int) (store.getInt(PrefKey.SCREEN_HEIGHT) * 0.5);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    final void downloadApk(String downUrl) {
        // 获取下载目录
        File downloadDir = AppInitializer.getDownloadDir();
        // 创建file对象，传入保存下载apk文件的目录和名字
        File file = new File(downloadDir, "kkTeacher.apk");
        ApkDownloader.download(file,downUrl,"下载课课老师","下载课课老师",new ApkDownloadCallback(this,file));
    }


}
