/*
 * An attachment whose whole body is one byte, the type. encodeBody writes it as decimal text, so
 * type 1 becomes "1". getLabel returns the start string resource for type 0 and the end string for
 * any other value.
 */
package com.garreria.kerkrteacher.model;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.MyApplication;

public class SessionRecordAttachment extends CustomAttachment{
    private byte type;
    public SessionRecordAttachment(byte type){
        this.type = type;
    }
    public SessionRecordAttachment(){}
    @Override
    protected String encodeBody() {
        return ""+type;
    }

    @Override
    protected void decodeBody(String json) {

    }

    public byte getType(){
        return type;
    }

    public String getLabel() {
        // Needs MyApplication.getAppContext() to be ready when it is called.
        return MyApplication.getAppContext().getString(getType() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }
}
