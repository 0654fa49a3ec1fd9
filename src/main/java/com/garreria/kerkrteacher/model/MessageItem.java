/*
 * Holds one message for the message list: title, content, time and a read flag. MessageAdapter
 * shows the title and content, uses the read flag to hide or show the unread mark, and clears the
 * time view on every bind.
 */
package com.garreria.kerkrteacher.model;

import java.io.Serializable;

public class MessageItem implements Serializable {
    private String title;
    private String content;
    private String time;
    /**
     * False until setRead(true) is called, so a new item is shown as unread.
     */
    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
