/*
 * Plain holder for one message. The getters use short names (getId for messageId and so on), while
 * the setters keep the full field names.
 */
package com.obmetro.sdk.entity;

/**
 * 消息列表中的一条消息
 */
public class MessageItem {

    /** 消息id */
    public int messageId;
    /** 消息类型：0 系统消息，1 礼包消息 */
    public int messageType;
    /** 标题 */
    public String messageTitle;
    /** 摘要 */
    public String messageDigest;
    /** 是否已读：1 已读 */
    public int messageIsRead;
    /** 创建时间（秒） */
    public long messageCreateTime;

    public MessageItem() {
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessageDigest(String messageDigest) {
        this.messageDigest = messageDigest;
    }

    public void setMessageIsRead(int messageIsRead) {
        this.messageIsRead = messageIsRead;
    }

    public void setMessageCreateTime(long messageCreateTime) {
        this.messageCreateTime = messageCreateTime;
    }

    public int getId() {
        return messageId;
    }

    public int getType() {
        return messageType;
    }

    public String getTitle() {
        return messageTitle;
    }

    public String getDigest() {
        return messageDigest;
    }

    /**
     * Returns the raw int; only the value 1 is defined as read.
     */
    public int getReadState() {
        return messageIsRead;
    }

    /**
     * Seconds, so multiply by 1000 for millisecond APIs: 1,600 s is 1,600,000 ms.
     */
    public long getCreateTime() {
        return messageCreateTime;
    }
}
