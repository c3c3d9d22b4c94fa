// Stand-in for the push SDK (not served by a registry; its push server can't be had): the
// members this app calls. Messages reach these callbacks only when a caller plays the SDK's part.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    public final String messageId;
    public final String title;
    public final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
