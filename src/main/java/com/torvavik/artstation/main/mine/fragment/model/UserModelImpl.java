/*
 * Sends the signed-in user's profile edit, real-name verification, verification-status and
 * user-info requests as JSON POSTs, and turns each reply into a listener callback. Every request
 * carries the token from LoginUser, the env header and this object as its OkGo tag, so all of them
 * can be cancelled together by tag. A reply with code 0 goes to updateUi, any other code goes to
 * onFail with the server's msg, and a transport error gives onFail a fixed network-failure
 * message. Only the status request writes the shared code field, which getCode reads afterwards.
 */
package com.torvavik.artstation.main.mine.fragment.model;

import android.util.Log;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.setting.bean.artUserEditVo;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModelImpl implements UserModel {
    /**
     * Holds the last non-zero code from getAuthenticationStatus. It is 0 until such a failure, and
     * a later success does not reset it.
     */
    private int code;

    @Override
    public void modifyPersonInfo(String userName, String userSex, String fileId, final OnDataCompletedListener listener) {
        artUserEditVo artUserEditVo = new artUserEditVo();
        // The token from LoginUser goes into the same bean as the new name, sex and file id, so
        // the JSON body always names the current user.
        artUserEditVo.setToken(LoginUser.getInstance().getToken());
        artUserEditVo.setUserName(userName);
        artUserEditVo.setUserSex(userSex);
        artUserEditVo.setFileId(fileId);
        String json = GsonUtils.toJson(artUserEditVo);
        OkGo.<String>post(Constant.API_SERVER + "user/setUserNameAndSex")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            // On success the reply's data goes to the listener, unlike
                            // authentication, which hands over msg.
                            listener.updateUi(commonBean.getData());
                        }else {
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
    public void authentication(String cardNo, String fileIds, String phone, String trueName, final OnDataCompletedListener listener) {
        // Unlike modifyPersonInfo, the body is a plain string map, which Gson serialises as one
        // flat JSON object with these five keys.
        Map<String, String> param = new HashMap<>();
        param.put("token", LoginUser.getInstance().getToken());
        param.put("cardNo", cardNo);
        param.put("fileIds", fileIds);
        param.put("phone", phone);
        param.put("trueName", trueName);
        String json = GsonUtils.toJson(param);
        OkGo.<String>post(Constant.API_SERVER + "user/setSmrz")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            // On success the server's msg, not its data, is passed to updateUi.
                            listener.updateUi(commonBean.getMsg());
                        }else {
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
    public void getAuthenticationStatus(final OnDataCompletedListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("token",LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(param);
        OkGo.<String>post(Constant.API_SERVER + "user/getUserSmrzStatus")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode() == 0) {
                            listener.updateUi(commonBean.getData());
                        }else {
                            // The failing code is recorded before onFail runs, so a listener that
                            // calls getCode from inside onFail sees this reply's code rather than
                            // an older one.
                            code = commonBean.getCode();
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e(response.body());
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public int getCode() {
        // This value has meaning only after getAuthenticationStatus has failed, so callers read it
        // after that request's onFail.
        return code;
    }

    @Override
    public void getUserInformation(final OnDataCompletedListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(param);
        OkGo.<String>post(Constant.API_SERVER + "user/getUserInfo")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            // The reply is parsed by hand instead of through CommonBean because
                            // only userType inside data is wanted. data is read as text and then
                            // parsed a second time as an object.
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                String data = jsonObject.getString("data");
                                JSONObject object = new JSONObject(data);
                                String userType = object.getString("userType");
                                listener.updateUi(userType);
                            }else {
                                listener.onFail(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This log runs after the branch, so the raw reply is written even when
                        // parsing failed.
                        Log.d("个人信息", json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e(response.body());
                        listener.onFail("请检查网络连接");
                    }
                });
    }
}
