/*
 * Shows the teacher's score statistics. onCreate binds the total, the two month counts and the two
 * bar views, then initData sends one request to scoreTeaSub.jspx with the session user's teacher
 * id. The reply comes back through the Handler built around CountMessageHandler. That handler is
 * given this activity, so it can reach these views and the two value fields directly.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.network.ApiParams;

/**
 * 统计: the score credited, and this month's and last month's expected score, each with a bar;
 * CountMessageHandler fills them from the reply.
 */
public class CountActivity extends BaseActivity {

    TextView totalText;
    TextView firstCountText;
    TextView secondCountText;
    TextView firstBar;
    TextView secondBar;

    double firstValue;
    double secondValue;

    /**
     * Built during field initialisation with this activity, so the callback already holds its
     * target before onCreate runs.
     */
    private Handler handler = new Handler(new CountMessageHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitle(R.string.label_count);
        totalText = (TextView) findViewById(R.id.tv_total);
        firstCountText = (TextView) findViewById(R.id.tv_first_count);
        secondCountText = (TextView) findViewById(R.id.tv_second_count);
        firstBar = (TextView) findViewById(R.id.tv_first_bar);
        secondBar = (TextView) findViewById(R.id.tv_second_bar);
    }

    @Override
    public void initData() {
        // Needs getUserSession() to hold a logged-in user; the handler, 1017, false and "score"
        // are passed unchanged to sendRequest.
        sendRequest(ApiConfig.BASE_URL + "scoreTeaSub.jspx", ApiParams.teacherIdParams(getUserSession().getUserId()),
                handler, 1017, false, "score");
    }

    @Override
    public void initListeners() {

    }

    /**
     * The intent carries no extras, because the activity needs only the session user.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CountActivity.class);
    }
}
