/*
 * Wraps the shopping-cart endpoints. Each request method puts its parameters, mostly including the
 * login token, into a map, serializes it to JSON with GsonUtils and POSTs it through OkGo to a
 * path under Constant.API_SERVER. The response body is parsed with Gson into CartListBean or
 * CommonBean, and a code of 0 counts as success. Results are not returned directly: the callbacks
 * store them in fields and then call the listener, so callers read getCartList(), getCode() or
 * getData() from inside updateUi or onFail. Each transport error reports the same fixed network
 * message through onFail.
 */
package com.torvavik.artstation.main.mine.cart.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.cart.bean.CartListBean;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartListModelImpl implements CartListModel {

    /**
     * Replaced, not appended, with the data of each successful doQueryCart response, and null
     * until the first such response arrives.
     */
    private List<CartListBean.CartList> cartLists;
    /**
     * Last stored result code. getCartList and clearCart store it only on failure, addGoodsNum and
     * subGoodsNum store every code including 0, and deleteSingleGoods never writes it, so its
     * value can come from an earlier request.
     */
    private int code;
    /**
     * Payload string from the last successful addGoodsNum or subGoodsNum response; a later failure
     * leaves it unchanged.
     */
    private String data;

    @Override
    public void getCartList(final int pageNum, final OnDataCompletedListener listener) {
        // For page 2 the body is a JSON object with the token and pageNum "2". The page number
        // travels as a string because the map holds only strings.
        Map<String, String> map = new HashMap<>();
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        map.put("pageNum",String.valueOf(pageNum));
        String s = GsonUtils.toJson(map);
        // Every request in this class is tagged with this model instance, so OkGo can cancel them
        // together by tag, and each carries the header env: dev.
        OkGo.<String>post(Constant.API_SERVER+"goodsCart/doQueryCart")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CartListBean cartListBean = gson.fromJson(response.body(), CartListBean.class);
                        // The list is stored before updateUi fires so that the listener can read
                        // it through getCartList(); the bean's message is passed on as the info
                        // string.
                        if (cartListBean.getCode() == 0) {
                            cartLists = cartListBean.getData();
                            listener.updateUi(cartListBean.getMsg());
                        } else {
                            // code is written before onFail so that a listener checking getCode()
                            // sees this response's value.
                            code = cartListBean.getCode();
                            listener.onFail(cartListBean.getMsg());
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
    public List<CartListBean.CartList> getCartList() {
        // Returns what the last successful doQueryCart stored, or null before any has succeeded.
        return cartLists;
    }

    @Override
    public void submitOrder(String buyGoodsInfoVoList, String orderType, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        // buyGoodsInfoVoList is passed through as an already formed string, so it lands in the
        // JSON as a string value rather than as a nested array or object.
        map.put("buyGoodsInfoVoList",buyGoodsInfoVoList);
        map.put("orderType",orderType);
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"goodsOrder/buyGoods")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public void clearCart(final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"goodsCart/doCleanCart")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        // doCleanCart is answered with a CommonBean; as in getCartList, only a
                        // failing code is stored, and it is stored before onFail.
                        CommonBean bean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            listener.updateUi(bean.getMsg());
                        } else {
                            code = bean.getCode();
                            listener.onFail(bean.getMsg());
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
    public void deleteSingleGoods(String cartId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        // Only cartId goes into the body; unlike the other requests here, no token is added.
        map.put("cartId", cartId);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"goodsCart/doDelByCartId")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean bean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            listener.updateUi(bean.getMsg());
                        } else {
                            // A failure here does not update code, so getCode() read in this
                            // onFail returns whatever an earlier request left.
                            listener.onFail(bean.getMsg());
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
    public int getCode() {
        // Stays 0 until some request stores a code; the field comment lists which requests update
        // it.
        return code;
    }

    @Override
    public void addGoodsNum(String cartId, String skuId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        map.put("cartId", cartId);
        map.put("skuId", skuId);
        String s = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"goodsCart/doAddGoodsToCart")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean bean = new Gson().fromJson(response.body(), CommonBean.class);
                        // The code is stored on success and on failure alike, so getCode() returns
                        // 0 after a successful call.
                        code = bean.getCode();
                        if (code == 0) {
                            // The returned data string is kept only on success and is read
                            // afterwards through getData().
                            data = bean.getData();
                            listener.updateUi(bean.getMsg());
                        } else {
                            listener.onFail(bean.getMsg());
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
    public void subGoodsNum(String cartId, String skuId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        map.put("cartId", cartId);
        map.put("skuId", skuId);
        String s = GsonUtils.toJson(map);
        // Mirrors addGoodsNum but posts to doSubGoodsToCart; code and data follow the same rules.
        OkGo.<String>post(Constant.API_SERVER+"goodsCart/doSubGoodsToCart")
                .tag(this)
                .headers("env", "dev")
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean bean = new Gson().fromJson(response.body(), CommonBean.class);
                        code = bean.getCode();
                        if (code == 0) {
                            data = bean.getData();
                            listener.updateUi(bean.getMsg());
                        } else {
                            listener.onFail(bean.getMsg());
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
    public String getData() {
        return data;
    }
}
