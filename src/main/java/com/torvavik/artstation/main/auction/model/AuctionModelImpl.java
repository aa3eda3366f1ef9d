/*
 * Implements the auction model as a client of the auction server. Each request method turns its
 * arguments into a small JSON body, posts it with OkGo to a path under Constant.API_SERVER, and
 * waits for the reply. On success it caches the parsed result in a field and calls
 * listener.updateUi with the server message; otherwise it calls listener.onFail. The caller reads
 * the cached result afterwards through a matching no-argument getter, so a getter reflects a
 * request only after that request's updateUi has run. Paged lists are built up across calls by
 * page number. Several fields, notably total, code, auctionDetail and the auction list pair, are
 * written by more than one request, so whichever reply arrives last decides what a getter returns.
 */
package com.torvavik.artstation.main.auction.model;

import android.text.TextUtils;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionBondDetailBean;
import com.torvavik.artstation.main.auction.bean.AuctionDetail;
import com.torvavik.artstation.main.auction.bean.AuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.AuctionFieldListBean;
import com.torvavik.artstation.main.auction.bean.AuctionList;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldListBean;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;
import com.torvavik.artstation.main.auction.bean.EntrustBean;
import com.torvavik.artstation.main.auction.bean.ForwardDeliveryBean;
import com.torvavik.artstation.main.auction.bean.PreviewAuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.submitAuctionLogistics;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderBean;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityAuctionOrderBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityOrderDetailBean;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.torvavik.artstation.util.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍卖专区
 */
public class AuctionModelImpl implements AuctionModel {
    /**
     * Holds only the page most recently parsed by one of the three auction-field list requests,
     * replaced on every successful reply of theirs. After a successful reply whose data array is
     * empty it is set to null rather than to an empty list.
     */
    private List<AuctionList> auctionLists = new ArrayList<>();
    /**
     * Accumulated pages handed out by getAuctionList(). getAuctionList(int, ...), getPreviewList
     * and getSearchAuctionList all reset or append to this one list, so switching feeds mixes
     * items unless the next call restarts at page 1.
     */
    private List<AuctionList> newAuctionLists = new ArrayList<>();
    /**
     * Item count reported by whichever paged request succeeded last. All the paged lists compare
     * their accumulated size against this single value, so a reply from one list changes the
     * append limit used by the others.
     */
    private int total = 0;
    /**
     * Written by getAuctionDetail(String, ...), getAuctionPreviewDetail and
     * getCelebrityDetail(String, listener), which all decode into AuctionDetail; the getter
     * returns whichever of them finished last.
     */
    private AuctionDetail auctionDetail;
    private AuctionFieldInfoBean.AuctionFieldInfo auctionFieldInfo;
    private CelebrityFieldInfoBean.CelebrityFieldInfo celebrityFieldInfo;
    private CommodityDetail commodityDetail;
    /**
     * Server result code kept for getCode(). Some callbacks write it on every parsed reply, others
     * only on failure, and one only on success, and nothing resets it. It can therefore still hold
     * a value left by an earlier, unrelated request.
     */
    private int code;
    /**
     * Unlike the auction lists these two start as null, so getAuctionFieldList() returns null
     * until a first page succeeds; the celebrity pair on the next line behaves the same way.
     */
    private List<AuctionFieldListBean.AuctionFieldList> auctionFieldLists, newAuctionFieldLists;
    private List<CelebrityFieldListBean.CelebrityFieldList> celebrityFieldLists, newCelebrityFieldLists;
    /**
     * These start as empty lists, so getAuctionOrderList() returns an empty list, not null, before
     * any reply; the celebrity order pair on the next line is initialised the same way.
     */
    private List<AuctionOrderBean.AuctionOrder> auctionOrderList = new ArrayList<>(), newAuctionOrderList = new ArrayList<>();
    private List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> celebrityAuctionOrderList = new ArrayList<>(), newCelebrityAuctionOrderList = new ArrayList<>();
    private AuctionOrderDetailBean.AuctionOrderDetail auctionOrderDetail;
    private AuctionOrderRefundInfoBean.AuctionOrderRefundInfo auctionOrderRefundInfo;
    private com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean.AuctionOrderDetail orderDetail;
    private OrderDetailBean.OrderDetail detail;
    private Payment payment;
    private List<ExpressInfoBean.ExpressInfo> expressInfoList;
    /**
     * Package-private, so classes in this package can read it directly as well as through
     * getCelebrityOrderDetailBean(). It keeps the whole response bean, code and msg included, not
     * just its data part.
     */
    CelebrityOrderDetailBean celebrityOrderDetailBean;
    private ForwardDeliveryBean.ForwardDelivery forwardDelivery;
    private PreviewAuctionFieldInfoBean.PreviewAuctionFieldInfo previewAuctionFieldInfo;
    /**
     * Written only by urge. The other callbacks that decode a CommonBean declare a local variable
     * of the same name, which shadows this field.
     */
    private CommonBean commonBean;
    private AuctionBondDetailBean.AuctionBondDetail auctionBondDetail;
    /**
     * Set by paymentAuctionBond from the data part of a reply with code 0, and read through
     * getOrderInfo().
     */
    private OrderInfo orderInfo;

    /**
     * Requests one page of auction fields. The only parameter is pageNum, sent as a string and
     * serialised through GsonUtils. Page 1 restarts the accumulated list and higher pages extend
     * it. The result is read through getAuctionList() and getTotal() once listener.updateUi has
     * run.
     */
    @Override
    public void getAuctionList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(params);

        // Tagging each request with this model lets OkGo cancel all of this instance's outstanding
        // requests by that tag. Like every request in this class, it also carries the header
        // env=dev and sends the map as a JSON body through upJson.
        OkGo.<String>post(Constant.API_SERVER + "auctionField/doGetAuctionFieldList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Decodes the reply by hand instead of into a bean. The reply must be a
                        // JSON object with code, total and msg members; if one is absent, get
                        // returns null and the next call on it throws.
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        JsonElement total = parse.getAsJsonObject().get("total");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // A code of 0 means success. Any other code passes the server's msg to
                        // onFail and leaves auctionLists, newAuctionLists and total untouched.
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            JsonArray asJsonArray = data.getAsJsonArray();
                            // Gson builds a fresh List<AuctionList> from the array through the
                            // TypeToken. An empty array instead stores null, which a page-1 reply
                            // then passes on to newAuctionLists.
                            if (asJsonArray.size() > 0) {
                                auctionLists = new Gson().fromJson(
                                        asJsonArray,
                                        new TypeToken<List<AuctionList>>() {
                                        }.getType());
                            } else {
                                auctionLists = null;
                            }
                            // total is refreshed before the merge because the append guard below
                            // compares against it.
                            AuctionModelImpl.this.total = total.getAsInt();
                            // Merge rule: page 1 replaces the accumulated list outright, and a
                            // later page is appended only while the accumulated size, checked
                            // before adding, is below total. With total 25 and pages of 10, 10 and
                            // 5: page 2 sees 10 < 25 and appends to reach 20; page 3 sees 20 < 25
                            // and appends to reach 25; a further page sees 25 < 25 fail and is
                            // dropped. After a page-1 reply both fields refer to the same list
                            // object.
                            if (pageNum == 1) {
                                newAuctionLists = auctionLists;
                            } else {
                                if (newAuctionLists.size() > 0) {
                                    if (newAuctionLists.size() < AuctionModelImpl.this.total) {
                                        newAuctionLists.addAll(auctionLists);
                                    }
                                } else {
                                    newAuctionLists = auctionLists;
                                }
                            }
                            // updateUi receives only the server message. The data itself is read
                            // back through the getters.
                            listener.updateUi(msg);
                        } else {
                            listener.onFail(msg);
                        }
                    }

                    // Runs for transport or HTTP failures, before any parsing. The listener gets a
                    // fixed Chinese prompt asking the user to check the network, not a server
                    // message.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Same request shape and merge rules as getAuctionList(int, ...), but against the
     * preview-field list path. It writes the same auctionLists, newAuctionLists and total, so a
     * preview page received after an auction page lands in the same accumulated list.
     */
    @Override
    public void getPreviewList(int pageNum, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionField/doGetPreviewFieldList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same hand parsing as the auction list: code, total and msg must all be
                        // present in the reply object.
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        JsonElement total = parse.getAsJsonObject().get("total");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            JsonArray asJsonArray = data.getAsJsonArray();
                            if (asJsonArray.size() > 0) {
                                auctionLists = new Gson().fromJson(
                                        asJsonArray,
                                        new TypeToken<List<AuctionList>>() {
                                        }.getType());
                            } else {
                                auctionLists = null;
                            }
                            AuctionModelImpl.this.total = total.getAsInt();
                            // Page 1 resets the shared accumulated list. Later pages append while
                            // its size is below the total just stored.
                            if (pageNum == 1) {
                                newAuctionLists = auctionLists;
                            } else {
                                if (newAuctionLists.size() > 0) {
                                    if (newAuctionLists.size() < AuctionModelImpl.this.total) {
                                        newAuctionLists.addAll(auctionLists);
                                    }
                                } else {
                                    newAuctionLists = auctionLists;
                                }
                            }
                            listener.updateUi(msg);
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

    /**
     * Returns the accumulated list, not the last page. It may be null after an empty first page.
     * Because appends mutate it in place, a reference kept from an earlier call also shows pages
     * added since.
     */
    @Override
    public List<AuctionList> getAuctionList() {
        return newAuctionLists;
    }

    /**
     * Returns the total of whichever paged request succeeded last, whether auction fields, lots,
     * auction orders or celebrity orders. Read it right after the matching list's updateUi.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Searches auction fields by fieldName and fieldStatusFlag, both passed through as given,
     * together with pageNum. Results merge into the same shared list as the other two field feeds,
     * so a new search term should start at page 1 to drop items from the previous feed.
     */
    @Override
    public void getSearchAuctionList(int pageNum, String fieldName, String fieldStatusFlag, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("fieldName", fieldName);
        params.put("fieldStatusFlag", fieldStatusFlag);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionField/doGetSearchAuctionField")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        JsonElement total = parse.getAsJsonObject().get("total");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // Same success test and null-on-empty handling as the other field lists.
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            JsonArray asJsonArray = data.getAsJsonArray();
                            if (asJsonArray.size() > 0) {
                                auctionLists = new Gson().fromJson(
                                        asJsonArray,
                                        new TypeToken<List<AuctionList>>() {
                                        }.getType());
                            } else {
                                auctionLists = null;
                            }
                            AuctionModelImpl.this.total = total.getAsInt();
                            // Page 1 resets and later pages append while below total, as in
                            // getAuctionList(int, ...).
                            if (pageNum == 1) {
                                newAuctionLists = auctionLists;
                            } else {
                                if (newAuctionLists.size() > 0) {
                                    if (newAuctionLists.size() < AuctionModelImpl.this.total) {
                                        newAuctionLists.addAll(auctionLists);
                                    }
                                } else {
                                    newAuctionLists = auctionLists;
                                }
                            }
                            listener.updateUi(msg);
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

    /**
     * Fetches one field by fieldId and caches its data part as AuctionDetail. If data is absent or
     * JSON null, Gson returns null and updateUi still fires, so getAuctionDetail() can be null
     * after a success.
     */
    @Override
    public void getAuctionDetail(String fieldId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldId", fieldId);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionField/doGetAuctionField")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            // Overwrites the auctionDetail shared with the preview and celebrity
                            // detail requests.
                            auctionDetail = new Gson().fromJson(data, AuctionDetail.class);
                            listener.updateUi(msg);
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

    /**
     * Returns the detail from whichever of the three detail requests finished last, or null before
     * any.
     */
    @Override
    public AuctionDetail getAuctionDetail() {
        return auctionDetail;
    }

    /**
     * Posts with no parameters and no JSON body, so which field comes back is decided entirely by
     * the server. The reply overwrites the same auctionDetail as the other detail requests.
     */
    @Override
    public void getAuctionPreviewDetail(OnDataCompletedListener listener) {

        OkGo.<String>post(Constant.API_SERVER + "auctionField/doGetPreviewAuctionField")
                .tag(this)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            auctionDetail = new Gson().fromJson(data, AuctionDetail.class);
                            listener.updateUi(msg);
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

    /**
     * Reads a famous field but decodes it into the regular AuctionDetail bean and stores it in the
     * shared auctionDetail. A later auction detail reply replaces it.
     */
    @Override
    public void getCelebrityDetail(String fieldId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldId", fieldId);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousField/doGetFamousField")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            auctionDetail = new Gson().fromJson(data, AuctionDetail.class);
                            listener.updateUi(msg);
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

    /**
     * Chooses the endpoint from the status label and flag. With "预展中" it uses the Start paths and
     * with "拍卖中" the End paths. Flag "0" uses the auction-info path and sends id as fieldInfoId;
     * flag "1" uses the field path and sends id as fieldId. For example, "拍卖中" with flag "1" posts
     * to fieldOperate/doSendFieldEndSms with fieldId set to id.
     */
    @Override
    public void sendAuctionSms(String id, String fieldType, String flag, String fieldStatusName, OnDataCompletedListener listener) {
        String url = "";
        Map<String, String> params = new HashMap<>();
        // A switch on a String throws NullPointerException when fieldStatusName is null, so
        // callers must always pass a label.
        switch (fieldStatusName) {
            case "预展中":
                if ("0".equals(flag)) {
                    url = "fieldOperate/doSendAuctionInfoStartSms";
                    params.put("fieldInfoId", id);
                } else if ("1".equals(flag)) {
                    url = "fieldOperate/doSendFieldStartSms";
                    params.put("fieldId", id);
                }
                break;
            case "拍卖中":
                if ("0".equals(flag)) {
                    url = "fieldOperate/doSendAuctionInfoEndSms";
                    params.put("fieldInfoId", id);
                } else if ("1".equals(flag)) {
                    url = "fieldOperate/doSendFieldEndSms";
                    params.put("fieldId", id);
                }
                break;
            default:
                break;
        }
        // The login token and the user's phone from LoginUser are added whichever branch ran, and
        // after the branch-specific id.
        params.put("token", LoginUser.getInstance().getToken());
        params.put("sendPhone", LoginUser.getInstance().getUserPhone());
        String json = GsonUtils.toJson(params);
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // code is stored on every parsed reply, so getCode() reports this
                        // request's result in both branches. A transport error through onError
                        // leaves the previous value.
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            listener.updateUi(msg);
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

    /**
     * Celebrity counterpart with a single level: the status label alone chooses between the famous
     * Start and End paths, and fieldId is always sent. As in sendAuctionSms, a null label throws
     * at the switch.
     */
    @Override
    public void sendFieldSms(String fieldId, String fieldType, String fieldStatusName, OnDataCompletedListener listener) {
        String url = "";
        Map<String, String> params = new HashMap<>();
        switch (fieldStatusName) {
            case "预展中":
                url = "famousFieldOperate/doSendFamousFieldStartSms";
                break;
            case "拍卖中":
                url = "famousFieldOperate/doSendFamousFieldEndSms";
                break;
            default:
                break;
        }
        params.put("fieldId", fieldId);
        params.put("token", LoginUser.getInstance().getToken());
        params.put("sendPhone", LoginUser.getInstance().getUserPhone());
        String json = GsonUtils.toJson(params);
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // Like sendAuctionSms, this records the code before branching, so success
                        // stores 0.
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            listener.updateUi(msg);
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

    /**
     * Pages through the lots of one field, filtered by auctionName, and decodes the reply into
     * AuctionFieldListBean. Results are read through getAuctionFieldList() and the shared
     * getTotal().
     */
    @Override
    public void getAuctionFieldList(String fieldId, int pageNum, String auctionName, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldId", fieldId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("auctionName", auctionName);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionFieldInfo/doGetAuctionFieldInfoList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AuctionFieldListBean auctionFieldListBean = new Gson().fromJson(response.body(), AuctionFieldListBean.class);
                        // Both conditions must hold. A reply with code 0 but no items is reported
                        // through onFail with the server's msg, so paging past the last lot leaves
                        // the accumulated items as they were.
                        if (auctionFieldListBean.getCode() == 0 && auctionFieldListBean.getData().size() > 0) {
                            auctionFieldLists = auctionFieldListBean.getData();
                            // Writes the shared total, the same field the auction-field and order
                            // lists use for their append limit.
                            total = auctionFieldListBean.getTotal();
                            // Same reset-on-page-1, append-while-below-total rule as the field
                            // lists. newAuctionFieldLists starts null, so the first successful
                            // call needs to be for page 1, because a higher page would call size()
                            // on it.
                            if (pageNum == 1) {
                                newAuctionFieldLists = auctionFieldLists;
                            } else {
                                if (newAuctionFieldLists.size() > 0) {
                                    if (newAuctionFieldLists.size() < AuctionModelImpl.this.total) {
                                        newAuctionFieldLists.addAll(auctionFieldLists);
                                    }
                                } else {
                                    newAuctionFieldLists = auctionFieldLists;
                                }
                            }
                            listener.updateUi(auctionFieldListBean.getMsg());
                        } else {
                            listener.onFail(auctionFieldListBean.getMsg());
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
     * Null until a first page succeeds. Afterwards it is the list that later pages are appended to
     * in place.
     */
    @Override
    public List<AuctionFieldListBean.AuctionFieldList> getAuctionFieldList() {
        return newAuctionFieldLists;
    }

    /**
     * Celebrity version of getAuctionFieldList, without a name filter. It has the same rule that
     * an empty page counts as failure and writes the same shared total.
     */
    @Override
    public void getCelebrityFieldList(String fieldId, int pageNum, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldId", fieldId);
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldInfo/doGetFamousFieldInfoList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CelebrityFieldListBean celebrityFieldListBean = new Gson().fromJson(response.body(), CelebrityFieldListBean.class);
                        // Success requires code 0 and a non-empty data list; otherwise onFail
                        // receives the server msg and nothing is cached.
                        if (celebrityFieldListBean.getCode() == 0 && celebrityFieldListBean.getData().size() > 0) {
                            celebrityFieldLists = celebrityFieldListBean.getData();
                            total = celebrityFieldListBean.getTotal();
                            // As with the auction lots, newCelebrityFieldLists starts null, so
                            // page 1 must succeed before a higher page is merged.
                            if (pageNum == 1) {
                                newCelebrityFieldLists = celebrityFieldLists;
                            } else {
                                if (newCelebrityFieldLists.size() > 0) {
                                    if (newCelebrityFieldLists.size() < AuctionModelImpl.this.total) {
                                        newCelebrityFieldLists.addAll(celebrityFieldLists);
                                    }
                                } else {
                                    newCelebrityFieldLists = celebrityFieldLists;
                                }
                            }
                            listener.updateUi(celebrityFieldListBean.getMsg());
                        } else {
                            listener.onFail(celebrityFieldListBean.getMsg());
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
     * Returns the accumulated celebrity lots, or null before the first successful page.
     */
    @Override
    public List<CelebrityFieldListBean.CelebrityFieldList> getCelebrityList() {
        return newCelebrityFieldLists;
    }

    /**
     * Fetches one lot by fieldInfoId, with the login token. A reply with code 0 but null data
     * counts as failure. Only failures store the server code for getCode(); a success leaves code
     * as it was.
     */
    @Override
    public void getAuctionFieldInfo(String fieldInfoId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionFieldInfo/doGetAuctionFieldInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AuctionFieldInfoBean auctionFieldInfoBean = new Gson().fromJson(response.body(), AuctionFieldInfoBean.class);
                        if (auctionFieldInfoBean.getCode() == 0 && auctionFieldInfoBean.getData() != null) {
                            auctionFieldInfo = auctionFieldInfoBean.getData();
                            listener.updateUi(auctionFieldInfoBean.getMsg());
                        } else {
                            // Recorded only here, on the failure path, so callers can read the
                            // server's code after onFail.
                            code = auctionFieldInfoBean.getCode();
                            listener.onFail(auctionFieldInfoBean.getMsg());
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
     * Returns the last successfully fetched lot, or null if none has succeeded yet.
     */
    @Override
    public AuctionFieldInfoBean.AuctionFieldInfo getAuctionFieldInfo() {
        return auctionFieldInfo;
    }

    /**
     * Celebrity lot lookup that also sends productType. It uses the same rule as
     * getAuctionFieldInfo that null data counts as failure, and also stores code only on failure.
     */
    @Override
    public void getCelebrityFieldInfo(String fieldInfoId, String productType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("productType", productType);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldInfo/doGetAuctionFieldInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CelebrityFieldInfoBean celebrityFieldInfoBean = new Gson().fromJson(response.body(), CelebrityFieldInfoBean.class);
                        if (celebrityFieldInfoBean.getCode() == 0 && celebrityFieldInfoBean.getData() != null) {
                            celebrityFieldInfo = celebrityFieldInfoBean.getData();
                            listener.updateUi(celebrityFieldInfoBean.getMsg());
                        } else {
                            code = celebrityFieldInfoBean.getCode();
                            listener.onFail(celebrityFieldInfoBean.getMsg());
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
     * Holds the previous lot until a new successful reply replaces it.
     */
    @Override
    public CelebrityFieldInfoBean.CelebrityFieldInfo getCelebrityFieldInfo() {
        return celebrityFieldInfo;
    }

    /**
     * Preview variant of getAuctionFieldInfo. Here only the code is checked, so a success with
     * null data is accepted and caches null for getPreviewAuctionFieldInfo().
     */
    @Override
    public void getPreviewAuctionFieldInfo(String fieldInfoId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionFieldInfo/doGetPreviewAuctionFieldInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PreviewAuctionFieldInfoBean previewAuctionFieldInfoBean = new Gson().fromJson(response.body(), PreviewAuctionFieldInfoBean.class);
                        if (previewAuctionFieldInfoBean.getCode() == 0) {
                            previewAuctionFieldInfo = previewAuctionFieldInfoBean.getData();
                            listener.updateUi(previewAuctionFieldInfoBean.getMsg());
                        } else {
                            // The failure code is kept for getCode(), as in the other lot lookups.
                            code = previewAuctionFieldInfoBean.getCode();
                            listener.onFail(previewAuctionFieldInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public PreviewAuctionFieldInfoBean.PreviewAuctionFieldInfo getPreviewAuctionFieldInfo() {
        return previewAuctionFieldInfo;
    }

    /**
     * Posts to the same famous path with the same three parameters as getCelebrityFieldInfo. It
     * decodes data as CommodityDetail into its own field instead and records code on every parsed
     * reply. The result is read through getCommodityDetail().
     */
    @Override
    public void getPreviewCelebrityFieldInfo(String fieldInfoId, String productType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("productType", productType);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldInfo/doGetAuctionFieldInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            // A missing or JSON-null data member yields null here while updateUi
                            // still fires.
                            commodityDetail = new Gson().fromJson(data, CommodityDetail.class);
                            listener.updateUi(msg);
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

    @Override
    public CommodityDetail getCommodityDetail() {
        return commodityDetail;
    }

    /**
     * Places a proxy bid on a regular lot. entrustPrice goes to the server exactly as the caller's
     * string, with no formatting or range check here. The reply is decoded as EntrustBean.
     */
    @Override
    public void entrust(String fieldInfoId, String entrustPrice, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("entrustPrice", entrustPrice);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/proxyBid")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EntrustBean entrustBean = new Gson().fromJson(response.body(), EntrustBean.class);
                        // code is stored before branching, so getCode() holds this bid's result
                        // after either updateUi or onFail.
                        code = entrustBean.getCode();
                        if (code == 0) {
                            listener.updateUi(entrustBean.getMsg());
                        } else {
                            listener.onFail(entrustBean.getMsg());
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
     * Returns whatever the last code-writing callback stored. It is 0 before any such callback,
     * and also after requests that write only on failure have succeeded.
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * Pages the user's auction orders, filtered by orderStatus. Success needs only code 0, so an
     * empty page is accepted. On page 1 that empty page becomes the accumulated list as it is.
     */
    @Override
    public void getAuctionOrderList(String orderStatus, int pageNum, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderStatus", orderStatus);
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/getAuctionOrderList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AuctionOrderBean auctionOrderBean = new Gson().fromJson(response.body(), AuctionOrderBean.class);
                        if (auctionOrderBean.getCode() == 0) {
                            auctionOrderList = auctionOrderBean.getData();
                            // Overwrites the shared total used by every paged list.
                            total = auctionOrderBean.getTotal();
                            // Reset on page 1, then append while the accumulated size is below
                            // total. An empty later page adds nothing.
                            if (pageNum == 1) {
                                newAuctionOrderList = auctionOrderList;
                            } else {
                                if (newAuctionOrderList.size() > 0) {
                                    if (newAuctionOrderList.size() < AuctionModelImpl.this.total) {
                                        newAuctionOrderList.addAll(auctionOrderList);
                                    }
                                } else {
                                    newAuctionOrderList = auctionOrderList;
                                }
                            }
                            listener.updateUi(auctionOrderBean.getMsg());
                        } else {
                            // Only failures record the code, so after a successful page getCode()
                            // may still show an older value.
                            code = auctionOrderBean.getCode();
                            listener.onFail(auctionOrderBean.getMsg());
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
     * Returns the accumulated orders: an empty list before any reply, otherwise the list later
     * pages are appended to.
     */
    @Override
    public List<AuctionOrderBean.AuctionOrder> getAuctionOrderList() {
        return newAuctionOrderList;
    }

    /**
     * famousFlag only chooses the path. TextUtils.isEmpty treats both null and "" as a regular
     * auction order, and any other text routes to the famous order path. Both replies are decoded
     * with the same detail bean and read through getOrderDetail().
     */
    @Override
    public void getAuctionOrderDetail(String orderNo, String famousFlag, OnDataCompletedListener listener) {
        String url;
        if (TextUtils.isEmpty(famousFlag)) {
            url = "auctionOrder/getAuctionOrderInfoByOrderNo";
        } else {
            url = "famousFieldOrder/getFamousOrderInfoByOrderNo";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The fully qualified name selects the mine.auction
                        // AuctionOrderDetailBean, not the same-named bean imported from the
                        // auction package, which getPreviewOrderDetail uses.
                        com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean detailBean = new Gson().fromJson(response.body(), com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean.class);
                        if (detailBean.getCode() == 0) {
                            orderDetail = detailBean.getData();
                            listener.updateUi(detailBean.getMsg());
                        } else {
                            code = detailBean.getCode();
                            listener.onFail(detailBean.getMsg());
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
     * Returns the last order detail decoded by getAuctionOrderDetail(String, String, ...), for
     * either the auction or the famous path.
     */
    @Override
    public com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean.AuctionOrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * Requests the prePreviewOrder data for one lot and caches it for getAuctionOrderDetail(). The
     * raw reply body is logged through LogUtils.e before decoding.
     */
    @Override
    public void getPreviewOrderDetail(String fieldInfoId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("fieldInfoId", fieldInfoId);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/prePreviewOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        AuctionOrderDetailBean auctionOrderDetailBean = new Gson().fromJson(response.body(), AuctionOrderDetailBean.class);
                        if (auctionOrderDetailBean.getCode() == 0) {
                            // Stored into auctionOrderDetail, which is separate from the
                            // orderDetail field filled by the order-number lookup.
                            auctionOrderDetail = auctionOrderDetailBean.getData();
                            listener.updateUi(auctionOrderDetailBean.getMsg());
                        } else {
                            code = auctionOrderDetailBean.getCode();
                            listener.onFail(auctionOrderDetailBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public AuctionOrderDetailBean.AuctionOrderDetail getAuctionOrderDetail() {
        return auctionOrderDetail;
    }

    /**
     * Sends only the token and orderNo to the famous order path; orderType is not put into the
     * body.
     */
    @Override
    public void getCelebrityDetail(String orderNo, String orderType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/getFamousOrderInfoByOrderNo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The bean is assigned to the field before its code is checked. After a
                        // failure, getCelebrityOrderDetailBean() therefore returns the failed
                        // reply instead of the previous order.
                        celebrityOrderDetailBean = new Gson().fromJson(response.body(), CelebrityOrderDetailBean.class);
                        if (celebrityOrderDetailBean.getCode() == 0) {
                            listener.updateUi(celebrityOrderDetailBean.getMsg());
                        } else {
                            listener.onFail(celebrityOrderDetailBean.getMsg());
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
     * Returns the whole last reply, so callers read getData() themselves and may also inspect its
     * code.
     */
    @Override
    public CelebrityOrderDetailBean getCelebrityOrderDetailBean() {
        return celebrityOrderDetailBean;
    }

    /**
     * Submits a previewed order with address, coupon, form id, forward-pay choice and storage
     * period, all passed through as strings. The payment data in the reply is cached for
     * getPayment().
     */
    @Override
    public void submitPreviewOrder(String addrId, String couponId, String fieldInfoId, String formId, String isForwardPay, String storagePeriod, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("addrId", addrId);
        params.put("couponId", couponId);
        params.put("fieldInfoId", fieldInfoId);
        params.put("formId", formId);
        params.put("isForwardPay", isForwardPay);
        params.put("storagePeriod", storagePeriod);

        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/submitPreviewOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // code is recorded on every parsed reply, before the success test.
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            // Shares the payment field with submitAuctionNoPayOrder; the later
                            // reply wins.
                            payment = new Gson().fromJson(data, Payment.class);
                            listener.updateUi(msg);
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

    @Override
    public Payment getPayment() {
        return payment;
    }

    /**
     * Cancels an auction order by orderNo. Nothing is cached on success, and only a failure stores
     * the server code.
     */
    @Override
    public void cancelAuctionOrder(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/cancelOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Submits an existing unpaid order identified by orderNo, rather than a lot by fieldInfoId. It
     * writes the same payment field as submitPreviewOrder, so getPayment() holds whichever
     * submission replied last.
     */
    @Override
    public void submitAuctionNoPayOrder(String addrId, String couponId, String isForwardPay, String orderNo, String storagePeriod, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("addrId", addrId);
        params.put("couponId", couponId);
        params.put("isForwardPay", isForwardPay);
        params.put("orderNo", orderNo);
        params.put("storagePeriod", storagePeriod);
        params.put("token", LoginUser.getInstance().getToken());

        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/submitNoPayOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        // Stored before branching, so success also sets code to 0.
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            payment = new Gson().fromJson(data, Payment.class);
                            listener.updateUi(msg);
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

    /**
     * Sends the lot, coupon and storage period to the changeOrderPayPrice path. The returned data
     * is cached as the ForwardDelivery read through getForwardDelivery().
     */
    @Override
    public void changeOrderPayPrice(String fieldInfoId, String couponId, String storagePeriod, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("fieldInfoId", fieldInfoId);
        params.put("couponId", couponId);
        params.put("storagePeriod", storagePeriod);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/changeOrderPayPrice")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ForwardDeliveryBean forwardDeliveryBean = new Gson().fromJson(response.body(), ForwardDeliveryBean.class);
                        if (forwardDeliveryBean.getCode() == 0) {
                            forwardDelivery = forwardDeliveryBean.getData();
                            listener.updateUi(forwardDeliveryBean.getMsg());
                        } else {
                            // Only a failure updates code; the cached forwardDelivery keeps its
                            // previous value.
                            code = forwardDeliveryBean.getCode();
                            listener.onFail(forwardDeliveryBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public ForwardDeliveryBean.ForwardDelivery getForwardDelivery() {
        return forwardDelivery;
    }

    /**
     * Uses the same famousFlag routing as getAuctionOrderDetail: empty or null means auction
     * refund info, anything else means famous refund info. Both are decoded into
     * AuctionOrderRefundInfoBean, and the raw reply is logged first.
     */
    @Override
    public void getRefundAuctionInfo(String orderNo, String famousFlag, OnDataCompletedListener listener) {
        String url;
        if (TextUtils.isEmpty(famousFlag)) {
            url = "auctionOrderRefund/getRefundAuctionInfo";
        } else {
            url = "famousOrderRefund/getRefundFamousInfo";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        AuctionOrderRefundInfoBean auctionOrderRefundInfoBean = new Gson().fromJson(response.body(), AuctionOrderRefundInfoBean.class);
                        if (auctionOrderRefundInfoBean.getCode() == 0) {
                            auctionOrderRefundInfo = auctionOrderRefundInfoBean.getData();
                            listener.updateUi(auctionOrderRefundInfoBean.getMsg());
                        } else {
                            code = auctionOrderRefundInfoBean.getCode();
                            listener.onFail(auctionOrderRefundInfoBean.getMsg());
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
     * Returns the last refund info decoded from either path, or null before any success.
     */
    @Override
    public AuctionOrderRefundInfoBean.AuctionOrderRefundInfo getAuctionOrderRefundInfo() {
        return auctionOrderRefundInfo;
    }

    /**
     * The token and six caller strings form the body: contact phone, order number, receipt status,
     * refund price, reason and reason note. famousFlag only picks the path and is not sent. None
     * of the values is checked here.
     */
    @Override
    public void submitAuctionRefundInfo(String contactPhone, String orderNo, String receStatus, String refundPrice,
                                        String refundReson, String refundResonNote, String famousFlag,
                                        OnDataCompletedListener listener) {
        String url;
        if (TextUtils.isEmpty(famousFlag)) {
            url = "auctionOrderRefund/submitAuctionRefund";
        } else {
            url = "famousOrderRefund/submitFamousRefund";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("contactPhone", contactPhone);
        params.put("orderNo", orderNo);
        params.put("receStatus", receStatus);
        params.put("refundPrice", refundPrice);
        params.put("refundReson", refundReson);
        params.put("refundResonNote", refundResonNote);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Success caches nothing; the caller gets only the server message.
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Closes a refund request by orderNo, with the same famousFlag routing as the other refund
     * calls. Only failures record the code.
     */
    @Override
    public void closeAuctionRefund(String orderNo, String famousFlag, OnDataCompletedListener listener) {
        String url;
        if (TextUtils.isEmpty(famousFlag)) {
            url = "auctionOrderRefund/closeAuctionRefund";
        } else {
            url = "famousOrderRefund/closeFamousRefund";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Fetches the bond details for a lot and caches them for getAuctionBondDetail(). A failure
     * stores the server code and leaves the previous details in place.
     */
    @Override
    public void getPaymentAuctionBondDetail(String fieldInfoId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("fieldInfoId", fieldInfoId);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/payAuctionBodBefore")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AuctionBondDetailBean auctionBondDetailBean = new Gson().fromJson(response.body(), AuctionBondDetailBean.class);
                        if (auctionBondDetailBean.getCode() == 0) {
                            auctionBondDetail = auctionBondDetailBean.getData();
                            listener.updateUi(auctionBondDetailBean.getMsg());
                        } else {
                            code = auctionBondDetailBean.getCode();
                            listener.onFail(auctionBondDetailBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public AuctionBondDetailBean.AuctionBondDetail getAuctionBondDetail() {
        return auctionBondDetail;
    }

    /**
     * Sends the lot and chosen payType to the bond Before path. The reply's data is cached as
     * OrderInfo, read through getOrderInfo(), and code is recorded on every parsed reply.
     */
    @Override
    public void paymentAuctionBond(String fieldInfoId, String payType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("fieldInfoId", fieldInfoId);
        params.put("payType", payType);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/payAuctionBondBefore")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement parse = new JsonParser().parse(response.body());
                        JsonElement jsonElement = parse.getAsJsonObject().get("code");
                        String msg = parse.getAsJsonObject().get("msg").getAsString();
                        code = jsonElement.getAsInt();
                        if (jsonElement.getAsInt() == 0) {
                            JsonElement data = parse.getAsJsonObject().get("data");
                            // If data is missing, Gson gives null and getOrderInfo() returns null
                            // even though updateUi ran.
                            orderInfo = new Gson().fromJson(data, OrderInfo.class);
                            listener.updateUi(msg);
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

    @Override
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Posts to the bond After path with the order number, payment number, pay type and token.
     * Nothing is cached on success.
     */
    @Override
    public void paymentAuctionBondAfter(String orderNo, String payNo, String payPass, String payType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("payNo", payNo);
        // The pay password is not sent as given: the body carries the string returned by
        // MD5Utils.MD5ToUpperCase(payPass).
        params.put("payPass", MD5Utils.MD5ToUpperCase(payPass));
        params.put("payType", payType);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/payAuctionBondAfter")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Serialises the submitAuctionLogistics bean itself as the body, so unlike the other requests
     * no token is added here; the server receives whatever the bean holds. famousFlag chooses
     * between the auction and famous logistics paths.
     */
    @Override
    public void submitAuctionRefundApply(submitAuctionLogistics auctionRefundInfo, String famousFlag, OnDataCompletedListener listener) {
        String url;
        if (TextUtils.isEmpty(famousFlag)) {
            url = "auctionOrderRefund/submitAuctionLogistics";
        } else {
            url = "famousOrderRefund/submitFamousLogistics";
        }
        String json = GsonUtils.toJson(auctionRefundInfo);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw reply through LogUtils.a before decoding it as a
                        // CommonBean.
                        LogUtils.a(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Fetches the shipment records for an order and caches the list for getExpressInfo(). A
     * failure records the code and keeps the previous list.
     */
    @Override
    public void getAuctionOrderExpress(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/getOrderExpress")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ExpressInfoBean expressInfoBean = new Gson().fromJson(response.body(), ExpressInfoBean.class);
                        if (expressInfoBean.getCode() == 0) {
                            expressInfoList = expressInfoBean.getData();
                            listener.updateUi(expressInfoBean.getMsg());
                        } else {
                            code = expressInfoBean.getCode();
                            listener.onFail(expressInfoBean.getMsg());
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
     * Returns the list from the last successful express lookup, or null before any.
     */
    @Override
    public List<ExpressInfoBean.ExpressInfo> getExpressInfo() {
        return expressInfoList;
    }

    /**
     * Places a direct bid at offerPrice on a regular lot. It uses the same EntrustBean handling as
     * entrust, including storing code in both outcomes.
     */
    @Override
    public void offer(String fieldInfoId, String offerPrice, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("offerPrice", offerPrice);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/offerPrice")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EntrustBean entrustBean = new Gson().fromJson(response.body(), EntrustBean.class);
                        code = entrustBean.getCode();
                        if (code == 0) {
                            listener.updateUi(entrustBean.getMsg());
                        } else {
                            listener.onFail(entrustBean.getMsg());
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
     * Confirms receipt of an auction order by orderNo. Only a failure stores the code.
     */
    @Override
    public void confirm(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/auctionConfirmReceipt")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Posts to the goods-order urge path and includes orderType, which the other order actions
     * here do not send. The decoded reply goes into the commonBean field rather than a local
     * variable.
     */
    @Override
    public void urge(String orderNo, String orderType, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/urgeOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Same paging as getAuctionOrderList, but against the famous order list path, writing the same
     * shared total. Here code is written only on success, and a failure leaves code untouched.
     */
    @Override
    public void getCelebrityAuctionOrderList(String orderStatus, int pageNum, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderStatus", orderStatus);
        params.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/getMyFamousFieldOrderList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CelebrityAuctionOrderBean celebrityAuctionOrderBean = new Gson().fromJson(response.body(), CelebrityAuctionOrderBean.class);
                        if (celebrityAuctionOrderBean.getCode() == 0) {
                            celebrityAuctionOrderList = celebrityAuctionOrderBean.getData();
                            total = celebrityAuctionOrderBean.getTotal();
                            // This assigns the code just tested, so it always stores 0.
                            code = celebrityAuctionOrderBean.getCode();
                            // Page 1 resets and later pages append while below total; the list
                            // starts empty, not null.
                            if (pageNum == 1) {
                                newCelebrityAuctionOrderList = celebrityAuctionOrderList;
                            } else {
                                if (newCelebrityAuctionOrderList.size() > 0) {
                                    if (newCelebrityAuctionOrderList.size() < AuctionModelImpl.this.total) {
                                        newCelebrityAuctionOrderList.addAll(celebrityAuctionOrderList);
                                    }
                                } else {
                                    newCelebrityAuctionOrderList = celebrityAuctionOrderList;
                                }
                            }
                            listener.updateUi(celebrityAuctionOrderBean.getMsg());
                        } else {
                            listener.onFail(celebrityAuctionOrderBean.getMsg());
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
     * Returns the accumulated celebrity orders, or an empty list before any reply.
     */
    @Override
    public List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> getCelebrityAuctionOrderList() {
        return newCelebrityAuctionOrderList;
    }

    /**
     * Celebrity counterpart of offer, posting to the famous operate path. code is stored in both
     * outcomes.
     */
    @Override
    public void famousOffer(String fieldInfoId, String offerPrice, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("offerPrice", offerPrice);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOperate/offerPrice")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EntrustBean entrustBean = new Gson().fromJson(response.body(), EntrustBean.class);
                        code = entrustBean.getCode();
                        if (code == 0) {
                            listener.updateUi(entrustBean.getMsg());
                        } else {
                            listener.onFail(entrustBean.getMsg());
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
     * Celebrity counterpart of entrust: it sends entrustPrice as given to the famous proxy-bid
     * path and stores code in both outcomes.
     */
    @Override
    public void famousProxy(String fieldInfoId, String entrustPrice, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fieldInfoId", fieldInfoId);
        params.put("entrustPrice", entrustPrice);
        params.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOperate/proxyBid")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EntrustBean entrustBean = new Gson().fromJson(response.body(), EntrustBean.class);
                        code = entrustBean.getCode();
                        if (code == 0) {
                            listener.updateUi(entrustBean.getMsg());
                        } else {
                            listener.onFail(entrustBean.getMsg());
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
     * Deletes an auction order by orderNo. Unlike the celebrity delete below, only failures record
     * the code.
     */
    @Override
    public void deleteAuctionOrder(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "auctionOrder/deleteAuctionOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            code = commonBean.getCode();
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
     * Cancels a celebrity order. Unlike cancelAuctionOrder, code is written before branching, so
     * success also sets it to 0.
     */
    @Override
    public void cancelCelebrityOrder(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/cancelOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        code = commonBean.getCode();
                        if (code == 0) {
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
     * Confirms receipt of a celebrity order; code is stored in both outcomes.
     */
    @Override
    public void confirmCelebrityOrder(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/famousConfirmReceipt")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        code = commonBean.getCode();
                        if (code == 0) {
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
     * Deletes a celebrity order by orderNo; code is stored in both outcomes.
     */
    @Override
    public void deleteCelebrityOrder(String orderNo, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("orderNo", orderNo);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/deleteFamousOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        code = commonBean.getCode();
                        if (code == 0) {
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
     * Posts the lot's fieldInfoId with the token to the cancel-proxy-bid path. The raw reply is
     * logged through LogUtils.e, and code is stored whether the server accepts or refuses.
     */
    @Override
    public void canelProxyBid(String fieldInfoId, OnDataCompletedListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        params.put("fieldInfoId", fieldInfoId);
        String json = GsonUtils.toJson(params);

        OkGo.<String>post(Constant.API_SERVER + "fieldOperate/cancelProxyBid")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        code = commonBean.getCode();
                        if (code == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    // As everywhere in this class, a transport failure reports the fixed network
                    // prompt and leaves code unchanged.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

}
