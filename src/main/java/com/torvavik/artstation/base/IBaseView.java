/*
 * View callbacks for the start, completion and failure of a paged load.
 */
package com.torvavik.artstation.base;

public interface IBaseView {
    void loadStart(int page);

    void loadComplete();

    void loadFailure(String msg);
}
