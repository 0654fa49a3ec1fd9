/*
 * Hook that buildSdkOptions passes to the NIM SDK for notification text; both methods return null
 * for every message, so no custom content or ticker text is built here.
 */
package com.garreria.kerkrteacher.base;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

class DefaultNotifierCustomization implements MessageNotifierCustomization {
    final MyApplication application;

    DefaultNotifierCustomization(MyApplication application) {
        this.application = application;
    }

    @Override
    public String makeNotifyContent(String nick, IMMessage message) {
        return null;
    }

    @Override
    public String makeTicker(String nick, IMMessage message) {
        return null;
    }

}
