/*
 * Submits a withdrawal by posting the amount, the payment type, the payee account entered twice
 * and the login token as JSON, then caches the withdrawal data returned. The call is asynchronous:
 * on server code 0 the data is stored and listener.updateUi receives the message, after which
 * getData can read it. Other codes and network errors go to onFail.
 */
package com.torvavik.artstation.main.mine.wallet.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.WithdrawalBean;
import com.torvavik.artstation.util.GsonUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalModelImpl implements WithdrawalModel {

    /**
     * Null until a withdrawal succeeds. A failed request leaves the earlier value in place.
     */
    private WithdrawalBean.Withdrawal withdrawal;

    @Override
    public void getWithdrawal(String extPrice, String payType, String payeeAccount, String payeeAccountAgain, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("extPrice", extPrice);
        map.put("payType", payType);
        map.put("payeeAccount", payeeAccount);
        // Both account entries are sent exactly as given, and nothing here compares them before
        // sending.
        map.put("payeeAccountAgain", payeeAccountAgain);
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);

        OkGo.<String>post(Constant.API_SERVER+"account/doWithdraw")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WithdrawalBean withdrawalBean = new Gson().fromJson(response.body(), WithdrawalBean.class);
                        // No error code is kept here, so on failure the caller receives only the
                        // server message through onFail.
                        if (withdrawalBean.getCode() == 0){
                            withdrawal = withdrawalBean.getData();
                            listener.updateUi(withdrawalBean.getMsg());
                        }else {
                            listener.onFail(withdrawalBean.getMsg());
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
    public WithdrawalBean.Withdrawal getData() {
        return withdrawal;
    }
}
