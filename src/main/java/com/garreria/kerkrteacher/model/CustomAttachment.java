/*
 * Base for custom IM message attachments. Subclasses encode and decode their body as a string, and
 * toJson passes encodeBody's result through CustomAttachmentParser.formatJson.
 */
package com.garreria.kerkrteacher.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected abstract String encodeBody();

    protected abstract void decodeBody(String json);

    public void fromJson(String json) {
        // A null JSON string skips decoding and leaves the fields as constructed.
        if (json != null) {
            decodeBody(json);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.formatJson(encodeBody());
    }
}
