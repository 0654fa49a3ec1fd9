/*
 * Fragment counterpart of BaseActivity: each instance owns a Volley queue, a tag list, the login
 * session and a loading dialog, all set up in onCreate. onDestroy cancels tagged requests and
 * stops the queue. Request errors posted to its handler become toasts through
 * FragmentMessageCallback. It also reports page start and end to Umeng, following both the
 * lifecycle and the user-visible hint that paged fragments receive.
 */
package com.garreria.kerkrteacher.base;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.network.RequestFactory;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.weight.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    private RequestQueue requestQueue;

    private ArrayList<String> requestTags;

    private Handler handler = new Handler(new FragmentMessageCallback(this));

    /**
     * Read once in onCreate; a later login or logout does not update it.
     */
    public String userId;

    private UserSessionManager userSession;

    public KeyValueStorage store;

    private LoadingDialog loadingDialog;

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The framework Fragment returns null here, so a subclass must override this to have any
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

        requestTags = new ArrayList<>();
        userSession = UserSessionManager.getInstance(getActivity());
        store = new KeyValueStorage(getActivity());
        userId = userSession.getUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking only for the visible page; hidden pages start later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            trackPage(true, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint only changes state, and onResume then does the tracking. Example:
        // a paged fragment resumed off-screen starts no page, starts it when swiped in, and ends
        // it when swiped out.
        if (isResumed()) {
            trackPage(isVisibleToUser, true);
        }
    }

    /**
     * Returning null from getPageName skips tracking; the default name returned below is not null,
     * so it is still reported.
     */
    private void trackPage(boolean show, boolean fromUserHint) {
        String pageName = getPageName();
        if (show) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
            }
        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    public String getPageName() {
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only for the visible fragment, which is the same condition onResume uses
        // to start it.
        if (getUserVisibleHint()) trackPage(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTaggedRequests();
        if (requestQueue != null) requestQueue.stop();
    }

    protected void cancelRequests(Object tag) {
        if (requestQueue != null) requestQueue.cancelAll(tag);
    }

    protected void cancelTaggedRequests() {
        if (requestTags != null) {
            for (String tag : requestTags) {
                cancelRequests(tag);
            }
        }
    }

    protected <T> void addRequest(Request<T> request) {
        requestQueue.add(request);
    }

    protected <T> void addTaggedRequest(Request<T> request, String requestTag) {
        request.setTag(requestTag);
        addRequest(request);
        requestTags.add(requestTag);
    }

    public void sendRequest(String url, HashMap<String, String> map, Handler handler,
                            int requestCode, boolean shouldCache, String tag) {
        Request<?> request = RequestFactory.createRequest(url, map, handler, requestCode,
                shouldCache, tag, this.handler);
        addRequest(request);
    }

    /***********************************用户登录信息************************************************/

    /**
     * 获取用户登录信息
     */
    public boolean isLoggedIn() {
        return userSession.isLoggedIn();
    }

    /**
     * 获取用户登录信息
     */
    public UserSessionManager getUserSession() {
        // Fetches the singleton again, which returns the existing instance once it has been
        // created.
        userSession = UserSessionManager.getInstance(getActivity());
        return userSession;
    }

    /**
     * 保存用户登录信息
     */
    public void saveUserInfo(TeacherProfile userInfo) {
        // Unlike BaseActivity.saveUserInfo, this writes no IS_FIRST_SETUP value.
        userSession.saveUserInfo(userInfo);
    }


    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.startLoading();

        // Needs an attached fragment, because getActivity() is used both for the dialog and for
        // the finishing check.
        if (!loadingDialog.isShowing() && !getActivity().isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.stopLoading();
        }
    }
}
