/*
 * Shows the signed-in teacher's records in a pinned-section list. initViews attaches a
 * RecordAdapter before initData sends the request, so the reply has an adapter to fill. The reply
 * reaches handler with what code 1011 and is processed by RecordMessageCallback.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.config.ApiConfig;
import com.garreria.kerkrteacher.adapter.RecordAdapter;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.network.ApiParams;
import com.garreria.kerkrteacher.weight.PinnedSectionListView;

import java.util.HashMap;

public class RecordActivity extends BaseActivity{

    private PinnedSectionListView recordList;
    RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initViews();
        initData();
    }


    @Override
    public void initViews() {
        setTitle(R.string.recordActivity);
        recordList = (PinnedSectionListView) findViewById(R.id.record_list);
        adapter = new RecordAdapter(this);
        recordList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadRecords();
    }

    private Handler handler = new Handler(new RecordMessageCallback(this));

    private void loadRecords() {
        HashMap<String, String> params = ApiParams.teacherIdParams(getUserSession().getUserId());
        // Only the teacher's user id is sent with this request.
        sendRequest(ApiConfig.BASE_URL + "getRecordTeaPay.jspx", params, handler, 1011, false, "recordInfo");
    }

    @Override
    public void initListeners() {

    }

    /**
     * Other screens open this one through the returned intent, which carries no extras.
     */
    public static Intent newIntent(Context context){return new Intent(context, RecordActivity.class);}
}
