/*
 * Uploads one file, given as a Base64 string, to the file-upload endpoint along with the login
 * token, and reports the outcome asynchronously through OnDataCompletedListener. On a zero code
 * the response's data array is parsed into FileBean entries and stored before updateUi is called.
 * Callers should therefore read getFileBeanList and getCode from inside that callback.
 */
package com.torvavik.artstation.main.shopping.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.bean.FileBean;
import com.torvavik.artstation.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadModelImpl implements UploadModel {
    /**
     * Null until an upload succeeds, and set back to null when the server returns an empty data
     * array, so callers must check for null rather than for an empty list.
     */
    private List<FileBean> fileBeans;
    private int code;

    @Override
    public void upload(String fileBase64Str, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        map.put("fileBase64Str", fileBase64Str);
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "fileUpload/doUploadFile")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A plain substring test. Any body lacking the text code skips parsing and
                        // is handed whole to onFail, for example an HTML error page returned with
                        // a success status.
                        if (str.contains("code")) {
                            JsonElement topLevelElement = new JsonParser().parse(response.body());
                            JsonElement codeElement = topLevelElement.getAsJsonObject().get("code");
                            String msg = topLevelElement.getAsJsonObject().get("msg").getAsString();
                            code = codeElement.getAsInt();
                            if (code == 0) {
                                // On code 0, data must be a JSON array; a size of zero leads to
                                // the null branch below instead of an empty list.
                                JsonElement dataElement = topLevelElement.getAsJsonObject().get("data").getAsJsonArray();
                                JsonArray jsonArray = dataElement.getAsJsonArray();
                                if (jsonArray.size() > 0) {
                                    fileBeans = new Gson().fromJson(jsonArray, new TypeToken<List<FileBean>>() {

                                    }.getType());
                                } else {
                                    fileBeans = null;
                                }
                                listener.updateUi(msg);
                            } else {
                                listener.onFail(msg);
                            }
                        } else {
                            listener.onFail(str);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error code and fileBeans keep their previous values.
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public List<FileBean> getFileBeanList() {
        return fileBeans;
    }

    @Override
    public int getCode() {
        return code;
    }

}
