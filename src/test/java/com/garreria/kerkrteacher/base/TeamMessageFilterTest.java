/*
 * Checks the incoming-message filter by passing messages to MsgService.receiveMessage, whose
 * result tells whether the message was kept. A notice of a team icon change and a call attachment
 * are dropped, while a plain message and a team update that changes no field are kept. Writing
 * filter_enabled as false into the notification_settings preferences turns the filter off, after
 * which both kinds it dropped are kept.
 */
package com.garreria.kerkrteacher.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/**
 * The message filter that MyApplication registers with the IM service.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMessageFilterTest {

    private boolean received(MsgAttachment attachment) {
        // Every message is a P2P text from T1 with only the attachment varying, so the attachment
        // alone decides the outcome.
        return NIMClient.getService(MsgService.class).receiveMessage(
                new IMMessage("T1", SessionTypeEnum.P2P, "hello", attachment));
    }

    private UpdateTeamAttachment iconChange() {
        return new UpdateTeamAttachment(Collections.<TeamFieldEnum, Object>singletonMap(
                TeamFieldEnum.ICON, "icon.png"));
    }

    @Test
    public void teamIconNoticeIsDroppedAndOrdinaryMessageKept() {
        assertFalse(received(iconChange()));
        assertTrue(received(null));
    }

    @Test
    public void callsAreDroppedOtherTeamUpdatesKeptAndNothingWhenTurnedOff() {
        assertFalse(received(new AVChatAttachment()));
        assertTrue(received(new UpdateTeamAttachment(new HashMap<TeamFieldEnum, Object>())));
        RuntimeEnvironment.getApplication().getSharedPreferences("notification_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("filter_enabled", false).commit();
        // The filter reads the flag for each message, so switching it off takes effect with no
        // restart.
        assertTrue(received(iconChange()));
        assertTrue(received(new AVChatAttachment()));
    }
}
