/*
 * Shows one message handed over as a serializable extra. When the screen opens it flags the
 * message read and stores that through MessageDao, so the list screen shows the change on its next
 * reload.
 */
package com.garreria.kerkrteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.base.BaseActivity;
import com.garreria.kerkrteacher.media.MessageDao;
import com.garreria.kerkrteacher.model.MessageItem;

public class MessageDetailActivity extends BaseActivity {

	private TextView nameView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		nameView = (TextView) findViewById(R.id.tv_message_name);
		contentView = (TextView) findViewById(R.id.tv_message_content);
	}

	@Override
	public void initData() {
		setTitle(R.string.messageActivity);

		// The key must match the one getStartIntent writes; there is no fallback if the extra is
		// absent.
		MessageItem messageInfo = (MessageItem) getIntent().getSerializableExtra("messageInfo");
		MessageDao messageDao = new MessageDao(this);
		messageInfo.setTitle(messageInfo.getTitle());
		messageInfo.setContent(messageInfo.getContent());
		messageInfo.setTime(messageInfo.getTime());
		// The flag is set on the received item before markAsRead gets it, so the DAO sees the read
		// state.
		messageInfo.setRead(true);
		messageDao.markAsRead(messageInfo);
		nameView.setText(R.string.label_message_name);
		// The leading spaces indent the first line of the content.
		contentView.setText("          " + messageInfo.getContent());
	}

	@Override
	public void initListeners() {

	}

	/**
	 * This is the only place the "messageInfo" extra is written, so callers should start the
	 * screen through here.
	 */
	public static Intent getStartIntent(Context context, MessageItem messageItem) {
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("messageInfo", messageItem);
		return intent;
	}
}
