/*
 * Common base for the app's screens: it places each subclass layout under a shared title bar, owns
 * a Volley queue for each activity, routes request errors to a toast handler, and gives access to
 * the login session and a loading dialog. onCreate must run first, because it installs the base
 * layout, finds the title views and creates the queue, tag list, session and key-value store that
 * the other methods use without null checks. Requests go through addRequest, addTaggedRequest or
 * sendRequest, and onDestroy cancels the tagged ones and stops the queue. Clicks pass a
 * double-click guard before the back button finishes the screen.
 */
package com.garreria.kerkrteacher.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.TeacherProfile;
import com.garreria.kerkrteacher.network.RequestFactory;
import com.garreria.kerkrteacher.storage.KeyValueStorage;
import com.garreria.kerkrteacher.storage.PrefKey;
import com.garreria.kerkrteacher.weight.LoadingDialog;
import com.garreria.kerkrteacher.weight.SendCodeTimer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created in onCreate and stopped in onDestroy; addRequest throws a NullPointerException if it
     * is called before onCreate.
     */
    private RequestQueue requestQueue;

    /**
     * Holds only tags added through addTaggedRequest; duplicates are kept, so a tag is cancelled
     * once for each time it was added.
     */
    private ArrayList<String> requestTags;

    public KeyValueStorage store;

    private RelativeLayout titleBar;

    private LinearLayout rootContainer;

    private TextView backButton;

    private TextView titleLabel;

    private TextView titleRight;

    /**
     * Set from outside this class; when present, every handler message cancels it and finishes it.
     */
    public SendCodeTimer sendCodeTimer;

    private UserSessionManager userSession;

    private LoadingDialog loadingDialog;

    /**
     * Handed to RequestFactory in sendRequest. Its callback hides loading, ends sendCodeTimer and
     * shows a toast chosen by the message code.
     */
    private Handler handler = new Handler(new ActivityMessageCallback(this));

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the first setContentView call, since Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls the framework version directly, because the override below adds views into
        // root_container, which exists only once this base layout is set.
        super.setContentView(R.layout.activity_base_layout);
        getWindow().setBackgroundDrawable(null);
        // Each activity instance gets its own queue, and onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);

        requestTags = new ArrayList<String>();
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        rootContainer = (LinearLayout) findViewById(R.id.root_container);

        backButton = (TextView) titleBar.findViewById(R.id.title_back);
        titleRight = (TextView) titleBar.findViewById(R.id.title_right);
        titleLabel = (TextView) titleBar.findViewById(R.id.title_label);

        userSession = UserSessionManager.getInstance(this);
        store = new KeyValueStorage(this);
    }

    protected void registerActivity(Activity activity) {
        MyApplication.getInstance().registerActivity(activity);
    }

    protected void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }


    protected void showBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    protected void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setTitleLabel(String title) {
        if (titleLabel != null) {
            titleLabel.setText(title);
            titleLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int resID) {
        if (titleLabel != null) {
            titleLabel.setText(resID);
            titleLabel.setVisibility(View.VISIBLE);
        }
    }

    protected TextView getTitleRight() {
        return titleRight;
    }

    public void setBackText(String text) {
        if (backButton != null) {
            backButton.setText(text);
        }
    }

    protected void setBackTextResId(int resId) {
        if (backButton != null) {
            backButton.setText(resId);
        }
    }

    /**
     * 获取用户登录信息
     */
    protected boolean isLoggedIn() {
        return userSession.isLoggedIn();
    }

    public UserSessionManager getUserSession() {
        return userSession;
    }

    /**
     * 保存用户登录信息
     */
    public void saveUserInfo(TeacherProfile userInfo) {
        // Writes 2 under IS_FIRST_SETUP on every call, before the session save; the session
        // ignores a null profile, but this flag is still written.
        store.putInt(PrefKey.IS_FIRST_SETUP, 2);
        userSession.saveUserInfo(userInfo);
    }

    /**
     * 清除用户登录信息
     */
    public void clearUserInfo() {
        userSession.clearUserInfo();
    }

    /**
     * Subclass layouts are inflated without a parent and appended to root_container under the
     * title bar, so calling this twice stacks both layouts. It needs the base layout from onCreate
     * first; otherwise root_container is not found and addView throws.
     */
    @Override
    public void setContentView(int layoutResID) {
        rootContainer = (LinearLayout) findViewById(R.id.root_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layoutResID, null);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        rootContainer.addView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Logs an event named BaseActivity each time any subclass resumes, alongside the session
        // resume.
        MobclickAgent.onEvent(this, "BaseActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing an activity that never called registerActivity changes nothing.
        MyApplication.getInstance().unregisterActivity(this);
        // Only tagged requests are cancelled here; requests added without a tag are affected only
        // by stopping the queue.
        cancelTaggedRequests();
        if (requestQueue != null) requestQueue.stop();
    }

    private void cancelRequests(Object tag) {
        if (requestQueue != null) requestQueue.cancelAll(tag);
    }

    private void cancelTaggedRequests() {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, a touch that no view consumed closes the soft keyboard and
        // returns the result of hiding it, so super.onTouchEvent is skipped in that case.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Both the caller's handler and this activity's error handler go to RequestFactory. The tag
     * goes only to the factory and is not added to requestTags, so the tag cancelling in onDestroy
     * does not reach this request.
     */
    public void sendRequest(String url, HashMap<String, String> map, Handler handler,
                            int requestCode, boolean shouldCache, String tag) {
        Request<?> request = RequestFactory.createRequest(url, map, handler, requestCode,
                shouldCache, tag, this.handler);
        addRequest(request);
    }

    /***********************************双击处理****************************************************/

    private long lastClickTime;
    private int lastClickId = -1;

    @Override
    public void onClick(View v) {
        // Runs before the switch, so a swallowed repeat arrives with id 0 and matches no case; a
        // subclass that calls super.onClick before its own switch also sees id 0.
        guardDoubleClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Only the first view ever clicked is tracked. A repeat click on it within 500 ms of the last
     * click that went through sets its id to 0, so the switch matches nothing. Example: clicks at
     * 0 ms and 300 ms; the second is swallowed. The next click finds id 0, restores the id,
     * resets the time and goes through. While its id is 0, lookups by the old id fail.
     */
    private void guardDoubleClick(View v) {
        if (lastClickId == -1) {
            lastClickTime = SystemClock.elapsedRealtime();
            lastClickId = v.getId();
        } else if (v.getId() == lastClickId) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
                v.setId(0);
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }
        } else if (v.getId() == 0) {
            lastClickTime = SystemClock.elapsedRealtime();
            v.setId(lastClickId);
        }
    }

    public void showLoading() {
        // The dialog is built once and reused; startLoading runs on every call, even while the
        // dialog is already showing.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);

        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.startLoading();

        // Skips show when the dialog is already showing, and when the activity is finishing, to
        // avoid showing a dialog over a window that is going away.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // Does nothing, not even stopLoading, when the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.stopLoading();
        }
    }
}
