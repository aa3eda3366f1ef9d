package com.torvavik.artstation.dbhelp;

import org.litepal.crud.LitePalSupport;

/**
 * One row once the user agreement has been accepted at the first login.
 */
public class FirstOpenApp extends LitePalSupport {

    private int number;

    public void setNumber(int number) {
        this.number = number;
    }
}
