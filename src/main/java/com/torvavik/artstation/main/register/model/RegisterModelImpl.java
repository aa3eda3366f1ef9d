/*
 * Sends the sign-up requests as JSON POSTs through OkGo to paths under Constant.API_SERVER, each
 * with an env header, and turns each reply into a listener call. A reply whose code field is 0
 * goes to updateUi with its msg text; any other code goes to onFail, and a transport error sends a
 * fixed connection-check message. A successful register also stores the returned token and user in
 * fields before notifying, so getToken and getUser can be read from inside updateUi.
 */
package com.torvavik.artstation.main.register.model;

import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.bean.User;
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

public class RegisterModelImpl implements RegisterModel {

    /**
     * Both stay null until a register reply with code 0 arrives, and each later success overwrites
     * them.
     */
    private  User user;
    private  String token;

    @Override
    public void sendCode(String phone, final OnDataCompletedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        String json = GsonUtils.toJson(params);
        // tag(this) labels the request with this model instance, which OkGo can use to cancel
        // requests by tag.
        PostRequest<String>  request = OkGo.<String>post(Constant.API_SERVER + "user/doSendRegistMsgCode").
                tag(this).
                headers("env", "dev").
                        upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The body must be a JSON object carrying code and msg; code is read as an
                // integer.
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(response.body());

                JsonElement codeElement = element.getAsJsonObject().get("code");
                JsonElement msgElement = element.getAsJsonObject().get("msg");

                // A msg that is an object or array is passed on as its JSON text rather than as a
                // plain string.
                String msg = msgElement.isJsonPrimitive() ? msgElement.getAsString() : msgElement.toString();

                if (codeElement.getAsInt() == 0) {
                    listener.updateUi(msg);
                } else {
                    listener.onFail(msg);
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures never reach the code check; the listener gets a fixed
                // prompt to check the connection.
                listener.onFail("请检查网络连接");
            }
        });

    }

    @Override
    public void register(String devType, String pass, String phone, String smsCode, final OnDataCompletedListener listener) {

        Map<String, Object> params = new HashMap<>();
        params.put("devType", devType);
        // Only the lower-case hex MD5 digest of the password goes into the request body; the typed
        // text is not sent.
        params.put("pass", MD5Utils.MD5ToLowerCase(pass));
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        String json = GsonUtils.toJson(params);
        PostRequest<String> request = OkGo.<String>post(Constant.API_SERVER+ "user/doRegister").
                tag(this)
                .headers("env", "dev").upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(response.body());

                JsonElement codeElement = element.getAsJsonObject().get("code");
                JsonElement msgElement = element.getAsJsonObject().get("msg");


                String  msg = msgElement.getAsString();

                if (codeElement.getAsInt() == 0) {
                    JsonElement dataElement = element.getAsJsonObject().get("data");
                    // token is read from the top level of the reply, beside data, not from inside
                    // the data object.
                    JsonElement tokenElement = element.getAsJsonObject().get("token");
                    token = tokenElement.getAsString();
                    // Both fields are set before updateUi is called, so the caller's success
                    // handler sees this reply's values.
                    user = new Gson().fromJson(dataElement, User.class);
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
    public User getUser() {
        return this.user;
    }

    @Override
    public String getToken() {
        return this.token;
    }
}
