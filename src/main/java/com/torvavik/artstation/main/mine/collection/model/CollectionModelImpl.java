/*
 * Sends collection requests to the server as JSON POSTs carrying the login token, and reports the
 * outcome through an OnDataCompletedListener. The two toggle calls read code, msg and data from
 * the raw JSON. The list call maps the response to CollectionBean and merges each page into one
 * running list. Callers read that list, the total and the last error code through the getters once
 * updateUi or onFail has fired. Because these values are kept in fields, one instance keeps state
 * across calls.
 */
package com.torvavik.artstation.main.mine.collection.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.collection.bean.CollectionBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionModelImpl implements CollectionModel {
    /**
     * Items of the last page received.
     */
    private List<CollectionBean.Collection> collectionList = new ArrayList<>();
    /**
     * All pages merged so far. This is the list that getCollectionList() returns.
     */
    private List<CollectionBean.Collection> newCollectionList = new ArrayList<>();
    private int total = 0;
    /**
     * Last non-zero list error code, or 0 after a goods or famous entry becomes collected.
     */
    private int code;

    @Override
    public void collection(String goodsId, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        // The request is tagged with this model, so OkGo can cancel it by that tag.
        PostRequest request = OkGo.post(Constant.API_SERVER + "goodsColl/doCollGoods").tag(this);
        request.headers("env", "dev");
        request.upJson(json).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response.body());
                        JsonElement codeE = element.getAsJsonObject().get("code");
                        String msg = element.getAsJsonObject().get("msg").getAsString();

                        if (codeE.getAsInt() == 0) {
                            String data = element.getAsJsonObject().get("data").getAsString();
                            // A data value of "0" reports that the item is now uncollected; any
                            // other value reports that it is now collected.
                            if ("0".equals(data)) {
                                listener.updateUi("取消收藏成功");
                            } else {
                                // Only this branch writes code, and it writes 0.
                                code = codeE.getAsInt();
                                listener.updateUi("收藏成功");

                            }

                        } else {
                            listener.onFail(msg);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure gives a fixed "check your network connection"
                        // message.
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public void getCollectionList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        PostRequest request = OkGo.post(Constant.API_SERVER + "goodsColl/doQueryColl").tag(this);
        request.headers("env", "dev");
        request.upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        CollectionBean collectionBean = gson.fromJson(response.body(), CollectionBean.class);
                        if (collectionBean.getCode() == 0) {
                            collectionList = collectionBean.getData();
                            total = collectionBean.getTotal();
                            // Page 1 replaces the merged list. A later page is appended only while
                            // fewer than total items are held, so a repeated page is dropped once
                            // total is reached. With total 45, pages 1 and 2 give 40 items, and
                            // page 3 adds 5 to make 45.
                            if (pageNum == 1) {
                                // After this the merged list is the page's own list object, so
                                // later pages are appended into that same list.
                                newCollectionList = collectionList;
                            } else {
                                if (newCollectionList.size() <= 0) {
                                    newCollectionList = collectionList;
                                } else if (newCollectionList.size() < total) {
                                    newCollectionList.addAll(collectionList);

                                }
                            }
                            listener.updateUi(collectionBean.getMsg());
                        } else {
                            // The code is kept here so the caller can act on it inside onFail.
                            code = collectionBean.getCode();
                            listener.onFail(collectionBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The code is not touched here, so it keeps its earlier value.
                        listener.onFail("请检查网络连接");
                    }
                });

    }

    @Override
    public List<CollectionBean.Collection> getCollectionList() {
        // Returns the live merged list, not a copy; the activity and its adapter end up holding
        // this same object.
        return newCollectionList;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void famousCollection(String famousId, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        // The famous id is sent under the key "goodsId".
        map.put("goodsId", famousId);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        // Uses a different endpoint but handles the response the same way as collection.
        PostRequest request = OkGo.post(Constant.API_SERVER + "famousFieldInfo/doCollFamousInfo").tag(this);
        request.headers("env", "dev");
        request.upJson(json).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response.body());
                        JsonElement codeE = element.getAsJsonObject().get("code");
                        String msg = element.getAsJsonObject().get("msg").getAsString();

                        if (codeE.getAsInt() == 0) {
                            String data = element.getAsJsonObject().get("data").getAsString();
                            if ("0".equals(data)) {
                                listener.updateUi("取消收藏成功");
                            } else {
                                code = codeE.getAsInt();
                                listener.updateUi("收藏成功");

                            }

                        } else {
                            listener.onFail(msg);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }
}
