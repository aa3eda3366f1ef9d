/*
 * Sends three password-related requests to the server as JSON POSTs and turns each reply into a
 * call on the caller's OnDataCompletedListener. Every request carries the same env header and is
 * tagged with this instance. Passwords are hashed with MD5Utils.MD5ToUpperCase before they are put
 * in the body. A reply whose code field is 0 goes to updateUi with its msg, any other code goes to
 * onFail, and a transport error goes to onFail with a fixed network message. Only modifyPassword
 * records the failing code, which getCode then returns.
 */
package com.torvavik.artstation.main.forget.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.MD5Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetModelImpl implements ForgetModel {
    /**
     * Result code of the latest failed modifyPassword reply; it starts at 0 and a later success
     * does not clear it, so getCode reflects the last failure.
     */
    private int code;

    /**
     * Asks the server to send a reset SMS code to phone, using a body of the form {"phone":
     * phone}.
     */
    @Override
    public void sendCode(String phone, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        String params = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "user/doSendForgetMsgCode")
                .tag(this)
                .headers("env", "dev")
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the raw body by hand: for {"code":0,"msg":"sent"}
                        // updateUi("sent") is called, while a code of 2 sends the same msg to
                        // onFail.
                        JsonParser jsonParser = new JsonParser();
                        JsonElement element = jsonParser.parse(response.body());
                        JsonElement je_code = element.getAsJsonObject().get("code");
                        String msg = element.getAsJsonObject().get("msg").getAsString();
                        if (je_code.getAsInt() == 0) {
                            listener.updateUi(msg);
                        } else {
                            listener.onFail(msg);
                        }
                    }

                    // Transport or HTTP failures never reach onSuccess, so the listener gets a
                    // fixed message instead of the server's msg.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    /**
     * Sends the SMS code, the phone and the new password, hashed to upper-case MD5, in one body;
     * the reply is handled the same way as in sendCode.
     */
    @Override
    public void setPassword(String smsCode, String newPassword, String phone, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("smsCode", smsCode);
        map.put("newUserPass", MD5Utils.MD5ToUpperCase(newPassword));
        map.put("phone", phone);
        String params = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "user/doForgetPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement element = jsonParser.parse(response.body());
                        JsonElement je_code = element.getAsJsonObject().get("code");
                        String msg = element.getAsJsonObject().get("msg").getAsString();
                        if (je_code.getAsInt() == 0) {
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
     * Changes the password of the logged-in user, who is identified by the token held in LoginUser
     * rather than by a phone number; the old and new passwords are hashed the same way.
     */
    @Override
    public void modifyPassword(String oldPassword, String newPassword, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("oldUserPass", MD5Utils.MD5ToUpperCase(oldPassword));
        map.put("newUserPass", MD5Utils.MD5ToUpperCase(newPassword));
        String params = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "user/setUserPass")
                .tag(this)
                .headers("env", "dev")
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike the other two methods, this reply is mapped onto CommonBean, so
                        // code and msg come from that bean's getters.
                        CommonBean bean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (bean.getCode() == 0) {
                            listener.updateUi(bean.getMsg());
                        } else {
                            // Stored before onFail runs, so a listener can read getCode() inside
                            // its onFail callback.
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
    public int getCode() {
        return code;
    }
}
