package com.torvavik.artstation.main.mine.setting.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;

import java.util.List;

/**
 * Address requests. Results come back through the listener; the list and the saved id are read
 * afterwards with the getters.
 */
public interface AddressModel {
    void getArea(OnDataCompletedListener listener);

    void setDefaultAddress(String addrId, OnDataCompletedListener listener);

    /**
     * An empty addrId saves a new address, otherwise the address with that id is updated.
     */
    void saveAddress(String addrId, String address, String cityCode, String cityName, String contactName, String contactPhone, String defaultFlag, String districtCode, String districtName, String provinceCode, String provinceName, OnDataCompletedListener listener);

    void getAddressList(OnDataCompletedListener listener);

    List<AddressBean.Address> getAddressList();

    void deleteAddress(String addrId, OnDataCompletedListener listener);

    int getAddrId();
}
