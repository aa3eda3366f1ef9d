/*
 * Declares the data operations behind the art-score screens. Each void method takes an
 * OnDataCompletedListener and reports back later through updateUi or onFail. Six of the eight void
 * methods have a getter that returns what their last successful call stored. Callers have to wait
 * for updateUi before reading that getter, because until then it still holds the previous result.
 */
package com.torvavik.artstation.main.mine.gold.model;

import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldDetailedBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldExchangeInfoBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductDetailBean;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldRecordBean;

import java.util.List;

public interface ArtGoldModel {
    //获取用户艺术值
    void getIntegralInfo(OnDataCompletedListener listener);
    //获取艺术值产品类型列表
    void getProductList(int pageNum, OnDataCompletedListener listener);

    /**
     * Returns the products accumulated across all getProductList pages loaded so far.
     */
    List<ArtGoldProductBean.ArtGoldProduct> getArtGoldProduct();

    //获取产品详情
    void getProductDetail(String productId, OnDataCompletedListener listener);

    ArtGoldProductDetailBean.ArtGoldProductDetail getArtGoldProductDetail();

    //查询艺术值收入明细列表
    void getArtGoldDetailList(int pageNum, OnDataCompletedListener listener);

    List<ArtGoldDetailedBean.ArtGoldDetailed> getArtGoldDetailed();


    //查询艺术值消费明细列表
    void getArtGoldRecordList(int pageNum, OnDataCompletedListener listener);

    List<ArtGoldRecordBean.ArtGoldRecord> getArtGoldRecord();

    /**
     * Item count shared by the three paged list requests, taken from whichever of them succeeded
     * last.
     */
    int getTotal();

    //查询艺术值转账详情
    void getArtGoldDetail(String dealId, OnDataCompletedListener listener);

    ArtGoldDetailBean.ArtGoldDetail getArtGoldDetail();

    //进行艺术值转账
    void transferArtGold(String turnScore, String userPhone, String smsCode, OnDataCompletedListener listener);

    /**
     * Places an exchange for a product with an address and a score total. The outcome is read
     * afterwards with getArtGoldExchangeInfo.
     */
    void exchange(String productId, String addrId, String orderTotalScore, OnDataCompletedListener listener);

    ArtGoldExchangeInfoBean.ArtGoldExchangeInfo getArtGoldExchangeInfo();
}
