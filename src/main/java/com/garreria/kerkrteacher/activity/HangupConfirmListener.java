package com.garreria.kerkrteacher.activity;

import android.content.DialogInterface;

class HangupConfirmListener implements DialogInterface.OnClickListener {
    final RTSActivity2 activity;
    
    HangupConfirmListener(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The timer may not exist yet. Only closes and goes on counting; nothing is hung up here.
        if (activity.countDownTimer != null)
            activity.countDownTimer.resume();
    }
}
