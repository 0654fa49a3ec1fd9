package com.garreria.kerkrteacher.media;

import android.content.DialogInterface;

import com.garreria.kerkrteacher.base.MyApplication;

 class ExitClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final int type;

    ExitClickListener(UpdateManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(type==1) {
            MyApplication.getInstance().finishAllActivities();
        }
    }
}
