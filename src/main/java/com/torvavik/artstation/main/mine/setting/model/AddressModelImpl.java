/*
 * Calls the address endpoints of the API server through OkGo. Each POST sends a JSON body that
 * carries the logged-in user's token and an "env" header. Results come back through
 * OnDataCompletedListener: updateUi with the server msg when code is 0, onFail with msg for any
 * other code, and onFail with a fixed network message when the transport fails. Two results are
 * kept in fields instead of being handed to the listener: the fetched address list, read through
 * getAddressList(), and the id returned by a save, read through getAddrId(). Both should be read
 * only after updateUi has fired. Each request is tagged with this instance, so OkGo can cancel
 * them by that tag.
 */
package com.torvavik.artstation.main.mine.setting.model;

import android.text.TextUtils;

import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.coupon.bean.CommonBean;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.mine.setting.bean.AddressCommonBean;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressModelImpl implements AddressModel {

    /**
     * Holds the data value from the most recent successful save. It stays 0 until one succeeds.
     */
    private int addressId;
    /**
     * Holds the list from the most recent successful fetch. It is null before the first one.
     */
    private List<AddressBean.Address> addressList;

    /**
     * Sends a GET with no token or body and only logs the response text.
     */
    @Override
    public void getArea(OnDataCompletedListener listener) {
        OkGo.<String>get(Constant.API_SERVER+"common/getArea")
                .tag(this)
                .headers("env","dev")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                    }
                });
    }

    @Override
    public void setDefaultAddress(String addrId, OnDataCompletedListener listener) {
        // The body is a JSON object with addrId and token.
        Map<String, String> map = new HashMap<>();
        map.put("addrId",addrId);
        map.put("token", LoginUser.getInstance().getToken());
        String param = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"artUserAddr/doSetDefaultAddr")
                .tag(this)
                .headers("env","dev")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        // A code of 0 means success; the server's msg is passed on either way.
                        if (commonBean.getCode()==0){
                            listener.updateUi(commonBean.getMsg());
                        }else {
                            listener.onFail(commonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The superclass handler runs first, then the caller gets a fixed
                        // network-error message in place of any server text.
                        super.onError(response);
                        listener.onFail("请检查网络连接");
                    }
                });
    }

    @Override
    public void saveAddress(String addrId, String address, String cityCode, String cityName, String contactName, String contactPhone, String defaultFlag, String districtCode, String districtName, String provinceCode, String provinceName, OnDataCompletedListener listener) {
        String url = "artUserAddr/doSaveAddr";
        Map<String, String> map = new HashMap<>();
        // An empty or null addrId selects the create endpoint and leaves addrId out of the body.
        // Any other value selects the update endpoint and sends it. For example, "12" posts to
        // doUpdateAddr with addrId "12", while "" posts to doSaveAddr.
        if (!TextUtils.isEmpty(addrId)){
            map.put("addrId",String.valueOf(addrId));
            url = "artUserAddr/doUpdateAddr";
        }
        map.put("address",address);
        map.put("cityCode",cityCode);
        map.put("cityName",cityName);
        map.put("contactName",contactName);
        map.put("contactPhone",contactPhone);
        map.put("defaultFlag",defaultFlag);
        map.put("districtCode",districtCode);
        map.put("districtName",districtName);
        map.put("provinceCode",provinceCode);
        map.put("provinceName",provinceName);
        map.put("token", LoginUser.getInstance().getToken());
        String param = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+url)
                .tag(this)
                .headers("env","dev")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        AddressCommonBean addressCommonBean = new Gson().fromJson(response.body(), AddressCommonBean.class);
                        if (addressCommonBean.getCode()==0){
                            // The data field of the reply is kept as the saved address id before
                            // the listener is told, so getAddrId() already returns it inside
                            // updateUi.
                            addressId = addressCommonBean.getData();
                            listener.updateUi(addressCommonBean.getMsg());
                        }else {
                            listener.onFail(addressCommonBean.getMsg());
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
    public void getAddressList(OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.getInstance().getToken());
        String param = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"artUserAddr/doGetAddr")
                .tag(this)
                .headers("env","dev")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e(response.body());
                        AddressBean addressBean = new Gson().fromJson(response.body(), AddressBean.class);
                        if (addressBean.getCode()==0){
                            List<AddressBean.Address> addressList = addressBean.getData();
                            // The qualified name is needed because the local variable has the same
                            // name as the field; without it the field would never be set.
                            AddressModelImpl.this.addressList = addressList;
                            listener.updateUi(addressBean.getMsg());
                        }else {
                            listener.onFail(addressBean.getMsg());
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
     * Returns the list kept by the last successful fetch, or null if no fetch has succeeded. It
     * does not make a request.
     */
    @Override
    public List<AddressBean.Address> getAddressList() {
        return addressList;
    }

    /**
     * Posts addrId and token to the delete endpoint and reports the server's code and msg in the
     * same way as setDefaultAddress.
     */
    @Override
    public void deleteAddress(String addrId, OnDataCompletedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("addrId",addrId);
        map.put("token", LoginUser.getInstance().getToken());
        String param = GsonUtils.toJson(map);
        OkGo.<String>post(Constant.API_SERVER+"artUserAddr/doDelAddr")
                .tag(this)
                .headers("env","dev")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonBean commonBean = new Gson().fromJson(response.body(), CommonBean.class);
                        if (commonBean.getCode()==0){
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
    public int getAddrId() {
        return addressId;
    }
}
