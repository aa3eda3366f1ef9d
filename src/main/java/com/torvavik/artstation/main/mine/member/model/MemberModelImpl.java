/*
 * Sends membership requests to the server. Each method posts a JSON body with the login token and
 * one other field, and adds an "env" header. A code of 0 goes to listener.updateUi with the server
 * message, and any other code goes to onFail. A network error calls onFail with fixed text.
 * fillInGoldInviteCode parses the reply into a MemberBean with Gson and keeps its data for
 * getDataBean. subGoldCode reads only "code" and "msg" with fastjson and stores nothing.
 */
package com.torvavik.artstation.main.mine.member.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.member.bean.MemberBean;
import com.torvavik.artstation.util.GsonUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class MemberModelImpl implements MemberModel {
    /**
     * Stays null until a fillInGoldInviteCode response is parsed. After that, each response
     * replaces it.
     */
    MemberBean.DataBean dataBean;

    @Override
    public void fillInGoldInviteCode(String code, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("artCode", code);
        String json = GsonUtils.toJson(map);
        PostRequest request = OkGo.post(Constant.API_SERVER + "artUserCode/doFillInGoldInviteCode")
                .tag(this)
                .upJson(json)
                .headers("env", "dev");

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Gson gson = new Gson();
                MemberBean memberBean = gson.fromJson(json, MemberBean.class);


                // The data is stored before the code is checked, so a response with a non-zero
                // code still replaces the stored value.
                dataBean = memberBean.getData();
                if (memberBean.getCode() == 0) {
                    listener.updateUi(memberBean.getMsg());
                } else {
                    listener.onFail(memberBean.getMsg());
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
    public MemberBean.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    public void subGoldCode(String code, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", LoginUser.getInstance().getToken());
        // The argument is sent under "userId", whatever the parameter is named.
        map.put("userId", code);
        String json = GsonUtils.toJson(map);
        PostRequest request = OkGo.post(Constant.API_SERVER + "artUserCode/doSubGoldCode")
                .tag(this)
                .upJson(json)
                .headers("env", "dev");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSON.parseObject(response.body());
                // The body must carry an integer "code", because it is unboxed into an int.
                int code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    listener.updateUi(msg);
                } else {
                    listener.onFail(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                listener.onFail("网路连接失败");
            }
        });
    }
}
