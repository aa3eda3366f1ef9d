package com.torvavik.artstation.dbhelp;

import org.litepal.crud.LitePalSupport;

/**
 * The auction trading rules accepted by a user (userId), with whether they have been read.
 */
public class AgreementMode extends LitePalSupport {

    private String userId;
    private int isRead;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
