/*
 * Shows message items in a RecyclerView, newest first, with a swipe layout that reveals a delete
 * button. setMessages copies the given list in reverse order into the adapter's own list and
 * redraws everything. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder. Each bind attaches new listeners, and both the row and the delete button report
 * through the one OnMessageClickListener, which must be set before the first tap.
 */
package com.garreria.kerkrteacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.model.MessageItem;
import com.garreria.kerkrteacher.weight.swipeview.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context context;
    /**
     * The adapter owns this list. setMessages clears and refills it and never keeps the caller's
     * list, so later edits to that list show only after another setMessages call.
     */
    private List<MessageItem> messages = new ArrayList<>();
    /**
     * Package-private so that ItemClickListener and DeleteClickListener can reach it. It is null
     * until setListener is called.
     */
    OnMessageClickListener listener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both row taps and delete taps arrive here, so the view argument is what tells them apart:
     * the item layout or the delete button.
     */
    public interface OnMessageClickListener {
        void onItemClick(MessageItem item, View view);

    }

    public void setMessages(List<MessageItem> list) {
        if (list == null) {
            // A null list keeps the current messages and triggers no redraw.
            return;
        }
        messages.clear();
        // 倒序保存，最新的消息排在最前
        for (int index = list.size() - 1; index >= 0; index--) {
            // For example, the input [a, b, c] is stored as [c, b, a]. An empty input leaves no
            // rows.
            messages.add(list.get(index));
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set values.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView readIndicator;
        RelativeLayout itemLayout;
        TextView deleteButton;
        SwipeLayout swipeLayout;

        MessageViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_message_title);
            contentView = (TextView) view.findViewById(R.id.tv_message_content);
            timeView = (TextView) view.findViewById(R.id.tv_message_time);
            readIndicator = (ImageView) view.findViewById(R.id.iv_read);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_message);
            deleteButton = (TextView) view.findViewById(R.id.btn_delete);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        }
    }

    public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot set to false applies the parent's layout params but
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent,
                false);
        return new MessageViewHolder(view);
    }

    public void bindHolder(MessageViewHolder holder, int position) {
        // 重置滑动状态
        if (!"Close".equals(holder.swipeLayout.getOpenStatus())) {
            // Holders are recycled. Without this step, a row left swiped open would show the next
            // message in the open state.
            holder.swipeLayout.close();
        }
        // Position counts into the reversed list, so position 0 holds the last element of the list
        // given to setMessages.
        MessageItem item = messages.get(position);
        // 设置标题
        holder.titleView.setText(item.getTitle());
        // 设置内容
        holder.contentView.setText(item.getContent());
        // 设置已读未读
        if (item.isRead()) {
            // Both branches set visibility, so a recycled row never keeps the read state of its
            // previous message.
            holder.readIndicator.setVisibility(View.GONE);
        } else {
            holder.readIndicator.setVisibility(View.VISIBLE);
        }
        // 时间不显示
        holder.timeView.setText("");
        // 设置点击事件
        holder.itemLayout.setOnClickListener(new ItemClickListener(MessageAdapter.this, item));
        // New listeners are made on every bind so that each one holds the message now shown in
        // this row.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(MessageAdapter.this, item));
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }
}
