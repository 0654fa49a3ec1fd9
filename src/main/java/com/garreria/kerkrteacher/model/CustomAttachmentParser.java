/*
 * Turns attachment JSON into a SessionRecordAttachment, the only type it creates. formatJson
 * returns its input unchanged, and CustomAttachment.toJson uses it for output.
 */
package com.garreria.kerkrteacher.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachmentParser implements MsgAttachmentParser{

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            attachment = new SessionRecordAttachment();
            attachment.fromJson(json);
        }catch (Exception e){
            e.printStackTrace();
        }
        return attachment;
    }

    public static String formatJson(String json) {
        return json;
    }

}
