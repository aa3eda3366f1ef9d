/*
 * Declares the auction data operations that screens call: listing and searching auctions and
 * previews, reading field, celebrity and commodity details, bidding and proxy bids, paying bonds,
 * and managing auction and celebrity orders, refunds, logistics and SMS codes. Every method that
 * takes an OnDataCompletedListener returns void, so callers get its outcome only through that
 * callback. The no-argument getters take no input, so whatever they return must come from state
 * the implementation keeps. The interface itself fixes no order between the requests and the
 * getters.
 */
package com.torvavik.artstation.main.auction.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionBondDetailBean;
import com.torvavik.artstation.main.auction.bean.AuctionDetail;
import com.torvavik.artstation.main.auction.bean.AuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.AuctionFieldListBean;
import com.torvavik.artstation.main.auction.bean.AuctionList;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.CelebrityFieldListBean;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;
import com.torvavik.artstation.main.auction.bean.ForwardDeliveryBean;
import com.torvavik.artstation.main.auction.bean.PreviewAuctionFieldInfoBean;
import com.torvavik.artstation.main.auction.bean.submitAuctionLogistics;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderBean;
import com.torvavik.artstation.main.mine.auction.bean.AuctionOrderRefundInfoBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityAuctionOrderBean;
import com.torvavik.artstation.main.mine.celebrity.bean.CelebrityOrderDetailBean;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.shopping.bean.OrderInfo;
import com.torvavik.artstation.main.shopping.bean.Payment;

import java.util.List;

public interface AuctionModel {

    /**
     * Both list requests page by an int page number and return nothing directly, so results reach
     * the caller only through the listener.
     */
    void getAuctionList(final int page, final OnDataCompletedListener onDataCompletedListener);
    void getPreviewList(final int page, final OnDataCompletedListener onDataCompletedListener);

    /**
     * Overloads the request of the same name; without arguments it returns a list instead of
     * starting a request, so what fills that list is up to the implementation.
     */
    List<AuctionList> getAuctionList();

    void getCelebrityDetail(String celebrity_id, OnDataCompletedListener onDataCompletedListener);
    /**
     * Overload that adds an auction_id before the celebrity_id; the two overloads share one name,
     * so callers choose one by argument count.
     */
    void getCelebrityDetail(String auction_id, String celebrity_id, OnDataCompletedListener onDataCompletedListener);
    CommodityDetail getCommodityDetail();

    void getSearchAuctionList(int page, String status, String keyword, OnDataCompletedListener onDataCompletedListener);
    /**
     * Takes no id of its own, so which preview it fetches depends on state the implementation
     * already holds.
     */
    void getAuctionPreviewDetail(OnDataCompletedListener onDataCompletedListener);

    AuctionDetail getAuctionDetail();

    /**
     * Same name as the AuctionDetail getter above; the two differ only in parameters and return
     * type.
     */
    void getAuctionDetail(final String auction_id, final OnDataCompletedListener onDataCompletedListener);

    /**
     * These getters return the nested types declared inside their Bean classes, not the Bean
     * wrappers themselves.
     */
    AuctionFieldInfoBean.AuctionFieldInfo getAuctionFieldInfo();
    PreviewAuctionFieldInfoBean.PreviewAuctionFieldInfo getPreviewAuctionFieldInfo();
    CelebrityFieldInfoBean.CelebrityFieldInfo getCelebrityFieldInfo();

    void getAuctionFieldInfo(final String auction_id, OnDataCompletedListener onDataCompletedListener);
    void getPreviewAuctionFieldInfo(final String auction_id, OnDataCompletedListener onDataCompletedListener);
    /**
     * Both celebrity field requests take an order_id alongside the celebrity or preview id.
     */
    void getCelebrityFieldInfo(final String celebrity_id, final String order_id, final OnDataCompletedListener onDataCompletedListener);
    void getPreviewCelebrityFieldInfo(final String preview_id, final String order_id, final OnDataCompletedListener onDataCompletedListener);

    /**
     * The bid price is passed as a String, as is every price and amount parameter in this
     * interface.
     */
    void offer(String price, final String auction_id, final OnDataCompletedListener onDataCompletedListener);

    /**
     * A status string filters the field list alongside the page number.
     */
    void getAuctionFieldList(String auction_id, int page, final String status, final OnDataCompletedListener onDataCompletedListener);

    void getCelebrityFieldList(String celebrity_id, int page, OnDataCompletedListener onDataCompletedListener);

    List<AuctionFieldListBean.AuctionFieldList> getAuctionFieldList();
    /**
     * Its name leaves out the word Field, although it returns the celebrity field list type.
     */
    List<CelebrityFieldListBean.CelebrityFieldList> getCelebrityList();

    Payment getPayment();

    AuctionBondDetailBean.AuctionBondDetail getAuctionBondDetail();

    void getPaymentAuctionBondDetail(String processId, final OnDataCompletedListener onDataCompletedListener);
    void paymentAuctionBond(String price, final String auction_id, final OnDataCompletedListener onDataCompletedListener);
    /**
     * Unlike paymentAuctionBond, this takes a payType and an orderId in addition to the price and
     * auction_id.
     */
    void paymentAuctionBondAfter(String price, String payType, final String auction_id, final String orderId, final OnDataCompletedListener onDataCompletedListener);

    /**
     * Plain int values with no parameters; as with the other getters, what they hold is set by the
     * implementation.
     */
    int getCode();
    int getTotal();

    void getPreviewOrderDetail(String orderId, final OnDataCompletedListener onDataCompletedListener);

    void submitPreviewOrder(String name, String phone, String address, String providesInv, String id, String shopId, final OnDataCompletedListener onDataCompletedListener);

    void getAuctionOrderList(String status, int page, final OnDataCompletedListener onDataCompletedListener);

    List<AuctionOrderBean.AuctionOrder> getAuctionOrderList();

    void getAuctionOrderDetail(final String type, String orderId, final OnDataCompletedListener onDataCompletedListener);
    AuctionOrderDetailBean.AuctionOrderDetail getAuctionOrderDetail();

    void confirm(String orderId, final OnDataCompletedListener onDataCompletedListener);
    void urge(final String orderId, String describe, final OnDataCompletedListener onDataCompletedListener);

    OrderInfo getOrderInfo();

    void cancelAuctionOrder(String ordeerId, final OnDataCompletedListener onDataCompletedListener);

    void deleteAuctionOrder(String id, final OnDataCompletedListener onDataCompletedListener);

    /**
     * Fully qualified because the AuctionOrderDetailBean imported above comes from the
     * auction.bean package, while this return type comes from mine.auction.bean.
     */
    com.torvavik.artstation.main.mine.auction.bean.AuctionOrderDetailBean.AuctionOrderDetail getOrderDetail();

    void closeAuctionRefund(final String id, final String status, final OnDataCompletedListener onDataCompletedListener);

    AuctionOrderRefundInfoBean.AuctionOrderRefundInfo getAuctionOrderRefundInfo();

    void getRefundAuctionInfo(final String reason, final String orderId, final OnDataCompletedListener onDataCompletedListener);

    /**
     * Takes eight parameters in a fixed order, seven of them Strings, so arguments passed in the
     * wrong order still compile.
     */
    void submitAuctionRefundInfo(final String reason, String remark, String amount, String orderId, String status, String userId, String phone, final OnDataCompletedListener onDataCompletedListener);

    /**
     * The first parameter has the same name as its type, submitAuctionLogistics.
     */
    void submitAuctionRefundApply(submitAuctionLogistics submitAuctionLogistics, String orderId, final OnDataCompletedListener onDataCompletedListener);

    void changeOrderPayPrice(String orderId, String status, String price, final OnDataCompletedListener onDataCompletedListener);

    ForwardDeliveryBean.ForwardDelivery getForwardDelivery();

    CelebrityOrderDetailBean getCelebrityOrderDetailBean();

    void getCelebrityAuctionOrderList(String orderId, int page, OnDataCompletedListener onDataCompletedListener);

    List<CelebrityAuctionOrderBean.CelebrityAuctionOrder> getCelebrityAuctionOrderList();

    void confirmCelebrityOrder(String orderId, OnDataCompletedListener onDataCompletedListener);

    void deleteCelebrityOrder(String orderId, OnDataCompletedListener onDataCompletedListener);

    void cancelCelebrityOrder(String orderId, OnDataCompletedListener onDataCompletedListener);

    /**
     * Unlike sendFieldSms, this takes a code in addition to the telephone, area code and order_id.
     */
    void sendAuctionSms(String telephone, String areCode, String order_id, String code, OnDataCompletedListener onDataCompletedListener);

    void submitAuctionNoPayOrder(final String telephone, String order_id, String code, String price, String signature, final OnDataCompletedListener onDataCompletedListener);

    List<ExpressInfoBean.ExpressInfo> getExpressInfo();

    void getAuctionOrderExpress(String ordeerId, final OnDataCompletedListener onDataCompletedListener);

    void sendFieldSms(String telephone, String areCode, String order_id, final OnDataCompletedListener onDataCompletedListener);
    void entrust(String price, String auction_id, final OnDataCompletedListener onDataCompletedListener);
    /**
     * Takes only the auction_id, while entrust also takes a price.
     */
    void canelProxyBid(String auction_id, final OnDataCompletedListener onDataCompletedListener);
    /**
     * Same parameter shape as offer and entrust, with a celebrity_id in place of auction_id.
     */
    void famousOffer(String price, String celebrity_id, final OnDataCompletedListener onDataCompletedListener);
    void famousProxy(String price, String celebrity_id, final OnDataCompletedListener onDataCompletedListener);
}
