/*
 * Declares the data operations behind the appraisal screens: finding experts, reading an expert's
 * detail and fee, choosing collections and coupons, submitting and paying for an order, following
 * orders and refunds, and listing records and sending them to auction or pledge. Its signatures
 * pair each void request taking an OnDataCompletedListener with a no-argument getter whose return
 * type matches that request's data, such as getExpertList with getExpertInfoList and getTotal. The
 * requests return nothing themselves, so a caller reads results only through those getters, with
 * getCode declared alongside as an int.
 */
package com.torvavik.artstation.main.appraisal.mode;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.bean.RecordBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalOrderDetailBean;
import com.torvavik.artstation.main.mine.appraisal.bean.AppraisalRefundInfoBean;
import com.torvavik.artstation.main.mine.appraisal.bean.RefundDetailBean;
import com.torvavik.artstation.main.shopping.bean.Collection;
import com.torvavik.artstation.main.shopping.bean.CostBean;
import com.torvavik.artstation.main.shopping.bean.Coupon;
import com.torvavik.artstation.main.shopping.bean.ExpertDetailBean;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.torvavik.artstation.main.shopping.bean.ExpertOrderBean;
import com.torvavik.artstation.main.shopping.bean.Payment;

import java.util.List;

public interface AppraisalModel {

    void getExpertList(String keyword, String order, int page, OnDataCompletedListener listener);

    List<ExpertInfo> getExpertInfoList();

    int getTotal();

    void getExpertDetail(String id, OnDataCompletedListener listener);

    ExpertDetailBean.ExpertDetail getExpertDetail();

    int getCode();

    /**
     * Shares its name with the listener-taking request below; the overloads differ only by that
     * argument.
     */
    List<Collection> getCollectionList();

    void getCollectionList(OnDataCompletedListener listener);

    List<Coupon> getCouponList();

    void getCouponList(int page, OnDataCompletedListener listener);

    void getAppraisalCost(String id, OnDataCompletedListener listener);

    CostBean.Cost getCost();

    /**
     * All seven values are Strings, so arguments are matched only by position and swapping two
     * still compiles.
     */
    void submit(String customerId, String contactName, String contactPhone, String expressId, String payType, String reviewType,
                String expertId, OnDataCompletedListener listener);

    Payment getPayment();

    void getApprasialOrderList(int status,OnDataCompletedListener listener);

    List<AppraisalOrderBean.Order> getOrderList();

    void closeOrderInfo(String id, OnDataCompletedListener listener);

    void getRefundOrderInfo(String id, OnDataCompletedListener listener);

    void getApprasialOrderDetail(String id, OnDataCompletedListener listener);

    AppraisalOrderDetailBean.AppraisalOrderDetail getOrderDetail();

    void getExpertOrderReport(String id, OnDataCompletedListener listener);

    ExpertOrderBean.ExpertOrder getExpertOrder();

    AppraisalRefundInfoBean.AppraisalRefundInfo getAppraisalRefundInfo();

    void submitApplyRefund(String id, OnDataCompletedListener listener);

    void getRefundDetail(String id, OnDataCompletedListener listener);

    RefundDetailBean.RefundDetail getRefundDetail();

    /**
     * Unlike getExpertList this request takes no page number, and getTotalRecord rather than
     * getTotal is the count declared beside its list.
     */
    void getRecord(int status, String keyword, OnDataCompletedListener listener);

    List<RecordBean.Record> getRecordList();

    int getTotalRecord();

    void submitSendShoot(String name, String code, String phone, String[] address, String time, String remark, String type, String id, OnDataCompletedListener listener);

    /**
     * Takes the same arguments as submitSendShoot in the same order, minus the time.
     */
    void submitPledge(String name, String code, String phone, String[] address, String remark, String type, String id, OnDataCompletedListener listener);
}
