/*
 * Posts a JSON body of token, page number and category to the notice list endpoint through OkGo,
 * then parses the reply into a NewsBean with Gson. A zero code means success: the page's items are
 * merged into a running list and the listener's updateUi is called. A non-zero code or a transport
 * error goes to onFail instead. Callers then read the running list, total and code through the
 * getters.
 */
package com.torvavik.artstation.main.news.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.news.bean.NewsBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsModelImpl implements NewsModel {
    /**
     * Holds only the items of the most recent successful page.
     */
    private List<NewsBean.News> newsList = new ArrayList<NewsBean.News>();
    /**
     * Running list across pages, returned by getNewsList(). It may be the same object as a page
     * list taken from a parsed bean.
     */
    private List<NewsBean.News> newNewsList = new ArrayList<NewsBean.News>();
    private int total = 0;
    /**
     * Written only when the server replies with a non-zero code, so it keeps the last such code;
     * transport errors leave it unchanged.
     */
    private int code;

    @Override
    public void getNewsList(final int pageNum, String intentType, final OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("intentType", intentType);

        String json = GsonUtils.toJson(params);

        // tag(this) labels the request with this model so OkGo can find or cancel it by tag.
        PostRequest request = OkGo.<String>post(Constant.API_SERVER + "artNotice/getNoticeList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e(response.body());
                NewsBean bean = new Gson().fromJson(response.body(), NewsBean.class);
                if (bean.getCode() == 0) {
                    newsList = bean.getData();
                    total = bean.getTotal();
                    // Page 1 replaces the running list, and later pages are appended while it
                    // holds fewer than total items. For example, with total 45 and pages of 20, 20
                    // and 5, it grows to 20, 40, then 45. An empty running list is replaced rather
                    // than appended to.
                    if (pageNum == 1) {
                        newNewsList = newsList;
                    } else {
                        if (newNewsList.size() <= 0) {
                            newNewsList = newsList;
                        } else {
                            if (newNewsList.size() < total) {
                                newNewsList.addAll(newsList);
                            }
                        }
                    }
                    listener.updateUi(bean.getMsg());
                } else {
                    code = bean.getCode();
                    listener.onFail(bean.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport failures get a fixed message, not a server message.
                listener.onFail("请检查网络连接");
            }
        });
    }

    @Override
    public List<NewsBean.News> getNewsList() {
        return newNewsList;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public int getCode() {
        return code;
    }
}
