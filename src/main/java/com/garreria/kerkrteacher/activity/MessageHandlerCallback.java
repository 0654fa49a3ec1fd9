/*
 * Handles RTSActivity2's UI messages on its Handler. Message 0 aligns the doodle paint offset with
 * the window. Messages 1024 and 1025 carry BaseResponse replies to the call-status and end-call
 * requests: each hides the loading indicator, and a code of 1000 counts as success.
 */
package com.garreria.kerkrteacher.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;
import com.garreria.kerkrteacher.model.BaseResponse;

class MessageHandlerCallback implements Handler.Callback {
    final RTSActivity2 activity;
    
    MessageHandlerCallback(RTSActivity2 activity)
    {
        this.activity = activity;
    }
    
    
    public boolean handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        // The paint offset is the view's left edge, and the view's top plus the visible frame's
        // top. A frame top of 48 and a view top of 120 give a y offset of 168.
        case 0:
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = rect.top;
            int viewTop = activity.doodleView.getTop();
            float left = activity.doodleView.getLeft();
            activity.doodleView.setPaintOffset(left, (float)(viewTop + top));
            break;

        // message.obj must be a BaseResponse; any other object fails the cast.
        case 1024: 
            activity.hideLoading();
            BaseResponse statusResponse = (BaseResponse)message.obj;
            // Code 1000 runs the follow-up chosen by callStatus. Any other callStatus does
            // nothing, and the break skips the toast below.
            if (statusResponse.code == 1000)
            {
                // callStatus picks what the success means: 1 accepts the call, 2 hangs up, and 3
                // reports that the other side ended the session and saves the record with false.
                switch (activity.callStatus)
                {
                default:
                    break;

                case 1:
                    activity.acceptCall();
                    break;

                case 2:
                    activity.hangUp();
                    break;

                case 3:
                    CommonUtils.showToast(activity.getString(R.string.target_has_end_session));
                    activity.saveCallRecord(false);
                    break;
                }
                break; 
            }
            // Only a code other than 1000 reaches this point, and it shows the server's message.
            CommonUtils.showToast(statusResponse.message);
            break;

        case 1025: 
            activity.hideLoading();
            BaseResponse endResponse = (BaseResponse)message.obj;
            // On success the call is hung up; on failure only the server's message is shown, and
            // the call stays up.
            if (endResponse.code == 1000)
            {
                activity.hangUp();
                break;
            } else
            {
                CommonUtils.showToast(endResponse.message);
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
