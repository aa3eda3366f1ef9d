/*
 * Implements the appraisal model by posting JSON requests through OkGo and keeping each parsed
 * reply in a field that a matching getter returns later. Each fetch method builds a body, usually
 * with the logged-in user's token, and posts it. The callback then checks the reply's code: zero
 * stores any data and calls updateUi with the server message, any other code calls onFail, and a
 * transport error calls onFail with a fixed message. The fields are written only inside these
 * asynchronous callbacks, so a caller should read a getter only after updateUi has fired. Expert,
 * record and order lists are built up across page numbers, and getCode returns the last code that
 * some of the methods record.
 */
package com.torvavik.artstation.main.appraisal.mode;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.bean.RecordBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderDetailBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalRefundInfoBean;
import com.torvavik.artstation.main.mine.appraisal.bean.RefundDetailBean;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.shopping.bean.Collection;
import com.torvavik.artstation.main.shopping.bean.CostBean;
import com.torvavik.artstation.main.shopping.bean.Coupon;
import com.torvavik.artstation.main.shopping.bean.ExpertDetailBean;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.torvavik.artstation.main.shopping.bean.ExpertOrderBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.bean.PledgeBean;
import com.torvavik.artstation.main.shopping.bean.ShootBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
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
 * One instance holds the cached state for all of its requests. A repeated call replaces the cached
 * value when its reply arrives, so each getter reflects whichever successful reply landed last.
 */
public class AppraisalModelImpl implements AppraisalModel {
    /**
     * Categories from getCollectionList. Null until the first successful reply, and set back to
     * null by a reply whose data array is empty.
     */
    private List<Collection> collections;
    /**
     * Holds only the page most recently returned by getExpertList. The list callers see is
     * newExpertInfos.
     */
    private List<ExpertInfo> expertInfos = new ArrayList<>();
    /**
     * Expert count taken from the reply's top-level total field. It caps how many rows later pages
     * may append; 0 until a successful expert reply arrives.
     */
    private int total = 0;
    /**
     * Holds only the record page most recently returned by getRecord; getRecordList returns the
     * accumulated newRecordList instead.
     */
    private List<RecordBean.Record> recordList = new ArrayList<>();
    /**
     * Count shared by getRecord and getApprasialOrderList. Both overwrite it, so the append limits
     * and getTotalRecord use whichever of the two replies arrived last.
     */
    private int recordTotal = 0;
    /**
     * Holds only the order page most recently returned by getApprasialOrderList; the accumulated
     * list is newOrderList.
     */
    private List<AppraisalOrderBean.Order> orderList = new ArrayList<>();
    private AppraisalOrderDetailBean.AppraisalOrderDetail appraisalOrderDetail;
    private Payment payment;
    private List<Coupon> couponList;
    private ExpertDetailBean.ExpertDetail expertDetail;
    /**
     * Expert rows accumulated across pages. Page 1 replaces it with the reply's own list object,
     * so later pages append into that same object.
     */
    private List<ExpertInfo> newExpertInfos = new ArrayList<>();
    /**
     * Order rows accumulated across pages, with the same replace-then-append rule as
     * newExpertInfos.
     */
    private List<AppraisalOrderBean.Order> newOrderList = new ArrayList<>();
    private AppraisalRefundInfoBean.AppraisalRefundInfo appraisalRefundInfo;
    private RefundDetailBean.RefundDetail refundDetail;
    private ExpertOrderBean.ExpertOrder expertOrder;
    private CostBean.Cost cost;

    /**
     * Last server code recorded. getCollectionList, getCouponList and submit write it on every
     * parsed reply. Most of the bean-based methods write it only on failure. The expert list,
     * expert detail and expert report methods never write it.
     */
    private int code;

    /**
     * Fetches the appraisal categories for the current token. The reply must be a JSON object with
     * a numeric code and a string msg, and on success a data array.
     */
    @Override
    public void getCollectionList(final OnDataCompletedListener onDataCompletedListener) {
        // The raw map is serialized by GsonUtils into a JSON object that carries only the token.
        Map map = new HashMap();
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        // Posts the JSON body and sends the env header set to dev. It also tags the request with
        // this model so OkGo can match it by tag; every request in this class follows the same
        // chain.
        OkGo.<String>post(Constant.API_SERVER + "expOrder/getExpCategory")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Reads the reply as a generic tree because only code, msg and data are
                        // needed. A body that is not a JSON object, or that has no msg, throws
                        // inside this callback.
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(response.body());
                        JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // Records the code before branching, so getCode reflects this reply
                        // whether it succeeded or failed.
                        code = codeElement.getAsInt();
                        if (codeElement.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            JsonArray array = data.getAsJsonArray();
                            // An empty array stores null rather than an empty list, so callers of
                            // getCollectionList() must handle null.
                            if (array.size() > 0) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic
                                // List<Collection> type at runtime. Without it, Gson would not
                                // know to build Collection elements.
                                collections = gson.fromJson(array, new TypeToken<List<Collection>>() {
                                }.getType());

                            } else {
                                collections = null;
                            }
                            // updateUi fires even when the list came back empty, passing the
                            // server message.
                            onDataCompletedListener.updateUi(msg);
                        } else {
                            onDataCompletedListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Every transport or HTTP failure is reported with one fixed message, and
                        // no response details are passed to the listener.
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the cached categories, or null before a successful fetch or after an empty one.
     */
    @Override
    public List<Collection> getCollectionList() {
        return collections;
    }

    /**
     * Fetches one page of experts filtered by name keyword and category, sends no token, and
     * merges the page into newExpertInfos. Example: with a total of 25 and pages of 10, the list
     * grows 10, 20, then 25. A further page is not appended because 25 is not below 25.
     */
    @Override
    public void getExpertList(String keyword, String categoryId, final int pageNum, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("expName", keyword);
        map.put("categoryId", categoryId);
        // pageNum is sent as a string, as in the other paged requests here.
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/getExpUser")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(response.body());
                        JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                        // total sits beside code at the top level of the reply, not inside data.
                        JsonElement totalElement = jsonElement.getAsJsonObject().get("total");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        if (codeElement.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            JsonArray array = data.getAsJsonArray();
                            if (array.size() > 0) {
                                Gson gson = new Gson();
                                expertInfos = gson.fromJson(array, new TypeToken<List<ExpertInfo>>() {
                                }.getType());

                            } else {
                                // An empty page stores null. On page 1 that null also becomes the
                                // accumulated list, so getExpertInfoList() can return null.
                                expertInfos = null;
                            }
                            // total is updated only on success, so a failed page leaves the
                            // previous cap in place.
                            total = totalElement.getAsInt();
                            // Page 1 always restarts the list. A later page replaces it when
                            // nothing has been accumulated yet. Otherwise the page is appended
                            // only while fewer rows are held than the server total, so no rows are
                            // added once the count is reached.
                            if (pageNum == 1) {
                                newExpertInfos = expertInfos;
                            } else if (newExpertInfos == null || newExpertInfos.size() <= 0) {
                                    newExpertInfos = expertInfos;
                            } else if (newExpertInfos.size() < total) {
                                    // Appends into the list object that page 1 stored, which is
                                    // the reply list from that first page.
                                    newExpertInfos.addAll(expertInfos);
                            }
                            onDataCompletedListener.updateUi(msg);
                        } else {
                            onDataCompletedListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the accumulated expert rows rather than the last page alone.
     */
    @Override
    public List<ExpertInfo> getExpertInfoList() {
        return newExpertInfos;
    }

    /**
     * Loads one expert's detail by expId into expertDetail. Like the list request, it sends no
     * token and leaves code unchanged on failure.
     */
    @Override
    public void getExpertDetail(String expId, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("expId", expId);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expUser/getExpUserDetail")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw reply body at error level before parsing.
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        // Parses the whole reply into a typed bean, so code, msg and data are read
                        // through its getters instead of a JSON tree.
                        ExpertDetailBean expertDetailBean = gson.fromJson(response.body(), ExpertDetailBean.class);
                        if (expertDetailBean.getCode() == 0) {
                            expertDetail = expertDetailBean.getData();
                            onDataCompletedListener.updateUi(expertDetailBean.getMsg());
                        } else {
                            onDataCompletedListener.onFail(expertDetailBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the detail from the last successful getExpertDetail; a failed request keeps the
     * previous value.
     */
    @Override
    public ExpertDetailBean.ExpertDetail getExpertDetail() {
        return expertDetail;
    }

    /**
     * Loads the report for one order number into expertOrder. It sends no token, and code is not
     * written on either branch.
     */
    @Override
    public void getExpertOrderReport(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expUser/getExpOrderReport")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        ExpertOrderBean expertOrderBean = gson.fromJson(response.body(), ExpertOrderBean.class);
                        if (expertOrderBean.getCode() == 0) {
                            expertOrder = expertOrderBean.getData();
                            onDataCompletedListener.updateUi(expertOrderBean.getMsg());
                        } else {
                            onDataCompletedListener.onFail(expertOrderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Null until a report has loaded successfully; a later failure keeps the old report.
     */
    @Override
    public ExpertOrderBean.ExpertOrder getExpertOrder() {
        return expertOrder;
    }

    /**
     * Returns the expert total from the last successful getExpertList reply, or 0 before one
     * arrives.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Fetches one page of the user's coupons. Unlike the expert list, each page replaces
     * couponList rather than being appended, and an empty page stores null.
     */
    @Override
    public void getCouponList(final int pageNum, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "coupon/doGetMyCouponInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(response.body());
                        JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // Written on every parsed reply, success or not, as in getCollectionList.
                        code = codeElement.getAsInt();
                        if (codeElement.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            JsonArray array = data.getAsJsonArray();
                            if (array.size() > 0) {
                                Gson gson = new Gson();
                                couponList = gson.fromJson(array, new TypeToken<List<Coupon>>() {
                                }.getType());

                            } else {
                                couponList = null;
                            }
                            onDataCompletedListener.updateUi(msg);
                        } else {
                            onDataCompletedListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns only the coupons of the most recently fetched page.
     */
    @Override
    public List<Coupon> getCouponList() {
        return couponList;
    }

    /**
     * Submits an appraisal order with every field sent as a string. orderFileList is one string,
     * so any file list must already be encoded by the caller. A successful reply's data object is
     * kept as the Payment that getPayment returns.
     */
    @Override
    public void submit(String categoryId, String couponId, String expId, String idenName, String idenNote,
                       String orderFileList, String orderType, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("categoryId", categoryId);
        map.put("couponId", couponId);
        map.put("expId", expId);
        map.put("idenName", idenName);
        map.put("idenNote", idenNote);
        map.put("orderFileList", orderFileList);
        map.put("orderType", orderType);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/submitExpOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(response.body());
                        JsonElement codeElement = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // Code is recorded before branching, so getCode reports this submit's
                        // result either way.
                        code = codeElement.getAsInt();
                        if (codeElement.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            Gson gson = new Gson();
                            // data is converted directly into one Payment object, with no array or
                            // emptiness check.
                            payment = gson.fromJson(data,Payment.class);
                            onDataCompletedListener.updateUi(msg);
                        } else {
                            onDataCompletedListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the payment from the last successful submit; a failed submit leaves the previous
     * value in place.
     */
    @Override
    public Payment getPayment() {
        return payment;
    }

    /**
     * Saves a collection delivery record built from a ShootBean rather than a map, so the JSON
     * field names come from that bean. The isAutu argument feeds setIsAuth. Success only calls
     * updateUi and caches nothing.
     */
    @Override
    public void submitSendShoot(String categoryId, String collectionDesc, String collectionTitle,
                String[] fileIds, String goodsPrice, String goodsStartingPrice, String isAutu, String tradeWays,
                                final OnDataCompletedListener onDataCompletedListener) {
        final ShootBean shootBean = new ShootBean();
        shootBean.setCategoryId(categoryId);
        shootBean.setCollectionDesc(collectionDesc);
        shootBean.setCollectionTitle(collectionTitle);
        shootBean.setFileIds(fileIds);
        shootBean.setGoodsPrice(goodsPrice);
        shootBean.setGoodsStartingPrice(goodsStartingPrice);
        shootBean.setIsAuth(isAutu);
        shootBean.setTradeWays(tradeWays);
        shootBean.setToken(LoginUser.getInstance().getToken());
        // GsonUtils serializes the bean's fields, including the fileIds array, into the request
        // body.
        String json = GsonUtils.toJson(shootBean);
        OkGo.<String>post(Constant.API_SERVER + "collectionDeliveryInfo/doSaveCollectionInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        // Only code and msg are read from the reply, so the shared CommonBean is
                        // enough.
                        CommonBean bean = gson.fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            // Recorded only on failure, so after a success getCode still returns
                            // whatever an earlier request left.
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Saves a pledge record built from a PledgeBean, which carries a contact name and phone
     * instead of prices and trade ways. The reply is handled exactly as in submitSendShoot.
     */
    @Override
    public void submitPledge(String categoryId, String collectionDesc, String collectionTitle, String[] fileIds,
                             String isAutu, String linkMan, String linkPhone, final OnDataCompletedListener onDataCompletedListener) {
        final PledgeBean pledgeBean = new PledgeBean();
        pledgeBean.setCategoryId(categoryId);
        pledgeBean.setCollectionDesc(collectionDesc);
        pledgeBean.setCollectionTitle(collectionTitle);
        pledgeBean.setFileIds(fileIds);
        pledgeBean.setIsAuth(isAutu);
        pledgeBean.setLinkMan(linkMan);
        pledgeBean.setLinkPhone(linkPhone);
        pledgeBean.setToken(LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(pledgeBean);
        OkGo.<String>post(Constant.API_SERVER + "collectionPledgeInfo/doSavePledgeInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Fetches one page of the user's collection records of the given type and merges it into
     * newRecordList with the same page rule as getExpertList. The reply is parsed into RecordBean,
     * so data and total come from its getters.
     */
    @Override
    public void getRecord(final int pageNum, String type, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("type", type);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "collectionDeliveryInfo/getCollectionInfos")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        RecordBean recordBean = gson.fromJson(response.body(), RecordBean.class);
                        if (recordBean.getCode() == 0) {
                            recordList = recordBean.getData();
                            // Overwrites the shared recordTotal, which getApprasialOrderList also
                            // writes.
                            recordTotal = recordBean.getTotal();
                            // Example: with recordTotal 12 and pages of 5, 5 and 2 rows, the list
                            // grows 5, 10, then 12. Any further page is skipped because 12 is not
                            // below 12.
                            if (pageNum == 1) {
                                newRecordList = recordList;
                            } else if (newRecordList.size() <= 0) {
                                    newRecordList = recordList;
                            } else if (newRecordList.size() < recordTotal) {
                                    newRecordList.addAll(recordList);
                            }
                            onDataCompletedListener.updateUi(recordBean.getMsg());
                        } else {
                            code = recordBean.getCode();
                            onDataCompletedListener.onFail(recordBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Accumulated record rows returned by getRecordList. Page 1 replaces it with the reply's own
     * list object, and later pages append into it.
     */
    private List<RecordBean.Record> newRecordList = new ArrayList<>();

    @Override
    public List<RecordBean.Record> getRecordList() {
        return newRecordList;
    }

    /**
     * Returns recordTotal, which holds the order total if an order-list reply arrived after the
     * last record reply.
     */
    @Override
    public int getTotalRecord() {
        return recordTotal;
    }

    /**
     * Fetches one page of the user's appraisal orders and merges it into newOrderList with the
     * same page rule. Its limit is recordTotal, not a field of its own.
     */
    @Override
    public void getApprasialOrderList(final int pageNum, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("pageNum",String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/getExpOrderList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        AppraisalOrderBean orderBean = gson.fromJson(response.body(), AppraisalOrderBean.class);
                        if (orderBean.getCode() == 0) {
                            orderList = orderBean.getData();
                            // Writes the order total into recordTotal, shared with getRecord; the
                            // append check below and getTotalRecord both read that field.
                            recordTotal = orderBean.getTotal();
                            if (pageNum == 1) {
                                newOrderList = orderList;
                            } else if (newOrderList.size() <= 0) {
                                    newOrderList = orderList;
                            } else if (newOrderList.size() < recordTotal) {
                                    newOrderList.addAll(orderList);
                            }
                            onDataCompletedListener.updateUi(orderBean.getMsg());
                        } else {
                            code = orderBean.getCode();
                            onDataCompletedListener.onFail(orderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the accumulated order rows; they start again whenever page 1 is fetched.
     */
    @Override
    public List<AppraisalOrderBean.Order> getOrderList() {
        return newOrderList;
    }

    /**
     * Loads one order's detail by order number and token into appraisalOrderDetail for
     * getOrderDetail.
     */
    @Override
    public void getApprasialOrderDetail(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("orderNo",orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/getExpOrderInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        AppraisalOrderDetailBean orderBean = gson.fromJson(response.body(), AppraisalOrderDetailBean.class);
                        if (orderBean.getCode() == 0) {
                            appraisalOrderDetail = orderBean.getData();
                            onDataCompletedListener.updateUi(orderBean.getMsg());
                        } else {
                            code = orderBean.getCode();
                            onDataCompletedListener.onFail(orderBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Null until a detail has loaded; a failed reload keeps the previous detail.
     */
    @Override
    public AppraisalOrderDetailBean.AppraisalOrderDetail getOrderDetail() {
        return  appraisalOrderDetail;
    }

    /**
     * Asks the server to close the order. Only the message reaches the listener, and nothing is
     * cached, so cached order lists and details keep their old state until fetched again.
     */
    @Override
    public void closeOrderInfo(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("orderNo",orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/closeExpOrder")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Loads the refund detail for an order into refundDetail. Unlike most requests, this one does
     * not log the reply body.
     */
    @Override
    public void getRefundDetail(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("orderNo",orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrderRefund/getExpRefundInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        RefundDetailBean bean = gson.fromJson(response.body(), RefundDetailBean.class);
                        if (bean.getCode() == 0) {
                            refundDetail = bean.getData();
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the last successfully loaded refund detail, or null before one.
     */
    @Override
    public RefundDetailBean.RefundDetail  getRefundDetail() {
        return refundDetail;
    }

    /**
     * Loads the refund-related order information into appraisalRefundInfo, sending the token and
     * order number like the other order requests.
     */
    @Override
    public void getRefundOrderInfo(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("orderNo",orderNo);
        String jons = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrderRefund/getRefundExpOrderInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(jons)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        AppraisalRefundInfoBean bean = gson.fromJson(response.body(), AppraisalRefundInfoBean.class);
                        if (bean.getCode() == 0) {
                            appraisalRefundInfo = bean.getData();
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Null until getRefundOrderInfo succeeds; a later failure keeps the old value.
     */
    @Override
    public AppraisalRefundInfoBean.AppraisalRefundInfo getAppraisalRefundInfo() {
        return appraisalRefundInfo;
    }

    /**
     * Submits a refund request for the order. Success caches nothing, so refund state changes only
     * show up after a fresh getRefundDetail or getRefundOrderInfo call.
     */
    @Override
    public void submitApplyRefund(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        Map map = new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("orderNo",orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrderRefund/submitExpRefund")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Posts the chosen expId to the changeExpUser endpoint and stores the returned cost, so the
     * cached cost follows the expert selected last.
     */
    @Override
    public void getAppraisalCost(String expId, final OnDataCompletedListener onDataCompletedListener) {
        Map map=new HashMap();
        map.put("token",LoginUser.getInstance().getToken());
        map.put("expId",expId);
        String jons = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "expOrder/changeExpUser")
                .tag(this)
                .headers("env", "dev")
                .upJson(jons)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CostBean bean = gson.fromJson(response.body(), CostBean.class);
                        if (bean.getCode() == 0) {
                            cost = bean.getData();
                            onDataCompletedListener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            onDataCompletedListener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Returns the cost from the last successful getAppraisalCost; a failed request keeps the
     * previous cost.
     */
    @Override
    public CostBean.Cost getCost() {
        return cost;
    }

    /**
     * Returns the last recorded code. Not every method writes it, so it is only meaningful right
     * after onFail from a method that does, or after getCollectionList, getCouponList or submit.
     */
    @Override
    public int getCode() {
        return code;
    }
}
