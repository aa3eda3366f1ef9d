/*
 * Sends customer-service requests to the API server with OkGo and reports each outcome through an
 * OnDataCompletedListener. submit posts a Customer as a JSON body and forwards the server's msg.
 * getTelephone posts with no body and, on success, caches the returned number in the telephone
 * field. getTelephones only reads that cache, so callers should call getTelephone first and read
 * the number once updateUi fires; before any success it returns null. Both requests carry the same
 * tag and env header, and both treat a response code of 0 as success.
 */
package com.torvavik.artstation.main.mine.service.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.service.bean.Customer;
import com.torvavik.artstation.util.GsonUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CustomerModelImpl implements CustomerModel {
    /**
     * Hotline number cached by getTelephone; written only on a code-0 response and read back by
     * getTelephones.
     */
    String   telephone;
    @Override
    public void submit(Customer customer, final OnDataCompletedListener listener) {
        // The customer is serialized by GsonUtils and sent as the raw JSON request body through
        // upJson.
        String substring = GsonUtils.toJson(customer);
        OkGo.<String>post(Constant.API_SERVER + "customerService/doSaveCustomerService")
                .tag(this)
                .headers("env", "dev")
                .upJson(substring)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CommonBean bean = gson.fromJson(response.body(), CommonBean.class);
                        // Code 0 means success; any other code passes the server's msg to onFail
                        // instead.
                        if (bean.getCode() == 0) {
                            listener.updateUi(bean.getMsg());
                        } else {
                            listener.onFail(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures report a fixed network-check message rather than
                        // server text.
                        listener.onFail("请检查网络连接");
                    }
                });



    }



    @Override
    public String getTelephones() {
        return telephone;
    }

    @Override
    public void getTelephone(final OnDataCompletedListener listener) {
        OkGo.<String>post(Constant.API_SERVER+"common/getCustomerHotLine")
                .tag(this)
                .headers("env","dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject=JSON.parseObject(response.body());
                        int code = jsonObject.getInteger("code");
                        String msg=jsonObject.getString("msg");
                        if (code==0){
                            // The number is cached before updateUi is called, so a listener that
                            // calls getTelephones from updateUi already sees it.
                            telephone = jsonObject.getString("data");
                            listener.updateUi("成功");
                        }else{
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

}
