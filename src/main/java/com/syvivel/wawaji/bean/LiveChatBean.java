/*
 * Room chat message carrying an integer type, the message text and the sender's nickname as plain
 * fields with getters and setters.
 */
package com.syvivel.wawaji.bean;

/**
 * 房间聊天
 */
public class LiveChatBean {

    /**
     * The type values are not interpreted in this class.
     */
    private int type;
    private String content;
    private String user_nicename;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }
}
