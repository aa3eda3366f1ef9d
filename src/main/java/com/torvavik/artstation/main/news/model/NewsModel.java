/*
 * Fetches one page of notices for a category asynchronously, then exposes the resulting list,
 * total count and failure code for the listener to read.
 */
package com.torvavik.artstation.main.news.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.news.bean.NewsBean;

import java.util.List;

public interface NewsModel {

    void getNewsList(int pageNum, String intentType, OnDataCompletedListener listener);

    List<NewsBean.News> getNewsList();

    int getTotal();

    int getCode();
}
