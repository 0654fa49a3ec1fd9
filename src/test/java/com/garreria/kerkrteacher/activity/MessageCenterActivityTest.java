/*
 * Tests of the message center screen. JPushInterface.sendMessage puts messages into the app's
 * storage, and MessageCenterActivity lists them in a RecyclerView. open builds the screen and
 * idles the looper so the rows are laid out. Rows are then read with getChildAt, so an index means
 * a laid-out row, not an adapter position. controller is kept in a field so a test can pause,
 * restart or destroy the same screen. The last test drives MessageDao directly.
 */
package com.garreria.kerkrteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.media.MessageDao;
import com.garreria.kerkrteacher.model.MessageItem;
import com.garreria.kerkrteacher.weight.swipeview.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Push messages stored by the app's receiver, listed, opened and deleted in the message center.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private Application app;
    private ActivityController<MessageCenterActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private RecyclerView open() {
        controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) controller.get().findViewById(R.id.message_list);
    }

    /**
     * The second message is the newer one, so it is expected at the top of the list.
     */
    private void sendTwo() {
        JPushInterface.sendMessage(app, "作业通知", "今天有新作业");
        JPushInterface.sendMessage(app, "收入通知", "本周收入已到账");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(RecyclerView list, int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    private String title(RecyclerView list, int index) {
        return ((TextView) row(list, index, R.id.tv_message_title)).getText().toString();
    }

    @Test
    public void noMessagesShowsTheEmptyPicture() {
        RecyclerView list = open();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.iv_no_message).getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void pushMessagesAreListedNewestFirstAndUnread() {
        sendTwo();
        RecyclerView list = open();
        assertEquals(View.GONE, controller.get().findViewById(R.id.iv_no_message).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("收入通知", title(list, 0));
        assertEquals("作业通知", title(list, 1));
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_read).getVisibility());
    }

    @Test
    public void tapOpensTheDetailAndMarksItRead() {
        sendTwo();
        RecyclerView list = open();
        // Clicking the older row records a start of MessageDetailActivity. The test builds that
        // activity itself from the recorded intent, then brings the list back through restart.
        // After that, only the older row has lost its unread marker.
        row(list, 1, R.id.item_message).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller.pause().stop();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent)
                .setup().get();
        TextView content = (TextView) detail.findViewById(R.id.tv_message_content);
        assertEquals("今天有新作业", content.getText().toString().trim());
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_read).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.iv_read).getVisibility());
    }

    @Test
    public void swipedRowDeletesItsMessageOnly() {
        sendTwo();
        RecyclerView list = open();
        SwipeLayout swipe = (SwipeLayout) list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The finger moves left from x 300 to 150 at y 20, a 150 px drag, which must leave the row
        // in the "Open" state. Only then is its delete button clicked.
        float[] xs = {300, 260, 150, 150};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], 20, 0));
        }
        assertEquals("Open", swipe.getOpenStatus());
        row(list, 0, R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("作业通知", title(list, 0));
        // Destroying and reopening the screen shows that the deletion was stored, not just removed
        // from the adapter.
        controller.pause().stop().destroy();
        list = open();
        assertEquals(1, list.getChildCount());
        assertEquals("作业通知", title(list, 0));
    }

    @Test
    public void daoMarksReadAndDeletesByItsId() {
        // The time field acts as the id: deleteMessage("2") removes only the item whose time is
        // "2". The remaining item with time "1" keeps its title and content, and also the read
        // flag set through markAsRead on the first item returned.
        MessageDao dao = new MessageDao(app);
        for (String id : new String[]{"1", "2"}) {
            MessageItem item = new MessageItem();
            item.setTime(id);
            item.setTitle("标题" + id);
            item.setContent("内容" + id);
            dao.insertMessage(item);
        }
        MessageItem first = dao.getMessages().get(0);
        dao.markAsRead(first);
        dao.deleteMessage("2");
        List<MessageItem> left = dao.getMessages();
        assertEquals(1, left.size());
        assertEquals("1", left.get(0).getTime());
        assertEquals("标题1", left.get(0).getTitle());
        assertEquals("内容1", left.get(0).getContent());
        assertTrue(left.get(0).isRead());
    }
}
