package com.torvavik.artstation.main.shopping.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.CommodityDetail;
import com.torvavik.artstation.main.mine.shopping.bean.ExpressInfoBean;
import com.torvavik.artstation.main.mine.shopping.bean.ReturnGoodsBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderDetailBean;
import com.torvavik.artstation.main.mine.shopping.bean.ShoppingOrderRefundInfoBean;
import com.torvavik.artstation.main.shopping.bean.Banners;
import com.torvavik.artstation.main.shopping.bean.CategoryVoListElement;
import com.torvavik.artstation.main.shopping.bean.CelebrityBean;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.bean.Recommend;
import com.torvavik.artstation.main.shopping.bean.Recommend2;
import com.torvavik.artstation.main.shopping.bean.submitGoodsLogistics;

import java.util.ArrayList;
import java.util.List;

public interface ShoppingModel {

    void getHomeData(String token, OnDataCompletedListener listener);

    int getCode();

    List<Banners> getBannerList();

    List<Goods> getGoodsList();

    ArrayList<Recommend> getRecommendList();

    ArrayList<Recommend2> getRecommendList2();

    ArrayList<CategoryVoListElement> getCategoryVoListElementList();

    List<CelebrityBean.Celebrity> getCelebrityList();

    void getCelebrityList(int pageNum, String searchField, OnDataCompletedListener listener);

    void getSearchCelebrityList(String classifyId, int pageSize, OnDataCompletedListener listener);

    /**
     * 查询商品分类
     * @param pageNum
     * @param classifyId
     * @param listener
     */
    void getGoodsClassificationList(int pageNum, String classifyId,String searchField, String orderBy, OnDataCompletedListener listener);

    void getSearchGoodsList(String classifyId, int pageSize, OnDataCompletedListener listener);

    List<Goods> getGoodsClassificationList();

    void getGoodsDetail(String goodsId, OnDataCompletedListener listener);

    CommodityDetail getCommodityDetail();

    int getTotal();

    /**
     * 立即购买
     */
    void buyGoods(String goodsId, String buyType, String token, OnDataCompletedListener listener);

    Payment getPayment();

    OrderDetailBean.OrderDetail getOrderDetail();


    /**
     * 提交订单
     * @param goodsId
     * @param goodsSpecId
     * @param buyNum
     * @param receiveId
     * @param couponId
     * @param buyerNote
     * @param listener
     */
    void submitGoodsOrder(String goodsId, String goodsSpecId, String buyNum, String receiveId, String couponId, String buyerNote, OnDataCompletedListener listener);

    String getDeviceId();

    void submitGoodsOrder(String goodsId, OnDataCompletedListener listener);

    /**
     * 加入购物车
     * @param goodsId
     * @param cartType
     * @param token
     * @param listener
     */
    void addCart(String goodsId, int cartType, String token, String specId, OnDataCompletedListener listener);


//    订单

    /**
     * 订单列表
     * @param statusFlag
     * @param pageNum
     * @param listener
     */
    void getGoodsOrderList(String statusFlag, int pageNum, OnDataCompletedListener listener);

    List<ShoppingOrderBean.ShoppingOrder> getGoodsOrderList();

    /**
     * 订单详情
     * @param orderNo
     * @param listener
     */
    void getGoodsOrderDetail(String orderNo, OnDataCompletedListener listener);

    ShoppingOrderDetailBean.ShoppingOrderDetail getGoodsOrderDetail();

    /**
     * 物流信息
     * @param orderNo
     * @param receiveNo
     * @param listener
     */
    void getGoodsOrderExpress(String orderNo, String receiveNo, OnDataCompletedListener listener);

    List<ExpressInfoBean.ExpressInfo> getExpressInfo();

    /**
     * 取消订单
     * @param orderNo
     * @param listener
     */
    void cancelGoodsOrder(String orderNo, OnDataCompletedListener listener);

    /**
     * 删除订单
     * @param orderNo
     * @param listener
     */
    void deleteGoodsOrder(String orderNo, OnDataCompletedListener listener);

    /**
     * 查询退货退款详情
     * @param orderNo
     * @param listener
     */
    void getRefundGoodsInfo(String orderNo, OnDataCompletedListener listener);

    ShoppingOrderRefundInfoBean.ShoppingOrderRefundInfo getRefundGoodsInfo();

    /**
     * 修改退货数量
     * @param orderNo
     * @param refundNum
     * @param listener
     */
    void changeGoodsRefundNum(String orderNo, String refundNum, OnDataCompletedListener listener);

    /**
     * 关闭退货申请
     * @param orderNo
     * @param listener
     */
    void clsoeGoodsOrderRefund(String orderNo, OnDataCompletedListener listener);

    /**
     * 提交退货退款申请
     * @param orderNo
     * @param type
     * @param reasonId
     * @param backDesc
     * @param backPrice
     * @param images
     * @param listener
     */
    void submitGoodsRefund(String orderNo, String reasonId, String type, String backDesc, String backPrice, String token, String images, OnDataCompletedListener listener);

    /**
     * 查询退货地址
     * @param listener
     */
    void getReturnGoodsAddress(OnDataCompletedListener listener);

    ReturnGoodsBean.ReturnGoods getReturnGoods();

    /**
     * 提交物流信息
     * @param data
     * @param listener
     */
    void submitGoodsRefundApply(submitGoodsLogistics data, OnDataCompletedListener listener);

    /**
     * 确认收货
     * @param orderNo
     * @param listener
     */
    void confirm(String orderNo, OnDataCompletedListener listener);

    void urge(String orderNo, String note, OnDataCompletedListener listener);

    /**
     * 修改订单优惠券
     * @param orderNo
     * @param addressId
     * @param couponId
     * @param listener
     */
    void changeGoodsCoupon(String orderNo, String addressId, String couponId, OnDataCompletedListener listener);

}
