/*
 * Handles the login reply, message 1003. A TeacherProfile with code 1000 goes to onLoginSuccess
 * and the login screen closes; any other code shows the server's message.
 */
package com.garreria.kerkrteacher.activity;

import android.os.Message;

import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.media.CommonUtils;

class LoginMessageHandler implements android.os.Handler.Callback{

    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {

        // The cast runs before the switch, so any message reaching this callback must carry a
        // TeacherProfile or null, or the cast throws.
        TeacherProfile profile = (TeacherProfile) message.obj;

        switch (message.what) {
            case 1003:
                if (profile.code == 1000) {
                    activity.onLoginSuccess(profile);
                    activity.finish();
                } else {
                    CommonUtils.showToast(profile.message);
                }
                break;
        }

        return false;
    }
}
