package com.torvavik.artstation.main.mine.wallet.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceDetailBean;
import com.torvavik.artstation.main.mine.wallet.bean.BalanceListBean;
import com.torvavik.artstation.main.mine.wallet.bean.BondBean;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;

import java.util.List;

/**
 * Wallet data model. Each request method stores its result in the model and then calls
 * listener.updateUi; the matching getter returns that stored value. Read the getters from
 * updateUi, since before the first success they hold their starting value.
 */
public interface BalanceModel {

    /**
     * 网络请求我的余额
     * @param listener
     */
    void getBalance(OnDataCompletedListener listener);

    /**
     * 获取我的余额
     * @return
     */
    Double getBalance();

    /**
     * 获取余额记录列表
     * @param pageNum
     * @param listener
     */
    void getBalanceList(int pageNum, OnDataCompletedListener listener);

    /**
     * 网络请求余额记录详情
     * @param listener
     */
    void getBalanceDetail(String dealId, OnDataCompletedListener listener);

    /**
     * 我的余额列表
     * @return
     */
    List<BalanceListBean.BalanceList> getBalanceList();

    /**
     * 余额记录返回总条数
     * @return
     */
    int getTotal();

    /**
     * 余额记录详情
     * @return
     */
    BalanceDetailBean.BalanceDetail getBalanceDetail();


    /**
     * 充值
     * @param listener
     */
    void Recharge(String chageprice, String chageType, OnDataCompletedListener listener);


    /**
     * 充值以后返回的order信息
     * @return
     */
    OrderInfo getOrderInfo();


    /**
     * 获取我的保证金记录
     * @param listener
     */
    void getBondDetail(int pageNum, OnDataCompletedListener listener);

    /**
     * 获取保证金记录
     * @return
     */
    List<BondBean.Bond> getBondList();


    /**
     * 异常
     * @return
     */
    int getCode();
}
