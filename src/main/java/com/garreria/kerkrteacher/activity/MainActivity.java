/*
 * Home screen: the update check is asked for once on create, the overview and, when logged in, the
 * status check on every resume, and a task on the take button; all reply to one handler that tells
 * them apart by request code (1006, 1015, 1019, 1014). The title back button toggles the sliding
 * menu, whose fragment is put in place in initViews.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.base.MyApplication;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.fragment.MenuFragment;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.weight.slidingmenu.SlidingMenu;

/**
 * 主页: the teacher's overview, the button that takes a homework task and the side menu. Replies
 * go to MainMessageHandler.
 */
public class MainActivity extends BaseActivity {

    /**
     * Public; the title back button toggles it.
     */
    public SlidingMenu slidingMenu;

    TextView onlineCountView;

    TextView taskCountView;

    /** The teacher's id; also the key of the flag that the status check stores. */
    String userId;

    private MenuFragment menuFragment;

    private Handler handler = new Handler(new MainMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerActivity(this);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void initViews() {
        setTitle(R.string.app_name);
        setBackTextResId(R.string.label_menu);
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        onlineCountView = (TextView) findViewById(R.id.tv_online_count);
        taskCountView = (TextView) findViewById(R.id.tv_task_count);
        menuFragment = new MenuFragment();
        // commit() only schedules the transaction, so menuFragment's views may not exist yet when
        // onCreate returns.
        getFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
    }

    /**
     * Called once per creation, so the update check is not repeated on resume.
     */
    @Override
    public void initData() {
        // 检查更新
        sendRequest(ApiConfig.BASE_URL + "versionTeaUs.jspx", ApiParams.versionParams(MyApplication.getVersionName()),
                handler, 1006, false, "version");
    }

    @Override
    public void initListeners() {
        // The listener gets this activity, so it can reach its fields when the menu opens.
        slidingMenu.setOnOpenListener(new MenuOpenListener(this));
    }

    /**
     * The overview is asked for on every return to this screen, with the counts alone when logged
     * out; the status check only when logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a login made on another screen is picked up here and by
        // the take-task button.
        userId = getUserSession().getUserId();
        sendRequest(ApiConfig.BASE_URL + "indexTeaSub.jspx", ApiParams.teacherIdParams(userId),
                handler, 1015, false, "overview");
        if (isLoggedIn()) {
            sendRequest(ApiConfig.BASE_URL + "checkTeaSub.jspx", ApiParams.teacherIdParams(userId),
                    handler, 1019, false, "teacherStatus");
        } else {
            refreshUserInfo();
        }
    }

    /** 刷新菜单中的头像和姓名 */
    final void refreshUserInfo() {
        // Passes straight to the menu fragment; needs initViews to have run, or menuFragment is
        // null.
        menuFragment.refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                slidingMenu.toggle();
                break;
            case R.id.btn_take_task:
                // When logged out the button opens login instead of asking for a task.
                if (isLoggedIn()) {
                    // 领取一份作业
                    sendRequest(ApiConfig.BASE_URL + "getPhotoTeaSub.jspx", ApiParams.teacherIdParams(userId),
                            handler, 1014, false, "takeTask");
                } else {
                    startActivity(LoginActivity.createIntent(this));
                }
                break;
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
