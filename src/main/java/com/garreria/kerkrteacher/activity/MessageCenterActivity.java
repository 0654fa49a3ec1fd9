/*
 * Shows the stored messages in a vertical list and reloads them from MessageDao every time the
 * screen resumes. A placeholder image replaces the list when there are none. Taps on items go to a
 * MessageItemClickListener that wraps this activity. The detail screen marks a message read, and
 * the reload on return shows that change.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.adapter.MessageAdapter;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.MessageDao;
import com.garreria.kerkrteacher.model.MessageItem;

import java.util.List;

public class MessageCenterActivity extends BaseActivity {

	/**
	 * Created in initData, which onCreate runs before the first onResume, so loadMessages finds it
	 * set.
	 */
	MessageDao messageManager;
	private ImageView noMessageView;
	private MessageAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		// initListeners hands a listener to the adapter that initViews builds, so these three
		// calls must keep this order.
		initViews();
		initData();
		initListeners();
	}

	@Override
	public void initViews() {
		setTitle(R.string.messageActivity);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_list);
		noMessageView = (ImageView) findViewById(R.id.iv_no_message);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		messageAdapter = new MessageAdapter(this);
		recyclerView.setAdapter(messageAdapter);
	}

	@Override
	public void initData() {
		messageManager = new MessageDao(this);
	}

	@Override
	public void initListeners() {
		messageAdapter.setListener(new MessageItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than once in onCreate picks up messages marked read in the detail
		// screen when the user comes back.
		loadMessages();
	}

	final void loadMessages() {
		List<MessageItem> messageList = messageManager.getMessages();
		// An empty list still reaches the adapter below, so old rows are replaced while the
		// placeholder shows.
		if (messageList.size() == 0){
			noMessageView.setVisibility(View.VISIBLE);
		}else{
			noMessageView.setVisibility(View.GONE);
		}
		messageAdapter.setMessages(messageList);
	}

	public static Intent getStartIntent(Context context) {
		return new Intent(context, MessageCenterActivity.class);
	}
}
