/*
 * Sends the login and invite-code requests as JSON POST bodies through OkGo, each tagged with this
 * instance and carrying an "env" header. Login puts the password through MD5Utils before sending
 * it. On a response whose code is 0, login stores the token and the parsed User in fields and only
 * then calls updateUi. Any other code goes to onFail with the server's msg. The invite-code call
 * takes its token from the LoginUser singleton and, on a non-zero code, keeps that code for
 * getCode. The getters return whatever the last callback stored, so they hold null or 0 until a
 * response has been handled.
 */
package com.torvavik.artstation.main.login.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.login.bean.User;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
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

public class LoginModelImpl implements LoginModel {

    private User user;
    private String token;
    /**
     * Holds the server code of the most recent failed invite-code submission; login never writes
     * it.
     */
    private int code;

    @Override
    public void login(String devType, String password, String phone, final OnDataCompletedListener listener){

        Map<String, Object> maps = new HashMap<>();
        maps.put("devType", devType);
        // The map receives the result of MD5Utils.MD5ToLowerCase, so the raw password is not
        // placed in the request body.
        maps.put("pass", MD5Utils.MD5ToLowerCase(password));
        maps.put("phone", phone);
        String jsonLogin = GsonUtils.toJson(maps);
        PostRequest<String> request = OkGo.post(Constant.API_SERVER + "login/doLogin");
        // Tagging with this instance lets pending requests be cancelled through OkGo by that tag.
        request.tag(this)
                .headers("env","dev")
                .upJson(jsonLogin)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response.body());
                        JsonElement code = element.getAsJsonObject().get("code");

                        String msg = element.getAsJsonObject().get("msg").getAsString();
                        // Zero means success, and the token is read from the top level of the
                        // response, beside "data" rather than inside it.
                        if (code.getAsInt() == 0) {
                            JsonElement jsonObjectData = element.getAsJsonObject().get("data");

                            token = element.getAsJsonObject().get("token").getAsString();
                            user = new Gson().fromJson(jsonObjectData, User.class);
                            // The listener receives only the server message, so callers read the
                            // user and token through the getters, which are already set at this
                            // point.
                            listener.updateUi(msg);
                        } else {
                            listener.onFail(msg);
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport errors report a fixed message asking the user to check the
                        // network connection, instead of a message from the server.
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * App填写邀请码接口
     */
    @Override
    public void writeInviteCode(String code, final OnDataCompletedListener listener) {
        Map<String,Object> map = new HashMap<>();
        // The token comes from the LoginUser singleton, not from the token field that login fills
        // on this model.
        String token = LoginUser.getInstance().getToken();
        map.put("token", token);
        map.put("inviteCode", code);
        String jsonWriteInviteCode = GsonUtils.toJson(map);
        PostRequest<String> request = OkGo.post(Constant.API_SERVER + "artUserCode/doWriteInviteCodeByRegist");
        request.tag(this)
                .headers("env","dev")
                .upJson(jsonWriteInviteCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if(commonBean.getCode() == 0){
                            listener.updateUi(commonBean.getMsg());
                        } else {
                            // The qualified name is required because the parameter named code
                            // hides the field here.
                            LoginModelImpl.this.code = commonBean.getCode();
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
}
