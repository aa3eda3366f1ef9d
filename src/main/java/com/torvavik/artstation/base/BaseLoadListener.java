/*
 * Callbacks that track a list load from its start, through success or failure, to completion.
 */
package com.torvavik.artstation.base;

import java.util.List;

public interface BaseLoadListener<T> {

 void loadStart();

 void loadSuccess(List<T> data);

 void loadFailure(String msg);

 void loadComplete();
}
