/*
 * Wraps the shop's server endpoints for the Android client. Each request method puts its
 * parameters into a string map, serializes it with GsonUtils and posts it with OkGo under
 * Constant.API_SERVER. Most callbacks then check the reply's code: 0 stores any payload in a field
 * and calls listener.updateUi, any other code calls listener.onFail, and a transport error sends
 * onFail a fixed network-check message. The no-argument getters return those fields, so they are
 * meaningful only after updateUi has fired; before that they hold null or an earlier result.
 * Fields such as total, goodsList, payment and code are written by several requests, so the reply
 * that arrives last decides what the getters return.
 */
package com.torvavik.artstation.main.shopping.model;

import android.text.TextUtils;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.mine.shopping.bean.ReturnGoodsBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderDetailBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderRefundInfoBean;
import com.torvavik.artstation.main.shopping.bean.Banners;
import com.torvavik.artstation.main.shopping.bean.CategoryVoListElement;
import com.torvavik.artstation.main.shopping.bean.CelebrityBean;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.bean.Recommend;
import com.torvavik.artstation.main.shopping.bean.Recommend2;
import com.torvavik.artstation.main.shopping.bean.submitGoodsLogistics;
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
 * Keeps the results of asynchronous requests in plain fields between a request and the getter that
 * reads it. No lock guards any field, and each callback overwrites only the fields it owns.
 */
public class ShoppingModelImpl implements ShoppingModel {
    /**
     * Result code shared by many requests. Most failure branches write it. getGoodsDetail, the
     * seven-argument submitGoodsOrder and deleteGoodsOrder write it on success too, which leaves
     * 0. The home, category, search and celebrity list requests never write it, so getCode can
     * return a value left from an earlier call.
     */
    private int code;
    /**
     * Latest single page of goods. It is written by getHomeData, getGoodsClassificationList and
     * getSearchGoodsList, and set to null when that page's array was empty.
     */
    private List<Goods> goodsList;
    /**
     * Goods collected across pages by the category and search requests. It starts empty, and page
     * 1 replaces it with the very list object held in goodsList.
     */
    private List<Goods> newGoodsList = new ArrayList<>();
    /**
     * Server-reported item count. The category, search, order-list and celebrity-list requests
     * each overwrite it, so it belongs to whichever of them answered last.
     */
    private int total = 0;
    private List<ShoppingOrderBean.ShoppingOrder> shoppingOrderList = new ArrayList<>();
    /**
     * Orders collected across pages by getGoodsOrderList. It follows the same replace-or-append
     * rule as newGoodsList.
     */
    private List<ShoppingOrderBean.ShoppingOrder> newShoppingOrderList = new ArrayList<>();
    private List<CelebrityBean.Celebrity> celebrities = new ArrayList<>();
    /**
     * Celebrity entries collected across pages by getCelebrityList.
     */
    private List<CelebrityBean.Celebrity> newCelebrities = new ArrayList<>();
    /**
     * Categories from the home reply. They are parsed on every successful home call, even when the
     * array is empty.
     */
    private ArrayList<CategoryVoListElement> categoryVoListElements;
    private List<Banners> bannerList;
    /**
     * The same home category array, parsed a second time as Recommend items. It is null when the
     * array is empty.
     */
    private ArrayList<Recommend> recommendList;
    /**
     * Entries of the home reply's pictureVoList array. It is null when that array is empty.
     */
    private ArrayList<Recommend2> recommendList2;
    /**
     * Taken from the home reply's data object. It stays null until getHomeData succeeds once.
     */
    private String devId;
    private OrderDetailBean.OrderDetail orderDetail;
    /**
     * Payment data from whichever submitGoodsOrder overload succeeded last, since both write here.
     */
    private Payment payment;
    private ShoppingOrderDetailBean.ShoppingOrderDetail shoppingOrderDetail;
    /**
     * Refund details, written by both getRefundGoodsInfo and changeGoodsRefundNum.
     */
    private ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo shoppingOrderRefundInfo;
    private List<ExpressInfoBean.ExpressInfo> expressInfos;
    private ReturnGoodsBean.ReturnGoods returnGoods;
    private CommodityDetail commodityDetail;

    /**
     * Requests the first home page for the given device type; pageNum is fixed at "1". On success
     * the callback fills devId, the category list, banners, recommendations and goods before
     * calling updateUi. The home getters are therefore all set by the time the listener runs.
     */
    @Override
    public void getHomeData(String type, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("devType", type);
        map.put("pageNum", "1");
        String json = GsonUtils.toJson(map);
        // Every request here is tagged with this instance, so OkGo can cancel them together by
        // that tag. Every request also carries the env header set to dev.
        OkGo.<String>post(Constant.API_SERVER + "shopIndex/index")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body must be a JSON object with an integer code and a string msg.
                        // msg is read before the code check so that both branches can pass it to
                        // the listener.
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            // data must contain a devId string, and it is stored before any list
                            // is built.
                            devId = data.getAsJsonObject().get("devId").getAsString();
                            JsonElement banners = data.getAsJsonObject().get("adsVoList");
                            JsonElement categories = data.getAsJsonObject().get("goodsCategoryVoList");
                            JsonElement recommends = data.getAsJsonObject().get("pictureVoList");
                            JsonElement goods = data.getAsJsonObject().get("goodsInfoListVoList");
                            // All four arrays must be present in data, because getAsJsonArray is
                            // called on each of them before any list is converted.
                            JsonArray bannersArray = banners.getAsJsonArray();
                            JsonArray categoriesArray = categories.getAsJsonArray();
                            JsonArray recommendsArray = recommends.getAsJsonArray();
                            JsonArray goodsArray = goods.getAsJsonArray();
                            // One Gson instance handles all four conversions below.
                            Gson g = new Gson();
                            // The anonymous TypeToken subclass captures the generic List type, so
                            // Gson builds CategoryVoListElement objects rather than untyped maps.
                            // Unlike the lists below, this one is assigned even when the array is
                            // empty.
                            categoryVoListElements = g.fromJson(categories, new TypeToken<List<CategoryVoListElement>>() {
                            }.getType());
                            // An empty array becomes null rather than an empty list, so null here
                            // means the server sent no banners.
                            if (bannersArray.size() > 0) {
                                bannerList = g.fromJson(bannersArray, new TypeToken<List<Banners>>() {
                                }.getType());
                            } else {
                                bannerList = null;
                            }
                            // The category array is parsed again as Recommend objects. With three
                            // categories, both categoryVoListElements and recommendList end up
                            // holding three entries.
                            if (categoriesArray.size() > 0) {
                                recommendList = g.fromJson(categoriesArray, new TypeToken<List<Recommend>>() {
                                }.getType());
                            } else {
                                recommendList = null;
                            }
                            if (recommendsArray.size() > 0) {
                                recommendList2 = g.fromJson(recommendsArray, new TypeToken<List<Recommend2>>() {
                                }.getType());
                            } else {
                                recommendList2 = null;
                            }
                            if (goodsArray.size() > 0) {
                                goodsList = g.fromJson(goodsArray, new TypeToken<List<Goods>>() {
                                }.getType());
                            } else {
                                goodsList = null;
                            }
                            // Only the message text reaches updateUi; the parsed data is read back
                            // through the getters.
                            listener.updateUi(msg);
                        } else {
                            listener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // super.onError keeps OkGo's default error handling before the listener is
                        // told of the failure.
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * This getter and the four after it return what the last successful getHomeData stored. Before
     * that first success they return null. The category list may be empty, while the others are
     * null when their array was empty.
     */
    @Override
    public ArrayList<CategoryVoListElement> getCategoryVoListElementList() {
        return categoryVoListElements;
    }

    @Override
    public List<Banners> getBannerList() {
        return bannerList;
    }

    @Override
    public ArrayList<Recommend> getRecommendList() {
        return recommendList;
    }

    @Override
    public ArrayList<Recommend2> getRecommendList2() {
        return recommendList2;
    }

    /**
     * goodsList is also overwritten by the category and search requests, so after one of those
     * this returns their latest page instead of the home goods.
     */
    @Override
    public List<Goods> getGoodsList() {
        return goodsList;
    }

    @Override
    public String getDeviceId() {
        return devId;
    }

    /**
     * Loads one page of goods for a category; the two order flags go to the server as given.
     * pageNum is final because the callback reads it to decide whether to replace or extend
     * newGoodsList.
     */
    @Override
    public void getGoodsClassificationList(final int pageNum, String categoryId, String isPriceOrder, String isCreateTimeOrder,
                                           final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("isPriceOrder", isPriceOrder);
        map.put("isCreateTimeOrder", isCreateTimeOrder);
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsInfo/doGetGoodsListByCategory")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // total is looked up before the code check but only converted on success.
                        JsonElement total = jsonElement.getAsJsonObject().get("total");
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            JsonArray array = data.getAsJsonArray();
                            Gson g = new Gson();
                            // The outer class name is needed because the local JsonElement named
                            // total hides the field.
                            ShoppingModelImpl.this.total = total.getAsInt();
                            if (array.size() > 0) {
                                goodsList = g.fromJson(array, new TypeToken<List<Goods>>() {
                                }.getType());
                            } else {
                                goodsList = null;
                            }
                            // First page replaces the list, later pages are appended until total is reached
                            if (pageNum == 1) {
                                // This assigns the page list object itself, so a later page's
                                // addAll grows that same object. An empty first page leaves the
                                // collected list null.
                                newGoodsList = goodsList;
                            } else {
                                // A later page that arrives while nothing has been collected yet
                                // becomes the starting list.
                                if (newGoodsList.size() <= 0) {
                                    newGoodsList = goodsList;
                                } else {
                                    // Pages are appended only while fewer items are held than
                                    // total. Example with total 25 and pages of 10: page 1 holds
                                    // 10, page 2 grows it to 20, page 3 to 25, and page 4 is
                                    // skipped because 25 is not below 25.
                                    if (newGoodsList.size() < ShoppingModelImpl.this.total) {
                                        newGoodsList.addAll(goodsList);
                                    }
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
     * Returns the collected pages from the category or search request, whichever wrote
     * newGoodsList last.
     */
    @Override
    public List<Goods> getGoodsClassificationList() {
        return newGoodsList;
    }

    /**
     * Returns total from the most recent paged request of any kind: goods, search, orders or
     * celebrities.
     */
    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Fetches one goods item using the goods id and the current login token. The callback writes
     * code on both outcomes and, on success, binds the data object to commodityDetail.
     */
    @Override
    public void getGoodsDetail(String goodsId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsInfo/doGetGoodsInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // code is stored before the branch, so getCode reads 0 after a successful
                        // detail fetch.
                        ShoppingModelImpl.this.code = code.getAsInt();
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            Gson g = new Gson();
                            commodityDetail = g.fromJson(data, CommodityDetail.class);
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
     * TextUtils.isEmpty treats a null or zero-length fieldId as a regular goods purchase.
     * Otherwise the SKU list goes under a different key to the famous-field endpoint. Both
     * branches send orderType and token.
     */
    @Override
    public void buyGoods(String skuLists, String orderType, String fieldId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        String url;
        // Celebrity field orders use a separate endpoint and list key
        if (TextUtils.isEmpty(fieldId)) {
            map.put("buyGoodsInfoVoList", skuLists);
            map.put("orderType", orderType);
            map.put("token", LoginUser.getInstance().getToken());
            url = "goodsOrder/buyGoods";
        } else {
            map.put("buyFamousInfoVoList", skuLists);
            map.put("orderType", orderType);
            map.put("token", LoginUser.getInstance().getToken());
            url = "famousFieldOrder/buyGoods";
        }
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole body is bound to OrderDetailBean. On success updateUi receives
                        // the raw body instead of the message, so the listener can parse the reply
                        // itself.
                        OrderDetailBean orderDetailBean = new Gson().fromJson(response.body(), OrderDetailBean.class);
                        if (orderDetailBean.getCode() == 0) {
                            orderDetail = orderDetailBean.getData();
                            listener.updateUi(response.body());
                        } else {
                            // code is written only on failure here, so after a success getCode
                            // still holds the earlier value.
                            code = orderDetailBean.getCode();
                            listener.onFail(orderDetailBean.getMsg());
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
    public OrderDetailBean.OrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * Submits an order. A null or empty fieldId picks the regular endpoint; otherwise the
     * famous-field endpoint is used, and only that request carries fieldInfoId. Both requests send
     * the address, coupon, form id, token and paymentType, the last under the key orderType.
     */
    @Override
    public void submitGoodsOrder(String addressId, String skuLists, String couponId, String formId, String paymentType, String fieldId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        String url;
        if (TextUtils.isEmpty(fieldId)) {
            map.put("buyGoodsInfoVoList", skuLists);
            url = "goodsOrder/submitGoodsOrder";
        } else {
            map.put("fieldInfoId", fieldId);
            map.put("buyFamousInfoVoList", skuLists);
            url = "famousFieldOrder/submitFamousOrder";
        }
        map.put("addrId", addressId);
        map.put("couponId", couponId);
        map.put("formId", formId);
        map.put("orderType", paymentType);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        // code is stored before the check, so success leaves 0 in the shared
                        // field.
                        ShoppingModelImpl.this.code = code.getAsInt();
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            Gson g = new Gson();
                            // The data object is bound to Payment and replaces any payment stored
                            // by the one-argument overload.
                            payment = g.fromJson(data, Payment.class);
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
     * Adds a SKU to the cart. buyNum is turned into a string, and the two flags go out unchanged
     * under isAuth and isAddBorders.
     */
    @Override
    public void addCart(String skuId, int buyNum, String auth, String border, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("skuId", skuId);
        map.put("buyNum", String.valueOf(buyNum));
        map.put("isAuth", auth);
        map.put("isAddBorders", border);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsCart/doAddGoodsToCartNew")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            // updateUi receives the CommonBean's data value rather than its
                            // message, unlike the other CommonBean callbacks in this class.
                            listener.updateUi(commonBean.getData());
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
     * Loads one page of orders filtered by status. It collects pages into newShoppingOrderList
     * under the same rule as the goods lists and overwrites the shared total.
     */
    @Override
    public void getGoodsOrderList(String orderStatus, final int pageNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderStatus", orderStatus);
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/getGoodsOrderList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        ShoppingOrderBean shoppingOrderBean = new Gson().fromJson(response.body(), ShoppingOrderBean.class);
                        if (shoppingOrderBean.getCode() == 0) {
                            // Unlike the goods requests, the page is stored exactly as Gson bound
                            // it, with no conversion of an empty array into null.
                            shoppingOrderList = shoppingOrderBean.getData();
                            total = shoppingOrderBean.getTotal();
                            // Example: total 12 with pages of 10. Page 1 holds 10, page 2 appends
                            // 2 to reach 12, and any further page is ignored.
                            if (pageNum == 1) {
                                newShoppingOrderList = shoppingOrderList;
                            } else {
                                if (newShoppingOrderList.size() <= 0) {
                                    newShoppingOrderList = shoppingOrderList;
                                } else {
                                    // The accumulated order list is compared with this answer's
                                    // total.
                                    if (newShoppingOrderList.size() < total) {
                                        newShoppingOrderList.addAll(shoppingOrderList);
                                    }
                                }
                            }
                            listener.updateUi(shoppingOrderBean.getMsg());
                        } else {
                            code = shoppingOrderBean.getCode();
                            listener.onFail(shoppingOrderBean.getMsg());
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
     * Returns the collected order pages. This is the same object as the first page's list when
     * page 1 was loaded.
     */
    @Override
    public List<ShoppingOrderBean.ShoppingOrder> getGoodsOrderList() {
        return newShoppingOrderList;
    }

    /**
     * Fetches one order by its number. On success the data replaces shoppingOrderDetail; on
     * failure only code is written.
     */
    @Override
    public void getGoodsOrderDetail(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/getGoodsOrderInfoByOrderNo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is logged before parsing.
                        LogUtils.e(response.body());
                        ShoppingOrderDetailBean shoppingOrderDetailBean = new Gson().fromJson(response.body(), ShoppingOrderDetailBean.class);
                        if (shoppingOrderDetailBean.getCode() == 0) {
                            shoppingOrderDetail = shoppingOrderDetailBean.getData();
                            listener.updateUi(shoppingOrderDetailBean.getMsg());
                        } else {
                            code = shoppingOrderDetailBean.getCode();
                            listener.onFail(shoppingOrderDetailBean.getMsg());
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
    public ShoppingOrderDetailBean.ShoppingOrderDetail getGoodsOrderDetail() {
        return shoppingOrderDetail;
    }

    /**
     * Pays for an existing order by its number. The result lands in the same payment field as the
     * seven-argument overload, so getPayment returns whichever succeeded last. Unlike that
     * overload, this one writes code only on failure.
     */
    @Override
    public void submitGoodsOrder(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/payGoodsOrderPrice")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            Gson g = new Gson();
                            payment = g.fromJson(data, Payment.class);
                            listener.updateUi(msg);
                        } else {
                            ShoppingModelImpl.this.code = code.getAsInt();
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
     * Closes a refund. The order number is sent under the key descNo, the key the other refund
     * endpoints here also use.
     */
    @Override
    public void clsoeGoodsOrderRefund(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("descNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrderRefund/closeGoodsOrderRefund")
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
     * Cancels an order. Only the reply's code and message are used, and no field besides code on
     * failure is changed.
     */
    @Override
    public void cancelGoodsOrder(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/cancelOrder")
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
     * Loads refund details for a descNo. On success they replace shoppingOrderRefundInfo.
     */
    @Override
    public void getRefundGoodsInfo(String descNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("descNo", descNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrderRefund/getRefundGoodsInfo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ShoppingOrderRefundInfoBean shoppingOrderRefundInfoBean = new Gson().fromJson(response.body(), ShoppingOrderRefundInfoBean.class);
                        if (shoppingOrderRefundInfoBean.getCode() == 0) {
                            shoppingOrderRefundInfo = shoppingOrderRefundInfoBean.getData();
                            listener.updateUi(shoppingOrderRefundInfoBean.getMsg());
                        } else {
                            code = shoppingOrderRefundInfoBean.getCode();
                            listener.onFail(shoppingOrderRefundInfoBean.getMsg());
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
    public ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo getRefundGoodsInfo() {
        return shoppingOrderRefundInfo;
    }

    /**
     * Submits a refund request, renaming parameters to server keys: reStatus to receStatus, reNum
     * to refundNum and reNote to refundResonNote. All values go out as given, with the login token
     * added.
     */
    @Override
    public void submitGoodsRefund(String contactPhone, String descNo, String reStatus, String reNum, String refundPrice, String refundReson,
                                  String reNote, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("contactPhone", contactPhone);
        map.put("descNo", descNo);
        map.put("receStatus", reStatus);
        map.put("refundNum", reNum);
        map.put("refundPrice", refundPrice);
        map.put("refundReson", refundReson);
        map.put("refundResonNote", reNote);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrderRefund/submitGoodsRefund")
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
     * Changes the refund quantity. The reply is bound like getRefundGoodsInfo's and written to the
     * same field, so the getter afterwards returns this newer result.
     */
    @Override
    public void changeGoodsRefundNum(String descNo, String refundNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("descNo", descNo);
        map.put("refundNum", refundNum);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrderRefund/changeGoodsRefundNum")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ShoppingOrderRefundInfoBean shoppingOrderRefundInfoBean = new Gson().fromJson(response.body(), ShoppingOrderRefundInfoBean.class);
                        if (shoppingOrderRefundInfoBean.getCode() == 0) {
                            shoppingOrderRefundInfo = shoppingOrderRefundInfoBean.getData();
                            listener.updateUi(shoppingOrderRefundInfoBean.getMsg());
                        } else {
                            code = shoppingOrderRefundInfoBean.getCode();
                            listener.onFail(shoppingOrderRefundInfoBean.getMsg());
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
     * Searches goods by text, one page at a time. It shares goodsList, newGoodsList and total with
     * the category request and uses the same replace-or-append rule.
     */
    @Override
    public void getSearchGoodsList(String searchValue, final int pageNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("searchValue", searchValue);
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsInfo/doGetGoodsListBySearch")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        JsonElement total = jsonElement.getAsJsonObject().get("total");
                        if (code.getAsInt() == 0) {
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            JsonArray array = data.getAsJsonArray();
                            Gson g = new Gson();
                            // The outer class name is needed because the local total hides the
                            // field.
                            ShoppingModelImpl.this.total = total.getAsInt();
                            if (array.size() > 0) {
                                goodsList = g.fromJson(array, new TypeToken<List<Goods>>() {
                                }.getType());
                            } else {
                                goodsList = null;
                            }
                            // Page 1 replaces the collected list; later pages extend it while
                            // fewer items are held than total.
                            if (pageNum == 1) {
                                newGoodsList = goodsList;
                            } else {
                                if (newGoodsList.size() <= 0) {
                                    newGoodsList = goodsList;
                                } else {
                                    // Example with total 15 and pages of 10: page 2 appends 5 to
                                    // reach 15, and a third page is not added.
                                    if (newGoodsList.size() < ShoppingModelImpl.this.total) {
                                        newGoodsList.addAll(goodsList);
                                    }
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
     * Sends the field-name filter and page number to the famous-field search endpoint.
     */
    @Override
    public void getSearchCelebrityList(String fieldName, int pageNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("fieldName", fieldName);
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "famousField/doGetSearchFamousFieldList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Loads a page of famous-field entries. type is sent under fieldName, and fieldStatusFlag is
     * always the string false.
     */
    @Override
    public void getCelebrityList(final int pageNum, String type, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("fieldName", type);
        map.put("fieldStatusFlag", "false");
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "famousField/doGetFamousFieldList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CelebrityBean celebrityBean = new Gson().fromJson(response.body(), CelebrityBean.class);
                        if (celebrityBean.getCode() == 0) {
                            // celebrities takes the bound page as is, and total is overwritten in
                            // the field it shares with the other paged requests.
                            celebrities = celebrityBean.getData();
                            total = celebrityBean.getTotal();
                            if (pageNum == 1) {
                                newCelebrities = celebrities;
                            } else {
                                if (newCelebrities.size() <= 0) {
                                    newCelebrities = celebrities;
                                } else {
                                    // Example with total 8 and pages of 5: page 1 holds 5, page 2
                                    // appends 3 to reach 8, and later pages are skipped.
                                    if (newCelebrities.size() < total) {
                                        newCelebrities.addAll(celebrities);
                                    }
                                }
                            }
                            // No failure branch here writes code, so getCode is unaffected by this
                            // request.
                            listener.updateUi(celebrityBean.getMsg());
                        } else {
                            listener.onFail(celebrityBean.getMsg());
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
     * Returns the collected famous-field pages.
     */
    @Override
    public List<CelebrityBean.Celebrity> getCelebrityList() {
        return newCelebrities;
    }

    /**
     * Sends return logistics. The request body is exactly the serialized bean, and no token is
     * added in this method.
     */
    @Override
    public void submitGoodsRefundApply(submitGoodsLogistics submitGoodsLogistics, final OnDataCompletedListener listener) {
        String json = GsonUtils.toJson(submitGoodsLogistics);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrderRefund/submitGoodsLogistics")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body goes to LogUtils.a before parsing.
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
     * A null or empty fieldId selects the regular order's express endpoint; otherwise the
     * famous-field one is used.
     */
    @Override
    public void getGoodsOrderExpress(String orderNo, String fieldId, final OnDataCompletedListener listener) {
        final String url = TextUtils.isEmpty(fieldId) ? "goodsOrder/getOrderExpress" : "famousFieldOrder/getOrderExpress";
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ExpressInfoBean expressInfoBean = new Gson().fromJson(response.body(), ExpressInfoBean.class);
                        if (expressInfoBean.getCode() == 0) {
                            // The data list replaces expressInfos, which getExpressInfo returns.
                            expressInfos = expressInfoBean.getData();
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

    @Override
    public List<ExpressInfoBean.ExpressInfo> getExpressInfo() {
        return expressInfos;
    }

    /**
     * Fetches the return address. Only the login token is sent.
     */
    @Override
    public void getReturnGoodsAddress(final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "common/getSysReturnAddr")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        ReturnGoodsBean returnGoodsBean = new Gson().fromJson(response.body(), ReturnGoodsBean.class);
                        if (returnGoodsBean.getCode() == 0) {
                            // The bound data replaces returnGoods, which getReturnGoods returns.
                            returnGoods = returnGoodsBean.getData();
                            listener.updateUi(returnGoodsBean.getMsg());
                        } else {
                            code = returnGoodsBean.getCode();
                            listener.onFail(returnGoodsBean.getMsg());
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
    public ReturnGoodsBean.ReturnGoods getReturnGoods() {
        return returnGoods;
    }

    /**
     * Confirms receipt of an order. Only the reply's code and message are used.
     */
    @Override
    public void confirm(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/goodsConfirmReceipt")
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
     * Sends a reminder for an order; orderType goes out as given on the same endpoint for every
     * type.
     */
    @Override
    public void urge(String orderNo, String orderType, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        map.put("orderType", orderType);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/urgeOrder")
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
     * Returns the last value any request wrote; which requests write it, and when, is described on
     * the field.
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * Deletes an order. code is stored before the branch, so it reads 0 after a success.
     */
    @Override
    public void deleteGoodsOrder(String orderNo, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "goodsOrder/deleteOrder")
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
     * Recomputes a coupon against the SKU list, sent under buyGoodsInfoVoList, together with
     * fieldInfoId on the famous-field endpoint.
     */
    @Override
    public void changeGoodsCoupon(String data, String couponId, String fieldInfoId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("buyGoodsInfoVoList", data);
        map.put("couponId", couponId);
        map.put("fieldInfoId", fieldInfoId);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/chengeGoodsCoupon")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply's code is not checked here. The listener gets the raw body on
                        // any HTTP success and must read the code itself, while onFail fires only
                        // on a transport error.
                        listener.updateUi(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }
}
