package com.torvavik.artstation.event;

/**
 * EventBus message that closes screens; type is "register", "logout", "mine", "exit" or "close".
 */
public class CloseEventMessage {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
