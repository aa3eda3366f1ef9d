/*
 * Implements the order actions by posting JSON to the server with OkGo and turning each reply into
 * listener calls. Every request body is a flat map of the logged-in user's token plus the order
 * number and any form fields, serialized by GsonUtils, and every request is tagged with this
 * instance and carries an env header. When a reply's code is 0 the method stores any payload in a
 * field and calls updateUi with the server message; for any other code it records the code and
 * calls onFail; on a transport error it calls onFail with a fixed message. The stored fields and
 * code are shared by all methods, so a getter returns the result of the latest successful call of
 * its kind and getCode the latest failure code.
 */
package com.torvavik.artstation.main.mine.celebrity.mode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityOrderDetailBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityRefundBean;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CelebrityModelImpl implements CelebrityModel {
    /**
     * Server code from the most recent failing reply of any method; successful replies never reset
     * it, and it starts at 0.
     */
    private int code;
    //详情的界面
    CelebrityOrderDetailBean celebrityOrderDetailBean;
    //订单支付的界面
    private Payment payment;

    //物流的界面
    private List<ExpressInfoBean.ExpressInfo> expressInfo;
    //退款的界面
    private CelebrityRefundBean.DataBean celebrityRefundBean;
    /**
     * Because only failures write code, 0 means no call has failed yet rather than that the last
     * call succeeded.
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * 获取详情的界面
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void getCelebrityDetail(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // The body is the JSON object {"token": ..., "orderNo": ...}, with the token read from the
        // logged-in user at call time.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        // The post runs asynchronously: this method returns before any reply, so
        // getCelebrityOrderDetailBean is filled only once onSuccess has run; the tag lets OkGo
        // cancel requests by this object.
        OkGo.<String>post(Constant.API_SERVER + "famousFieldOrder/getFamousOrderInfoByOrderNo")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                            // The field is overwritten before the code is checked, so a failing
                            // reply also replaces the earlier detail.
                            celebrityOrderDetailBean = new Gson().fromJson(response.body(), CelebrityOrderDetailBean.class);
                            // Code 0 goes to updateUi; any other value goes to onFail with the
                            // server's msg and is kept in code.
                            if (celebrityOrderDetailBean.getCode() == 0){
                                onDataCompletedListener.updateUi(celebrityOrderDetailBean.getMsg());
                            }else {
                                // onFail runs before code is stored, so a listener reading getCode
                                // inside onFail still sees the earlier value.
                                onDataCompletedListener.onFail(celebrityOrderDetailBean.getMsg());
                                code = celebrityOrderDetailBean.getCode();
                            }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures leave both code and the stored detail unchanged.
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public CelebrityOrderDetailBean getCelebrityOrderDetailBean() {
        return celebrityOrderDetailBean;
    }

    /**
     * 取消订单
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void cancelOrder(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // Cancelling posts the same token and orderNo body as the detail request.
        String url = Constant.API_SERVER + "famousFieldOrder/cancelOrder";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String msg = response.body();
                        // Each JSON.parseObject call parses the body anew; the reply must carry
                        // code, since the boxed Integer from getInteger is unboxed by the
                        // comparison below.
                        String message = JSON.parseObject(msg).getString("msg");
                        if(JSON.parseObject(msg).getInteger("code") == 0){
                            // Nothing is stored on success; only the server message reaches the
                            // listener.
                            onDataCompletedListener.updateUi(message);
                        }else {
                            onDataCompletedListener.onFail(message);
                            // Stored after onFail, the same order as in the detail request.
                            code = JSON.parseObject(msg).getInteger("code");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport error passes a fixed message to onFail and leaves code
                        // unchanged.
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }

    @Override
    public Payment getPayment() {
        return payment;
    }

    /**
     * 支付订单
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void payOrder(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // This payment call posts to a goodsOrder path, while paySelectionOrder uses a
        // famousFieldOrder path; both fill the same payment field.
        String api = "goodsOrder/payGoodsOrderPrice";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(Constant.API_SERVER + api)
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is read as a Gson tree: code, msg and data are taken as
                        // members of the root, which must be a JSON object.
                        JsonParser parser = new JsonParser();
                        //将JSON的String 转成一个JsonElement对象
                        JsonElement jsonElement = parser.parse(response.body());
                        // This local named code shadows the field, which is why the failure branch
                        // writes through CelebrityModelImpl.this.code.
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        // A reply without msg makes get return null, so the reply must carry both
                        // code and msg.
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        if(code.getAsInt() == 0){
                            JsonElement data = jsonElement.getAsJsonObject().get("data");
                            // When data is absent, get returns null and Gson maps a null
                            // JsonElement to null, so payment becomes null while updateUi still
                            // runs.
                            payment = new Gson().fromJson(data, Payment.class);
                            onDataCompletedListener.updateUi(msg);
                        }else{
                            // Stored before onFail here, so getCode already shows this failure
                            // inside the listener.
                            CelebrityModelImpl.this.code = code.getAsInt();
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
     * 获取物流界面
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void getOrderExpress(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        String url = Constant.API_SERVER + "famousFieldOrder/getOrderExpress";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // ExpressInfoBean holds code, msg and the data list of tracking entries.
                        ExpressInfoBean fromJson = new Gson().fromJson(body, ExpressInfoBean.class);
                        if(fromJson.getCode() == 0){
                            // Replaced only on success; after a failing reply getExpressInfo still
                            // returns the list from the previous successful call.
                            expressInfo = fromJson.getData();
                            onDataCompletedListener.updateUi(fromJson.getMsg());
                        }else{
                            // Set before onFail, so the listener can read it.
                            code = fromJson.getCode();
                            onDataCompletedListener.onFail(fromJson.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }

    @Override
    public List<ExpressInfoBean.ExpressInfo> getExpressInfo() {
        return expressInfo;
    }

    /**
     * 支付名人域订单
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void paySelectionOrder(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // Posts the token and orderNo to the famousFieldOrder payment path.
        String url = Constant.API_SERVER + "famousFieldOrder/payFamousOrderPrice";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // The boxed Integer is unboxed into an int here, so the reply must carry
                        // code.
                        int code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        // data is taken out as text and parsed a second time by Gson; a missing
                        // value gives null text, for which Gson returns null, leaving payment
                        // null.
                        String data = jsonObject.getString("data");
                        if(code == 0){
                            // Shares payment with payOrder, so getPayment returns whichever
                            // payment call succeeded last.
                            payment = new Gson().fromJson(data, Payment.class);
                            onDataCompletedListener.updateUi(msg);
                        }else {
                            onDataCompletedListener.onFail(msg);
                            // Assigned after onFail, so the listener sees the previous code.
                            CelebrityModelImpl.this.code = code;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }

    /**
     * 退货的界面
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void selectionOfReturns(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // Fetches refund information for one order and keeps its data part.
        String url = Constant.API_SERVER + "famousOrderRefund/getRefundFamousInfo";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw reply is logged at error level before it is parsed.
                        LogUtils.e(response.body());
                        // Gson maps the whole reply, and only code, msg and data are read from it.
                        CelebrityRefundBean fromJson = new Gson().fromJson(response.body(), CelebrityRefundBean.class);
                        if(fromJson.getCode() == 0){
                            // Only the data part is kept; getCelebrityRefundBean returns it until
                            // another successful call replaces it.
                            celebrityRefundBean = fromJson.getData();
                            onDataCompletedListener.updateUi(fromJson.getMsg());
                        }else{
                            // Set before onFail, so the listener can already read this failure
                            // through getCode.
                            code = fromJson.getCode();
                            onDataCompletedListener.onFail(fromJson.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public CelebrityRefundBean.DataBean getCelebrityRefundBean() {
        return celebrityRefundBean;
    }

    /**
     * 提交退货的信息
     * @param contactPhone
     * @param orderNo
     * @param receStatus
     * @param refundNum
     * @param refundPrice
     * @param refundReson
     * @param refundResonNote
     * @param onDataCompletedListener
     */
    @Override
    public void submitSelectionRefundInfo(String contactPhone, String orderNo, String receStatus, String refundNum, String refundPrice, String refundReson, String refundResonNote, final OnDataCompletedListener onDataCompletedListener) {
        String url = Constant.API_SERVER + "famousOrderRefund/submitFamousRefund";
        // The body carries eight keys, the token plus the seven arguments, all as strings exactly
        // as passed.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("contactPhone", contactPhone);
        stringMap.put("orderNo", orderNo);
        stringMap.put("receStatus", receStatus);
        stringMap.put("refundNum", refundNum);
        stringMap.put("refundPrice", refundPrice);
        stringMap.put("refundReson", refundReson);
        stringMap.put("refundResonNote", refundResonNote);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // Unboxed into an int, so the reply must carry code.
                        int code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if(code == 0){
                            // A successful submission stores nothing; the listener gets the server
                            // message only.
                            onDataCompletedListener.updateUi(msg);
                        }else{
                            CelebrityModelImpl.this.code = code;
                            onDataCompletedListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }

    /**
     * 关闭退款申请
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void closeFamousRefund(String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        // Closing a refund sends only the token and orderNo.
        String url = Constant.API_SERVER + "famousOrderRefund/closeFamousRefund";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // Unboxed into an int, so the reply must carry code.
                        int code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if(code == 0){
                            // Nothing is stored on success.
                            onDataCompletedListener.updateUi(msg);
                        }else{
                            onDataCompletedListener.onFail(msg);
                            CelebrityModelImpl.this.code = code;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }

    /**
     * 提交物流信息
     * @param expressName
     * @param expressNo
     * @param expressNote
     * @param expressPhone
     * @param orderNo
     * @param onDataCompletedListener
     */
    @Override
    public void submitFamousLogistics(String expressName, String expressNo, String expressNote, String expressPhone, String orderNo, final OnDataCompletedListener onDataCompletedListener) {
        String url = Constant.API_SERVER + "famousOrderRefund/submitFamousLogistics";
        // The body is the token plus the five shipment arguments, keyed by their parameter names.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("token", LoginUser.getInstance().getToken());
        stringMap.put("expressName", expressName);
        stringMap.put("expressNo", expressNo);
        stringMap.put("expressNote", expressNote);
        stringMap.put("expressPhone", expressPhone);
        stringMap.put("orderNo", orderNo);
        String json = GsonUtils.toJson(stringMap);
        OkGo.<String>post(url)
                .tag(this)
                .upJson(json)
                .headers("env", "dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        // Unboxed into an int, so the reply must carry code.
                        int code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if(code == 0){
                            onDataCompletedListener.updateUi(msg);
                        }else{
                            onDataCompletedListener.onFail(msg);
                            // Stored after onFail, like closeFamousRefund above.
                            CelebrityModelImpl.this.code = code;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport errors report a fixed message and leave code unchanged.
                        onDataCompletedListener.onFail("网路连接失败");
                    }
                });
    }
}
