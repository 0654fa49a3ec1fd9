/*
 * Shows a toast for each error code that BaseFragment's request handler receives. Codes 1 to 6
 * each pick one string resource, and any other code, 0 included, shows nothing. Unlike the
 * activity version, it does not call hideLoading or touch any timer.
 */
package com.garreria.kerkrteacher.base;

import android.os.Handler;
import android.os.Message;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.CommonUtils;

class FragmentMessageCallback implements Handler.Callback {
    final BaseFragment fragment;

    FragmentMessageCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: //client错误
                CommonUtils.showToast(fragment.getString(R.string.clientError));
                break;
            case 2: //服务器错误
                CommonUtils.showToast(fragment.getString(R.string.serverError));
                break;
            case 3: //AuthFailure
                CommonUtils.showToast(fragment.getString(R.string.authFailureError));
                break;
            case 4: //解析错误
                CommonUtils.showToast(fragment.getString(R.string.parseError));
                break;
            case 5: // 没有连接
                CommonUtils.showToast(fragment.getString(R.string.noConnectionError));
                break;
            case 6: // 链接超时
                CommonUtils.showToast(fragment.getString(R.string.timeoutError));
                break;
            default:
                break;
        }
        // false lets the Handler's default handleMessage run too, which does nothing for this
        // plain Handler.
        return false;
    }
}
