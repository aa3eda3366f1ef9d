/*
 * Wraps the artScore and productInfo endpoints as JSON POST requests through OkGo and keeps each
 * successful response's payload in fields. A caller starts a request, waits for the listener, then
 * reads the matching getter. Every request follows the same path: build a string map, serialize
 * it, post it, parse the body with Gson into a bean, then route code 0 to updateUi and any other
 * code to onFail with the server message. Transport errors reach onFail with a fixed network-check
 * message. The three paged lists share one total field.
 */
package com.torvavik.artstation.main.mine.gold.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailedBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldExchangeInfoBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductDetailBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldRecordBean;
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

public class ArtGoldModelImpl implements ArtGoldModel{
    /**
     * Page most recently received for the income detail list; each successful getArtGoldDetailList
     * call overwrites it.
     */
    private List<ArtGoldDetailedBean.ArtGoldDetailed> artGoldDetailList = new ArrayList<>();
    /**
     * Accumulated income detail list returned by getArtGoldDetailed. After a page-1 response it is
     * the same object as that page's list, and later pages are appended into it.
     */
    private List<ArtGoldDetailedBean.ArtGoldDetailed> newArtGoldDetailList = new ArrayList<>();
    /**
     * Null until getArtGoldDetail succeeds.
     */
    private ArtGoldDetailBean.ArtGoldDetail artGoldDetail;
    /**
     * Item count from the most recent successful paged request, whichever of the three lists it
     * was. It stays 0 until one succeeds.
     */
    private int total = 0;
    /**
     * Null until exchange succeeds.
     */
    private ArtGoldExchangeInfoBean.ArtGoldExchangeInfo artGoldExchangeInfo;

    /**
     * Page and accumulated lists for the expense records, handled the same way as the income
     * detail pair.
     */
    private List<ArtGoldRecordBean.ArtGoldRecord> artGoldRecordList = new ArrayList<>();
    private List<ArtGoldRecordBean.ArtGoldRecord> newArtGoldRecordList = new ArrayList<>();
    /**
     * Page and accumulated lists for products, filled by getProductList with the same merging
     * rules.
     */
    private List<ArtGoldProductBean.ArtGoldProduct> artGoldProducts = new ArrayList<>();
    private List<ArtGoldProductBean.ArtGoldProduct> newArtGoldProducts = new ArrayList<>();
    /**
     * Null until getProductDetail succeeds; each later success overwrites it.
     */
    private ArtGoldProductDetailBean.ArtGoldProductDetail artGoldProductDetail;

    /**
     * Posts only the login token. Unlike the list and detail requests, a success hands the
     * response's data object itself to updateUi instead of its msg, and nothing is kept on the
     * model.
     */
    @Override
    public void getIntegralInfo(OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        // GsonUtils turns the string map into the JSON text that upJson sends as the request body.
        String s = GsonUtils.toJson(map);
        // tag(this) marks the request with this model instance, so OkGo can cancel all of this
        // model's pending requests by that tag.
        OkGo.<String>post(Constant.API_SERVER + "artScore/doQueryArtScore")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        // Code 0 is the only value treated as success; any other code passes the
                        // server's msg text to onFail.
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getData());
                        } else {
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The library's default error handling runs first, then the listener gets
                        // the fixed network-check message instead of the server's text.
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Fetches one page of products and merges it into newArtGoldProducts before notifying, so
     * getArtGoldProduct and getTotal already reflect it when updateUi fires.
     */
    @Override
    public void getProductList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "productInfo/doGetProductList")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArtGoldProductBean artGoldProductBean = gson.fromJson(response.body(), ArtGoldProductBean.class);
                        if (artGoldProductBean.getCode() == 0) {
                            artGoldProducts = artGoldProductBean.getData();
                            // Overwrites the shared total, which the income detail and expense
                            // record requests also write.
                            total = artGoldProductBean.getTotal();
                            //如果是下拉刷新
                            if (pageNum == 1) {
                                // Replaces everything loaded before and makes the accumulated
                                // field the very list of this page.
                                newArtGoldProducts = artGoldProducts;
                            } else {
                                // A later page that arrives while nothing is accumulated becomes
                                // the whole list rather than being appended.
                                if (newArtGoldProducts.size() <= 0) {
                                    newArtGoldProducts = artGoldProducts;
                                } else {
                                    // Appending stops once the accumulated size reaches total.
                                    // With total 25 and 10 items per page: page 1 gives 10, page 2
                                    // appends to 20, page 3 appends 5 to reach 25, and a repeated
                                    // page is dropped because 25 is not below 25. The check is
                                    // made before appending, so a page is added whole whenever any
                                    // room remains.
                                    if (newArtGoldProducts.size() < total) {
                                        newArtGoldProducts.addAll(artGoldProducts);
                                    }
                                }
                            }
                            // The listener only gets the server's msg; the list itself is read
                            // afterwards through getArtGoldProduct.
                            listener.updateUi(artGoldProductBean.getMsg());
                        } else {
                            listener.onFail(artGoldProductBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the live accumulated list rather than a copy. A caller holding it sees later pages
     * appended, but keeps the old object after a page-1 response replaces the field.
     */
    @Override
    public List<ArtGoldProductBean.ArtGoldProduct> getArtGoldProduct() {
        return newArtGoldProducts;
    }

    /**
     * Posts only the productId, with no token. On success it stores the detail for
     * getArtGoldProductDetail before notifying.
     */
    @Override
    public void getProductDetail(String productId, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "productInfo/doGetProductInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArtGoldProductDetailBean artGoldProductDetailBean = gson.fromJson(response.body(), ArtGoldProductDetailBean.class);
                        if (artGoldProductDetailBean.getCode() == 0) {
                            artGoldProductDetail = artGoldProductDetailBean.getData();

                            listener.updateUi(artGoldProductDetailBean.getMsg());
                        } else {
                            listener.onFail(artGoldProductDetailBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the last successfully fetched product detail, or null before any success.
     */
    @Override
    public ArtGoldProductDetailBean.ArtGoldProductDetail getArtGoldProductDetail() {
        return artGoldProductDetail;
    }

    /**
     * Same paging and merging rules as getProductList, sent to the income detail endpoint with the
     * token added. The raw body is logged before parsing.
     */
    @Override
    public void getArtGoldDetailList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("pageNum", String.valueOf(pageNum));
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "artScore/doGetArtScoreDealList")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        ArtGoldDetailedBean artGoldDetailedBean = gson.fromJson(response.body(), ArtGoldDetailedBean.class);
                        if (artGoldDetailedBean.getCode() == 0) {
                            artGoldDetailList = artGoldDetailedBean.getData();
                            total = artGoldDetailedBean.getTotal();
                            //如果是下拉刷新
                            if (pageNum == 1) {
                                newArtGoldDetailList = artGoldDetailList;
                            } else {
                                if (newArtGoldDetailList.size() <= 0) {
                                    newArtGoldDetailList = artGoldDetailList;
                                } else {
                                    // Appending is bounded by the shared total, which this
                                    // response has just set.
                                    if (newArtGoldDetailList.size() < total) {
                                        newArtGoldDetailList.addAll(artGoldDetailList);
                                    }
                                }
                            }
                            listener.updateUi(artGoldDetailedBean.getMsg());
                        } else {
                            listener.onFail(artGoldDetailedBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the live accumulated income list; it changes in place as further pages are appended.
     */
    @Override
    public List<ArtGoldDetailedBean.ArtGoldDetailed> getArtGoldDetailed() {
        return newArtGoldDetailList;
    }

    /**
     * Same paging and merging rules, for the expense record endpoint. Results are read through
     * getArtGoldRecord and getTotal.
     */
    @Override
    public void getArtGoldRecordList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("pageNum", String.valueOf(pageNum));
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "artScore/doGetArtScoreExpendList")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArtGoldRecordBean artGoldRecordBean = gson.fromJson(response.body(), ArtGoldRecordBean.class);
                        if (artGoldRecordBean.getCode() == 0) {
                            artGoldRecordList = artGoldRecordBean.getData();
                            total = artGoldRecordBean.getTotal();
                            //如果是下拉刷新
                            if (pageNum == 1) {
                                newArtGoldRecordList = artGoldRecordList;
                            } else {
                                if (newArtGoldRecordList.size() <= 0) {
                                    newArtGoldRecordList = artGoldRecordList;
                                } else {
                                    // Stops appending once the record list reaches the total
                                    // reported by this response.
                                    if (newArtGoldRecordList.size() < total) {
                                        newArtGoldRecordList.addAll(artGoldRecordList);
                                    }
                                }
                            }
                            listener.updateUi(artGoldRecordBean.getMsg());
                        } else {
                            listener.onFail(artGoldRecordBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Fetches a single deal by dealId, without a token, and keeps it for getArtGoldDetail. The raw
     * body is logged first.
     */
    @Override
    public void getArtGoldDetail(String dealId, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("dealId", dealId);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "artScore/doGetArtScoreDealDetail")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        ArtGoldDetailBean artGoldDetailBean = gson.fromJson(response.body(), ArtGoldDetailBean.class);
                        if (artGoldDetailBean.getCode() == 0) {
                            artGoldDetail = artGoldDetailBean.getData();
                            listener.updateUi(artGoldDetailBean.getMsg());
                        } else {
                            listener.onFail(artGoldDetailBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the last successfully fetched deal, or null before any success.
     */
    @Override
    public ArtGoldDetailBean.ArtGoldDetail getArtGoldDetail() {
        return artGoldDetail;
    }

    /**
     * Sends turnScore, userPhone and the login token. A success passes the server msg to updateUi
     * and stores nothing.
     */
    @Override
    public void transferArtGold(String turnScore, String userPhone, String smsCode, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("turnScore", turnScore);
        map.put("userPhone", userPhone);
        map.put("token", LoginUser.getInstance().getToken());
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "artScore/doArtScoreTurn")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the live accumulated expense list, replaced by a page-1 response and grown by later
     * pages.
     */
    @Override
    public List<ArtGoldRecordBean.ArtGoldRecord> getArtGoldRecord() {
        return newArtGoldRecordList;
    }

    /**
     * Read this right after the relevant request's updateUi, since a later paged request of
     * another list overwrites it.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Posts the token, productId, addrId and orderTotalScore. On success the response data is kept
     * for getArtGoldExchangeInfo and the msg goes to updateUi.
     */
    @Override
    public void exchange(String productId, String addrId, String orderTotalScore,
                         OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("productId", productId);
        map.put("addrId", addrId);
        map.put("orderTotalScore", orderTotalScore);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "productInfo/doExchange")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ArtGoldExchangeInfoBean artGoldExchangeInfoBean = gson.fromJson(response.body(), ArtGoldExchangeInfoBean.class);
                        if (artGoldExchangeInfoBean.getCode() == 0) {
                            artGoldExchangeInfo = artGoldExchangeInfoBean.getData();

                            listener.updateUi(artGoldExchangeInfoBean.getMsg());
                        } else {
                            listener.onFail(artGoldExchangeInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the result of the last successful exchange, or null if none has succeeded.
     */
    @Override
    public ArtGoldExchangeInfoBean.ArtGoldExchangeInfo getArtGoldExchangeInfo() {
        return artGoldExchangeInfo;
    }
}
