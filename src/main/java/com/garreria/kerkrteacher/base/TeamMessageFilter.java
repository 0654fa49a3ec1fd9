/*
 * Tells the NIM SDK which incoming messages to drop, but only while the filter setting is on.
 * Messages without an attachment are always kept. A team update is dropped when its changed fields
 * include the icon, and any other message is dropped only if its attachment is an
 * AVChatAttachment. Example: a team update that changes only the name reaches the last check and
 * is kept.
 */
package com.garreria.kerkrteacher.base;

import com.garreria.kerkrteacher.storage.NotificationSettings;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;

class TeamMessageFilter implements IMMessageFilter {
    final MyApplication application;

    TeamMessageFilter(MyApplication application) {
        this.application = application;
    }

    @Override
    public boolean shouldIgnore(IMMessage imMessage) {
        if (!NotificationSettings.isFilterEnabled()) {
            return false;
        }

        if (imMessage.getAttachment() == null) {
            return false;
        }

        if (imMessage.getAttachment() instanceof UpdateTeamAttachment) { // 群信息修改的类型
            UpdateTeamAttachment attachment = (UpdateTeamAttachment) imMessage.getAttachment();
            for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                if (field.getKey() == TeamFieldEnum.ICON) {//群头像改变的通知消息直接过滤，不交给上层处理
                    return true;
                }
            }
        }
        return imMessage.getAttachment() instanceof AVChatAttachment;
    }

}
