/*
 * Posts the current token to the logout endpoint and reads the JSON reply by hand instead of
 * mapping it to a bean class. A code of 0 sends msg to updateUi, any other code sends it to
 * onFail, and a transport error sends a fixed network message to onFail.
 */
package com.torvavik.artstation.main.mine.setting.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class LogoutModelImpl implements LogoutModel {
    @Override
    public void logout(OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String param = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"login/doOut")
                .tag(this)
                .headers("env","dev")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply must be a JSON object that has both a code field and a msg
                        // field: code is read as an integer and msg as a string.
                        JsonElement jsonElement = new JsonParser().parse(response.body());
                        JsonElement code = jsonElement.getAsJsonObject().get("code");
                        String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                        if (code.getAsInt()==0){
                            listener.updateUi(msg);
                        }else {
                            listener.onFail(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The superclass error handling runs before the listener is told.
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }
}
