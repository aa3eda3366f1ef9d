/*
 * Talks to the payment endpoints of the backend. Every request method puts the login token into a
 * small JSON map, posts it through OkGo and reports back asynchronously through
 * OnDataCompletedListener: updateUi on a zero code, onFail on any other code or on a network
 * error. Paying takes two steps. payemnt posts to a pre-pay endpoint chosen by order type and
 * stores the returned OrderInfo, then payemntConfirm posts to the matching post-pay endpoint. The
 * remaining methods set, change, reset, check or query the payment password, and results are kept
 * in fields that callers read through getters after the callback fires.
 */
package com.torvavik.artstation.main.shopping.model;

import android.text.TextUtils;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance keeps the results of its most recent requests. orderInfo and code are plain fields
 * overwritten by whichever callback arrives last, so reading them only means something right after
 * the callback of the request you care about.
 */
public class PaymentModelImpl implements PaymentModel {
    /**
     * Assigned only when a pre-pay call returns code 0. It stays null until then and keeps its
     * previous value when a later pre-pay fails.
     */
    private OrderInfo orderInfo;
    /**
     * Last server code seen. payemnt, payemntConfirm and checkPaymentPass write it on every parsed
     * response, while the other password calls write it only when the code is non-zero, so after a
     * successful setPaymentPass it still holds whatever an earlier call left.
     */
    private int code;


    @Override
    public void payemnt(String orderNo, String payType, String orderType, String totalPrice,OnDataCompletedListener listener) {
        // Stays empty when orderType matches none of the four branches, in which case the post
        // goes to Constant.API_SERVER with nothing appended.
        String url = "";
        if("appraisal".equals(orderType)){//鉴定
            url = "expOrder/payExpOrderBefore";
        }else if("shopping".equals(orderType)){//商城
            // For shopping orders the presence of a price picks the endpoint. A null or ""
            // totalPrice posts to goodsOrder/payGoodsOrderBefore, while a value such as "120.00"
            // posts to the same famous-field endpoint used by selection. The price itself is never
            // put in the body.
            if (TextUtils.isEmpty(totalPrice)){
                url = "goodsOrder/payGoodsOrderBefore";
            } else {
                url = "famousFieldOrder/payFamousOrderBefore";
            }

        }else if("auction".equals(orderType)){//拍卖
            url = "auctionOrder/payAuctionOrderBefore";
        }else if("selection".equals(orderType)){//精选
            url = "famousFieldOrder/payFamousOrderBefore";
        }
        // The body carries only token, orderNo and payType; orderType is used only to choose the
        // URL.
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("orderNo", orderNo);
        map.put("payType", payType);
        String json = GsonUtils.toJson(map);

        // Tagged with this model so all of its pending requests can be cancelled together through
        // OkGo's tag-based cancel.
        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is expected to be a JSON object holding code and msg; data is
                        // parsed into OrderInfo only when code is 0.
                        JsonElement topLevelElement = new JsonParser().parse(response.body());
                        JsonElement codeElement = topLevelElement.getAsJsonObject().get("code");
                        String msg = topLevelElement.getAsJsonObject().get("msg").getAsString();
                        code = codeElement.getAsInt();
                        if (code == 0) {
                            JsonElement dataElement = topLevelElement.getAsJsonObject().get("data");
                            // orderInfo is assigned before updateUi so the listener can already
                            // read it through getOrderInfo inside its callback.
                            orderInfo = new Gson().fromJson(dataElement, OrderInfo.class);
                            listener.updateUi(msg);
                        } else {
                            listener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network and HTTP failures never reach onSuccess. They end here with a
                        // fixed network-check message, and code is left unchanged.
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
     * Second payment step. Its URL table mirrors payemnt except that shopping always maps to
     * goodsOrder/payGoodsOrderAfter, whichever endpoint the pre-pay step used. The interface calls
     * the second argument extend, but it is sent as payNo.
     */
    @Override
    public void payemntConfirm(String orderNo, String payNo, String payPass, String payType,String orderType, OnDataCompletedListener listener) {
        String url = "";
        if("shopping".equals(orderType)){//商城
             url = "goodsOrder/payGoodsOrderAfter";
        }else if("appraisal".equals(orderType)){//鉴定
            url = "expOrder/payExpOrderAfter";
        }else if("auction".equals(orderType)){//拍卖
            url = "auctionOrder/payAuctionOrderAfter";
        }else if("selection".equals(orderType)){//精选
            url = "famousFieldOrder/payFamousOrderAfter";
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("payNo", payNo);
        // The payment password is sent as MD5Utils.MD5ToUpperCase(payPass), not as typed. Every
        // password method here encodes the same way, so the values compared by the server depend
        // on that matching encoding.
        map.put("payPass", MD5Utils.MD5ToUpperCase(payPass));
        map.put("payType", payType);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);

        OkGo.<String>post(Constant.API_SERVER + url)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Unlike payemnt, the whole body is mapped onto CommonBean and only its
                        // code and msg are used.
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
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

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Sets the payment password. The same request, parse and report pattern is shared by the next
     * four methods, which differ only in endpoint and body fields.
     */
    @Override
    public void setPaymentPass(String payPass, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("payPass", MD5Utils.MD5ToUpperCase(payPass));
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doSetAccPayPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            // code is written only on failure here, so after a success getCode
                            // returns whatever an earlier request left.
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

    @Override
    public void updatePaymentPass(String oldPayPass, String newPayPass, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPayPass", MD5Utils.MD5ToUpperCase(oldPayPass));
        map.put("newPayPass", MD5Utils.MD5ToUpperCase(newPayPass));
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doUpdateAccPayPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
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
     * Replaces the password using smsCode in place of the old password; only the new password is
     * encoded.
     */
    @Override
    public void forgetPaymentPass(String smsCode, String newPayPass, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("smsCode", smsCode);
        map.put("newPayPass", MD5Utils.MD5ToUpperCase(newPayPass));
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doForgetPayPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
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
     * The body holds only the token, and the outcome is reported through msg like the other
     * password calls.
     */
    @Override
    public void sendCode(OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doSendForgetMsgCode")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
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
     * Unlike the other password calls, this records code on success as well, so getCode reads 0
     * after a matching password.
     */
    @Override
    public void checkPaymentPass(String payPass, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("payPass", MD5Utils.MD5ToUpperCase(payPass));
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doCheckAccPayPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        code = commonBean.getCode();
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
     * On success the listener receives commonBean.getData() instead of msg, so the caller reads
     * the answer from the data field. Failures still pass msg.
     */
    @Override
    public void isSetPaymentPass(OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doQueryAccountIsSetPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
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
}
