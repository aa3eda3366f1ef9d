/*
 * Fetches wallet data (the balance, paged balance records, one record's detail, recharge orders
 * and paged bond records) by posting the login token and any parameters as JSON, and caches each
 * parsed result in a field. Every request method is asynchronous: on a successful server code it
 * stores the data and then calls listener.updateUi with the server message, so callers should read
 * the matching getter only after that callback. On a nonzero server code the code is kept for
 * getCode and the message goes to onFail, while a network error sends a fixed message to onFail.
 * The paged lists accumulate across pages, and both paged requests write the same total field.
 */
package com.torvavik.artstation.main.mine.wallet.model;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceBean;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceDetailBean;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceListBean;
import com.torvavik.artstation.main.mine.wallet.bean.BondBean;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceModelImpl implements BalanceModel {

    /**
     * Starts at 0.0, so getBalance returns zero rather than null before the first successful
     * query.
     */
    private Double balance = 0.0;
    /**
     * balanceLists holds only the page just received; newBalanceLists is the accumulated list that
     * getBalanceList returns, and it stays null until the first successful page.
     */
    private List<BalanceListBean.BalanceList> newBalanceLists, balanceLists;
    private BalanceDetailBean.BalanceDetail balanceDetail;
    /**
     * total is overwritten by whichever of getBalanceList or getBondDetail succeeded last, so it
     * only matches the list that was loaded most recently. code keeps the last error code; most
     * success paths do not reset it.
     */
    private int total = 0, code;
    private OrderInfo orderInfo;
    /**
     * Both bond lists start empty, so getBondList returns an empty list rather than null before
     * any load.
     */
    private List<BondBean.Bond> bondList = new ArrayList<>();
    private List<BondBean.Bond> newBondList = new ArrayList<>();




    @Override
    public void getBalance(final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"account/doQueryAccount")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        BalanceBean balanceBean = new Gson().fromJson(response.body(),BalanceBean.class);
                        // A code of 0 marks success. Only then is the cached balance replaced, so
                        // a failed query leaves the previous value readable.
                        if (balanceBean.getCode() == 0){
                            balance = balanceBean.getData();
                            listener.updateUi(balanceBean.getMsg());
                        }else {
                            code = balanceBean.getCode();
                            listener.onFail(balanceBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The network-failure path has no server message, so the listener gets a
                        // fixed text instead.
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public Double getBalance() {
        return balance;
    }

    @Override
    public void getBalanceList(int pageNum, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        // The page number is sent as text because the request map holds only strings. Page 1
        // restarts the accumulation below.
        map.put("pageNum", String.valueOf(pageNum));
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"account/doQueryAccountFlowList")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        BalanceListBean balanceListBean = new Gson().fromJson(response.body(),BalanceListBean.class);
                        if (balanceListBean.getCode() == 0){
                            balanceLists = balanceListBean.getData();
                            total = balanceListBean.getTotal();
                            // Page 1 makes the received list itself the accumulator. A later page
                            // is appended only while fewer records are held than total; for
                            // example, with total 25, page 3 is appended after 20 are held, but
                            // further pages are ignored once 25 are held. If nothing has been
                            // accumulated yet, the received page becomes the list.
                            if (pageNum == 1) {
                                newBalanceLists = balanceLists;
                            }else{
                                if (newBalanceLists != null && newBalanceLists.size() > 0){
                                    if (newBalanceLists.size() < total){
                                        newBalanceLists.addAll(balanceLists);
                                    }
                                }else{
                                    newBalanceLists = balanceLists;
                                }
                            }
                            listener.updateUi(balanceListBean.getMsg());
                        }else {
                            code = balanceListBean.getCode();
                            listener.onFail(balanceListBean.getMsg());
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
    public void getBalanceDetail(String dealId, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token",LoginUser.getInstance().getToken());
        // String.valueOf turns a null dealId into the text "null" instead of putting a null value
        // in the map.
        map.put("dealId", String.valueOf(dealId));

        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"account/doQueryAccountFlowDeal")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        BalanceDetailBean balanceDetailBean = new Gson().fromJson(response.body(),BalanceDetailBean.class);
                        if (balanceDetailBean.getCode() == 0){
                            // Each success replaces the detail, so getBalanceDetail returns the
                            // detail of the last dealId that loaded.
                            balanceDetail = balanceDetailBean.getData();
                            listener.updateUi(balanceDetailBean.getMsg());
                        }else {
                            code = balanceDetailBean.getCode();
                            listener.onFail(balanceDetailBean.getMsg());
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
    public List<BalanceListBean.BalanceList> getBalanceList() {
        // Returns the accumulated pages, or null if no page has loaded successfully yet.
        return newBalanceLists;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public BalanceDetailBean.BalanceDetail getBalanceDetail() {
        return balanceDetail;
    }

    @Override
    public void Recharge(String chageprice, String chageType, final OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("chargePrice", chageprice);
        map.put("chargeType", chageType);
        map.put("token",LoginUser.getInstance().getToken());
        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER + "account/doRecharge")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        // The response is read field by field rather than through a bean, and only
                        // code, msg and data are used. data is mapped to OrderInfo only on
                        // success.
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response.body());
                        JsonElement codeElement = element.getAsJsonObject().get("code");
                        JsonElement msgElement = element.getAsJsonObject().get("msg");
                        String msg = msgElement.getAsString();
                        // Here code is stored before the branch, so after a successful recharge
                        // getCode returns 0, unlike after the other requests.
                        code = codeElement.getAsInt();
                        if (codeElement.getAsInt() == 0) {
                            JsonElement dataElement = element.getAsJsonObject().get("data");
                            Gson gson = new Gson();
                            orderInfo = gson.fromJson(dataElement,OrderInfo.class);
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
    public OrderInfo getOrderInfo() {
        // Holds the order from the last successful recharge, or null if none has succeeded.
        return orderInfo;
    }

    @Override
    public void getBondDetail(final int pageNum, final OnDataCompletedListener listener) {

        Map<String,String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pageNum));
        map.put("token",LoginUser.getInstance().getToken());

        String json = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"myWallet/getMyBond")
                .tag(this)
                .headers("env","dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        LogUtils.e(response.body());
                        BondBean bondBean = new Gson().fromJson(response.body(),BondBean.class);
                        if (bondBean.getCode() == 0){
                            bondList = bondBean.getData();
                            total = bondBean.getTotal();
                            // Uses the same paging rule as getBalanceList and writes the same
                            // total field.
                            if (pageNum == 1){
                                newBondList = bondList;
                            }else{
                                // No null test is needed before the first load because newBondList
                                // starts as an empty list.
                                if (newBondList.size() > 0){
                                    if (newBondList.size() < total){
                                        newBondList.addAll(bondList);
                                    }
                                }else{
                                    newBondList = bondList;
                                }
                            }

                            listener.updateUi(bondBean.getMsg());
                        }else{
                            code = bondBean.getCode();
                            listener.onFail(bondBean.getMsg());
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
    public List<BondBean.Bond> getBondList() {
        // Returns the accumulated bond pages.
        return newBondList;
    }

    @Override
    public int getCode() {
        // The last stored server code. Network errors never set it.
        return code;
    }
}
