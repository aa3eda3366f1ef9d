/*
 * Contract for submitting a withdrawal: getWithdrawal sends the request and notifies the listener,
 * and after that getData returns the withdrawal data from the response.
 */
package com.torvavik.artstation.main.mine.wallet.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.wallet.bean.WithdrawalBean;

public interface WithdrawalModel {

    /**
     * 提现
     * @param listener
     */
    void getWithdrawal(String extPrice, String payType, String payeeAccount, String payeeAccountAgain, OnDataCompletedListener listener);

    /**
     * 数据
     * @return
     */
    WithdrawalBean.Withdrawal getData();
}
