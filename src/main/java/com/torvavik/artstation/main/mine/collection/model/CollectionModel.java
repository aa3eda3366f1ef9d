/*
 * Contract for collecting or uncollecting goods and famous entries, and for fetching collected
 * goods page by page, with the result read back through getters.
 */
package com.torvavik.artstation.main.mine.collection.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.collection.bean.CollectionBean;

import java.util.List;

public interface CollectionModel {

    void collection(String goodsId, OnDataCompletedListener listener);

    void getCollectionList(int pageNum, OnDataCompletedListener listener);

    List<CollectionBean.Collection> getCollectionList();

    int getTotal();

    int getCode();

    void famousCollection(String famousId, OnDataCompletedListener listener);
}
