/*
 * Contract for a customer-service model: submit a customer request, fetch the hotline through a
 * listener, then read the cached number.
 */
package com.torvavik.artstation.main.mine.service.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.service.bean.Customer;

public interface CustomerModel {
    void submit(Customer customer, OnDataCompletedListener onDataCompletedListenerb);

    String getTelephones();

    void getTelephone(OnDataCompletedListener onDataCompletedListener);

}
