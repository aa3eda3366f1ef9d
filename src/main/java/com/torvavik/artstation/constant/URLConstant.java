/*
 * Holds the HTTP endpoint paths the client calls, as string constants grouped by feature: account,
 * login, auctions, famous-artist sessions, coupons, membership, goods, cart, orders, after-sales
 * service and delivery addresses. Two constants hold base server URLs ending in a slash. Every
 * other constant except two is a relative path with no leading slash, which the calling code
 * appends to a base URL. The two exceptions are already joined to CUSTOMER_SERVER and so are
 * absolute. Every field is a static final String with a constant initializer, so the compiler
 * inlines the values into the classes that read them; after changing a value, recompile every
 * class that uses it, not just this one.
 */
package com.torvavik.artstation.constant;

/**
 * Declares no instance fields or methods; each value is reached as a static field of the class.
 */
public class URLConstant {

    //     服务器地址
    public static final String CUSTOMER_SERVER = "http://203.0.113.1:80/";
    /**
     * Both server constants end in "/", so a relative path below can be concatenated directly. For
     * example, CUSTOMER_SERVER + "user/getUserInfo" leaves exactly one slash between the host part
     * and the path; a path written with a leading slash would produce a double slash instead.
     */
    public static final String YRF_SERVER = "http://203.0.113.2:80/";

    //     公共接口
    public static final String SEND_REGISTER_CODE = "user/doSendRegistMsgCode";//发送注册验证码
    /**
     * Paths in this group and the ones below carry no leading slash; they are relative to
     * whichever server base the caller prepends.
     */
    public static final String UPLOAD_FILE = "fileUpload/doUploadFile";//上传文件
    /**
     * Unlike its neighbours, this value already includes CUSTOMER_SERVER, so prepending a base URL
     * to it again would repeat the host. The concatenation of two constants is itself a constant
     * expression, so it is still inlined at compile time.
     */
    public static final String GET_USER_INFO = CUSTOMER_SERVER + "user/getUserInfo";//获取用户信息

    /**
     * Shares the "common/" prefix with AREA and RETURN_GOODS_ADDRESS near the end of the class.
     */
    public static final String GET_CUSTOMER_HOT_LINE = "common/getCustomerHotLine";//客服热线

    //     登录/注销
    public static final String LOGIN = "login/doLogin";//登录
    public static final String REGISTER = "user/doRegister";//注册
    public static final String FORGET_PASS = "user/doForgetPass";//忘记密码
    /**
     * The login-password reset code goes through the user/ prefix. SEND_PAY_PASS_CODE uses the
     * same final segment, doSendForgetMsgCode, under account/, so the prefix is the only thing
     * that tells the two endpoints apart.
     */
    public static final String SEND_FORGET_CODE = "user/doSendForgetMsgCode";//发送忘记密码的验证码
    public static final String MODIFY_PASS = "user/setUserPass";//修改登录密码
    public static final String MODIFY_PERSON_INFO = "user/setUserNameAndSex";//修改昵称和性别
    public static final String AUTHENTICATION_STATUS = "user/getUserSmrzStatus";//实名认证状态
    public static final String REAL_NAME_AUTHENTICATION = "user/setSmrz";//实名认证
    /**
     * LOGOUT lives under login/ while USER_CANCELLATION lives under user/; they are separate
     * endpoints and must not be merged.
     */
    public static final String LOGOUT = "login/doOut";//注销
    public static final String USER_CANCELLATION = "user/cancelAccount";//用户注销

    //     账户
    public static final String CHECK_PAY_PASS = "account/doCheckAccPayPass";//检查账户支付密码是否正确
    public static final String SET_PAY_PASS = "account/doSetAccPayPass";//设置支付密码
    public static final String SEND_PAY_PASS_CODE = "account/doSendForgetMsgCode";//发送支付密码验证码
    public static final String FORGET_PAY_PASS = "account/doForgetPayPass";//忘记支付密码验证短信是否正确
    public static final String UPDATE_PAY_PASS = "account/doUpdateAccPayPass";//更新支付密码
    public static final String IS_SET_PAY_PASS = "account/doQueryAccountIsSetPass";//查询是否设置支付密码
    /**
     * The constant names in this run say integral or gold, but all five paths share the artScore/
     * prefix; go by the path text, not the name, when matching an endpoint.
     */
    public static final String INTEGRAL_INFO = "artScore/doQueryArtScore";//艺积分信息
    public static final String ART_GOLD_DETAIL_LIST = "artScore/doGetArtScoreDealList";//艺积分交易明细列表
    public static final String ART_GOLD_DETAIL = "artScore/doGetArtScoreDealDetail";//艺积分交易明细详情
    public static final String ART_GOLD_RECORD_LIST = "artScore/doGetArtScoreExpendList";//我的艺金记录列表
    public static final String INTEGRAL_TRANSFER = "artScore/doArtScoreTurn";//艺积分转赠
    public static final String ACCOUNT_LIST = "account/doQueryAccountFlowList";//账户资金明细
    public static final String ACCOUNT_DERAIL = "account/doQueryAccountFlowDeal";//账户流水明细
    /**
     * Unlike the rest of its group, this path uses the myWallet/ prefix.
     */
    public static final String BOND = "myWallet/getMyBond";//我的保证金

    //   账户充值和提现
    public static final String ACCOUNT = "account/doQueryAccount";//我账户信息
    /**
     * RECHARGE and WITHDRAWL sit under account/, the same prefix as the ACCOUNT query above them.
     */
    public static final String RECHARGE = "account/doRecharge";//充值
    public static final String WITHDRAWL = "account/doWithdraw";//提现

    //    首页
    public static final String HOME = "shopIndex/index";//首页

    //    在线拍卖
    public static final String AUCTION_FIELD_LIST = "auctionFieldInfo/doGetAuctionFieldInfoList";//在线拍卖列表页数据
    /**
     * Auction paths are split between the auctionField/ prefix, for session-level data, and
     * auctionFieldInfo/, for item-level data; check the prefix before reusing a constant.
     */
    public static final String LOT_PREVIEW_LIST = "auctionField/doGetPreviewFieldList";//地方馆预展列表
    public static final String AUCTION_PREVIEW_FIELD_INFO = "auctionFieldInfo/doGetPreviewAuctionFieldInfo";//在线预展
    public static final String SAVE_CUSTOMER_SERVICE = "customerService/doSaveCustomerService";//专场预约提醒
    public static final String AUCTION_FIELD_INFO = "auctionFieldInfo/doGetAuctionFieldInfo";//拍卖专场实时拍卖页数据
    public static final String END_AUCTION_FIELD_INFO = "auctionFieldInfo/doGetEndAuctionFieldInfo";//拍卖专场结拍页数据
    public static final String AUCTION_DETAIL = "auctionField/doGetAuctionField";//在线拍卖专场详情
    public static final String AUCTION_SPECIAL_FIELD_LIST = "auctionField/doGetAuctionFieldList";//拍卖专场列表
    public static final String SEARCH_AUCTION_FIELD = "auctionField/doGetSearchAuctionField";//搜索拍卖专场
    public static final String AUCTION_SMS_REMIND = "fieldOperate/doSendAuctionInfoStartSms";//在线预展专场即将开拍发送短信
    public static final String AUCTION_END_SMS = "fieldOperate/doSendAuctionInfoEndSms";//在线拍卖专场结束通知
    public static final String PREVIEW_AUCTION_FIELD = "auctionField/doGetPreviewAuctionField";//预展专场
    /**
     * This final segment and the one on the next line are distinct strings, so swapping the two
     * constants changes which endpoint is called.
     */
    public static final String PAYMENT_AUCTION_BOND_DETAIL = "fieldOperate/payAuctionBodBefore";//支付保证金之前的详情
    public static final String PAYMENT_AUCTION_BOND = "fieldOperate/payAuctionBondBefore";//支付保证金之前
    public static final String PAYMENT_AUCTION_BOND_AFTER = "fieldOperate/payAuctionBondAfter";//支付保证金成功
    /**
     * Bidding, proxy bidding and proxy cancellation all sit under fieldOperate/. The famous-artist
     * group has its own offerPrice and proxyBid paths under famousFieldOperate/.
     */
    public static final String AUCTION_OFFER = "fieldOperate/offerPrice";//竞价
    /**
     * SMS paths come in two kinds: doSendAuctionInfo* paths, on the lines above, and doSendField*
     * paths, here and below. Each kind has its own start and end segment.
     */
    public static final String FIELD_SMS_REMIND = "fieldOperate/doSendFieldStartSms";//直播间拍卖专场即将开拍发送短信
    public static final String ENTRUST_OFFER = "fieldOperate/proxyBid";//委托出价
    public static final String FIELD_END_SMS = "fieldOperate/doSendFieldEndSms";//直播专场结束短信
    public static final String CANCEL_PROXY_BID = "fieldOperate/cancelProxyBid";//取消代理价

    //名家专场
    public static final String FAMOUS_FIELD_LIST = "famousField/doGetFamousFieldList";//名家专场列表
    /**
     * The search path differs from FAMOUS_FIELD_LIST only in its final segment; both use the
     * famousField/ prefix.
     */
    public static final String FAMOUS_FIELD_SEARCH ="famousField/doGetSearchFamousFieldList";//名家专场查询
    public static final String FAMOUS_FIELD_INFO = "famousFieldInfo/doGetFamousFieldInfoList";//名家专场
    public static final String FAMOUS_AUCTION_FIELD_INFO = "famousFieldInfo/doGetAuctionFieldInfo";//名家专场拍品信息
    public static final String FAMOUS_INFO_END_SMS = "famousFieldOperate/doSendFamousInfoEndSms";//名家专场结束出价短信提醒
    public static final String FAMOUS_FIELD_START_SMS = "famousFieldOperate/doSendFamousFieldStartSms";//名家专场开始出价短信提醒
    public static final String FAMOUS_OFFER_PRICE = "famousFieldOperate/offerPrice";//名家出价
    public static final String FAMOUS_FIELD_DETAIL = "famousField/doGetFamousField";//名家在线拍卖专场详情
    public static final String FAMOUS_FIELD_END_SMS = "famousFieldOperate/doSendFamousFieldEndSms";//名家在线拍卖专场结束短信通知
    /**
     * Collecting a famous-session item uses famousFieldInfo/, not the goodsColl/ prefix used by
     * COLLECTION and MY_COLLECTION.
     */
    public static final String DO_COLL_FAMOUS_INFO = "famousFieldInfo/doCollFamousInfo";//收藏/取消收藏藏品
    public static final String FAMOUS_PROXY_BID = "famousFieldOperate/proxyBid";//名家委托出价

    //无忧实拍
    public static final String EXPERT_LIST = "expOrder/getExpUser";//获取鉴定师列表
    /**
     * These two lookups use expOrder/, while the expert detail and report paths below use
     * expUser/.
     */
    public static final String COLLECTION_LIST = "expOrder/getExpCategory";//获取藏品类型
    public static final String EXPERT_USER_DETAIL = "expUser/getExpUserDetail";//获取专家详情
    public static final String EXPERT_ORDER_REPORT = "expUser/getExpOrderReport";//获取专家鉴定报告

    //    优惠券
    public static final String COUPON_INFO = "coupon/doGetCouponInfo";//优惠券
    public static final String REGISTER_COUPON_INFO = "coupon/doGetRegisterCouponInfo";//注册优惠券
    public static final String MY_COUPON_INFO = "coupon/doGetMyCouponInfo";//我的优惠券
    /**
     * Holds the same path as MY_COUPON_INFO on the line above, so both names reach one endpoint;
     * editing one without the other would split them.
     */
    public static final String MY_COUPON = "coupon/doGetMyCouponInfo";//领取的优惠券列表
    public static final String RECEIVE_COUPON = "coupon/doReceiveCoupon";//领取优惠券

    //会员
    public static final String APPLY_GOLD_MEMBER = "artUserCode/applyGoldMember";//申请成为会员
    public static final String WRITE_INVITE_CODE = "artUserCode/doWriteInviteCodeByRegist";//注册填写邀请码
    /**
     * This is the absolute form of the same path held by DO_FILL_IN_GOLD_INVITE_CODE below,
     * already prefixed with CUSTOMER_SERVER. Use it without a base URL, and the relative one with
     * a base URL.
     */
    public static final String ART_USER_CODE = CUSTOMER_SERVER + "artUserCode/doFillInGoldInviteCode";//通过邀请码关联上级
    public static final String DO_SUB_GOLD_CODE = "artUserCode/doSubGoldCode";//领取注册优惠券
    public static final String DO_FILL_IN_GOLD_INVITE_CODE = "artUserCode/doFillInGoldInviteCode";//通用填写邀请码


    //收藏
    public static final String PRODUCT_INFO = "productInfo/doGetProductInfo";//获取商品详情
    /**
     * Shares the collectionDeliveryInfo/ prefix with SUBMIT_SHOOT, while the product paths around
     * it use productInfo/.
     */
    public static final String RECORD = "collectionDeliveryInfo/getCollectionInfos";//获取收藏记录
    public static final String EXCHANGE = "productInfo/doExchange";//兑换商品
    /**
     * Pledge paths use collectionPledgeInfo/. The apply, submit and submit-by-order variants
     * differ only in their final segment.
     */
    public static final String PLEDGE_INFO_APPLY = "collectionPledgeInfo/toPledgeInfoApply";//质押申请
    public static final String SUBMIT_PLEDGE = "collectionPledgeInfo/doSavePledgeInfo";//提交质押
    public static final String SUBMIT_SHOOT = "collectionDeliveryInfo/doSaveCollectionInfo";//提交拍照
    public static final String SAVE_PLEDGE_INFO_ORDER = "collectionPledgeInfo/doSavePledgeInfoByOrder";//提交质押信息
    public static final String COLLECTION = "goodsColl/doCollGoods";//收藏/取消收藏
    public static final String PRODUCT_LIST = "productInfo/doGetProductList";//商品列表


    //商品
    public static final String GOODS_CLASSIFICATION = "goodsInfo/doGetGoodsListByCategory";//商品二级分类
    public static final String GOODS_INFO = "goodsInfo/doGetGoodsInfo";//商品详情
    /**
     * The add-to-cart path ends in doAddGoodsToCartNew, while ADD_CART_NUM in the cart group ends
     * in doAddGoodsToCart; they are different endpoints.
     */
    public static final String ADD_CART = "goodsCart/doAddGoodsToCartNew";//添加商品到购物车
    public static final String BUY_GOODS = "goodsOrder/buyGoods";//立即购买
    public static final String GOODS_LIST_SEARCH = "goodsInfo/doGetGoodsListBySearch";//商品列表模糊查询
    public static final String MY_COLLECTION = "goodsColl/doQueryColl";//我的收藏


    //新闻
    public static final String NEWS_LIST = "artNotice/getNoticeList";//新闻列表


    //购物车
    public static final String ADD_CART_NUM = "goodsCart/doAddGoodsToCart";//购物车加数量
    public static final String SUB_CART_NUM = "goodsCart/doSubGoodsToCart";//购物车数量减一
    public static final String DELETE_SINGLE_GODDS = "goodsCart/doDelByCartId";//删除购物车商品
    public static final String CART = "goodsCart/doQueryCart";//购物车列表
    public static final String CLEAR_CART = "goodsCart/doCleanCart";//清空购物车

    //艺术家馆收藏品
    public static final String GOODS_ORDER = "goodsOrder/submitGoodsOrder";//加入购物车生成订单
    /**
     * The goods-order paths share the goodsOrder/ prefix: submitGoodsOrder above, then
     * payGoodsOrderPrice, payGoodsOrderBefore and payGoodsOrderAfter here.
     */
    public static final String SUBMIT_GOODS_ORDER = "goodsOrder/payGoodsOrderPrice";//艺术家馆收藏品提交订单
    public static final String GOODS_ORDER_PAYMENT = "goodsOrder/payGoodsOrderBefore";//艺术家馆收藏品支付订单之前
    public static final String GOODS_ORDER_PAYMENT_CONFIRM = "goodsOrder/payGoodsOrderAfter";//艺术家馆收藏品支付成功
    public static final String GOODS_ORDER_LIST = "goodsOrder/getGoodsOrderList";//艺术家馆收藏品订单列表
    public static final String GOODS_ORDER_DETAIL = "goodsOrder/getGoodsOrderInfoByOrderNo";//艺术家馆收藏品订单详情
    /**
     * Each order family has its own getOrderExpress path under its own prefix; the auction and
     * famous-artist groups hold the others.
     */
    public static final String GOODS_ORDER_EXPRESS = "goodsOrder/getOrderExpress";//艺术家馆收藏品订单物流信息
    public static final String GOODS_CONFIRM_RECEIPT = "goodsOrder/goodsConfirmReceipt";//艺术家馆收藏品确认收货
    public static final String DELETE_GOODS_ORDER = "goodsOrder/deleteOrder";//艺术家馆收藏品删除订单
    public static final String CANCEL_GOODS_ORDER = "goodsOrder/cancelOrder";//艺术家馆收藏品取消订单
    public static final String URGE_ORDER = "goodsOrder/urgeOrder";//艺术家馆收藏品催单


    //代拍服务
    public static final String SUBMIT_APPRAISAL_INFO = "expOrder/submitExpOrder";//提交无忧实拍提交订单
    /**
     * The payment pair for this family uses payExpOrderBefore and payExpOrderAfter under
     * expOrder/, the same prefix as the expert lookups further up.
     */
    public static final String APPRAISAL_PAYMENT = "expOrder/payExpOrderBefore";//无忧实拍支付订单之前
    public static final String APPRAISAL_PAYMENT_CONFIRM = "expOrder/payExpOrderAfter";//无忧实拍支付成功
    public static final String APPRAISAL_ORDER_LIST = "expOrder/getExpOrderList";//代拍订单列表
    public static final String APPRAISAL_ORDER_DETAIL = "expOrder/getExpOrderInfo";//代拍订单详情
    public static final String CLOSE_ORDER_INFO = "expOrder/closeExpOrder";//代拍取消订单
    public static final String CHANGE_EXP_USER = "expOrder/changeExpUser";//代拍切换鉴定师

    //无忧实拍售后服务
    public static final String SUBMIT_APPRAISAL_REFUND_APPLY = "expOrderRefund/submitExpRefund";//申请售后
    /**
     * The refund paths for this family use expOrderRefund/, distinct from the auction, goods and
     * famous refund prefixes below.
     */
    public static final String REFUND_ORDER_INFO = "expOrderRefund/getRefundExpOrderInfo";//申请售后信息
    public static final String REFUND_DETAIL = "expOrderRefund/getExpRefundInfo";//售后详情

    //在线拍卖
    public static final String PREVIEW_ORDER = "auctionOrder/prePreviewOrder";//预展订单
    /**
     * Auction orders use the auctionOrder/ prefix throughout. Payment has a before path and an
     * after path, as in the other order families.
     */
    public static final String SUBMIT_PREVIEW_ORDER = "auctionOrder/submitPreviewOrder";//在线拍卖提交订单
    public static final String AUCTION_ORDER_PAYMENT_CONFIRM = "auctionOrder/payAuctionOrderAfter";//在线拍卖订单支付成功
    public static final String AUCTION_PAYMENT = "auctionOrder/payAuctionOrderBefore";//在线拍卖订单支付
    public static final String CANCEL_ORDER = "auctionOrder/cancelOrder";//在线拍卖取消订单
    public static final String AUCTION_CONFIRM_RECEIPT = "auctionOrder/auctionConfirmReceipt";//在线拍卖确认收货
    public static final String AUCTION_ORDER_LIST = "auctionOrder/getAuctionOrderList";//在线拍卖订单列表
    public static final String AUCTION_ORDER_DETAIL = "auctionOrder/getAuctionOrderInfoByOrderNo";//在线拍卖订单详情
    public static final String AUCTION_ORDER_EXPRESS = "auctionOrder/getOrderExpress";//在线拍卖订单物流信息
    /**
     * Recomputes the pay price under auctionOrder/; the famous-artist counterpart is
     * FAMOUS_CHANGE_ORDER_PAY_PRICE under famousFieldOrder/.
     */
    public static final String AUCTION_CHANGE_ORDER_PAY_PRICE = "auctionOrder/changeOrderPayPrice";//在线拍卖选择优惠券后重新计算实际支付金额
    public static final String SUBMIT_NO_PAY_ORDER = "auctionOrder/submitNoPayOrder";//在线拍卖提交到待付款
    public static final String DELETE_AUCTION_ORDER = "auctionOrder/deleteAuctionOrder";//删除线拍卖正常订单


    //在线拍卖（取消）售后服务
    public static final String SUBMIT_AUCTION_REFUND = "auctionOrderRefund/submitAuctionRefund";//申请售后
    /**
     * The auction after-sales group has submit, info, close and logistics paths; the goods and
     * famous-artist groups below follow the same four-step pattern with their own prefixes.
     */
    public static final String REFUND_AUCTION_INFO = "auctionOrderRefund/getRefundAuctionInfo";//申请售后信息
    public static final String CLOSE_AUCTION_REFUND = "auctionOrderRefund/closeAuctionRefund";//取消申请售后
    public static final String SUBMIT_AUCTION_LOGISTICS = "auctionOrderRefund/submitAuctionLogistics";//收货物流


    //艺术家馆收藏品售后服务
    public static final String SUBMIT_GOODS_REFUND = "goodsOrderRefund/submitGoodsRefund";//申请售后
    public static final String REFUND_GOODS_INFO = "goodsOrderRefund/getRefundGoodsInfo";//申请售后信息
    /**
     * Only the goods after-sales group has a path for changing the refund quantity.
     */
    public static final String CHANGE_GOODS_REFUND_NUM = "goodsOrderRefund/changeGoodsRefundNum";//修改申请售后数量
    public static final String CLOSE_GOODS_ORDER_REFUND = "goodsOrderRefund/closeGoodsOrderRefund";//取消申请售后
    public static final String SUBMIT_GOODS_LOGISTICS = "goodsOrderRefund/submitGoodsLogistics";//收货物流

    //名家专场订单
    public static final String SUBMIT_FAMOUS_GOODS_ORDER = "famousFieldOrder/submitFamousOrder";//名家提交订单
    public static final String FAMOUNS_FIELD_ORDER_LIST = "famousFieldOrder/getMyFamousFieldOrderList";//名家订单列表
    public static final String FAMOUS_ORDER_INFO = "famousFieldOrder/getFamousOrderInfoByOrderNo";//名家订单详情
    /**
     * The final segment is kept exactly as written here; renaming the constant is fine, but the
     * string must stay as it is.
     */
    public static final String FAMOUS_CHANGE_ORDER_PAY_PRICE = "famousFieldOrder/chengeGoodsCoupon";//选择优惠券后刷新价格
    /**
     * Despite its name, this constant holds the payFamousOrderBefore path; the matching
     * after-payment path is PAY_FAMOUS_ORDER_AFTER at the end of the group.
     */
    public static final String FAMOUS_ORDER_PAYMENT_CONFIRM = "famousFieldOrder/payFamousOrderBefore";//名家订单支付
    public static final String FAMOUS_BUY_GOODS = "famousFieldOrder/buyGoods";//名家立即购买支付
    public static final String DELETE_FAMOUS_ORDER = "famousFieldOrder/deleteFamousOrder";//名家删除订单
    public static final String CANCEL_FAMOUS_ORDER = "famousFieldOrder/cancelOrder";//取消名家订单
    public static final String FAMOUS_CONFIRM_RECEIPT = "famousFieldOrder/famousConfirmReceipt";//确认收货
    public static final String FAMOUS_ORDER_EXPRESS = "famousFieldOrder/getOrderExpress";//名家获取物流信息
    /**
     * payFamousOrderPrice mirrors payGoodsOrderPrice in the goods-order group, under the
     * famousFieldOrder/ prefix.
     */
    public static final String PAY_FAMOUS_ORDER_PRICE = "famousFieldOrder/payFamousOrderPrice";//名家生成订单成功
    public static final String PAY_FAMOUS_ORDER_AFTER = "famousFieldOrder/payFamousOrderAfter";//名家支付成功


    //名家专场售后服务
    public static final String SUBMIT_FAMOUS_REFUND = "famousOrderRefund/submitFamousRefund";//申请售后
    /**
     * Famous-artist after-sales paths use famousOrderRefund/, not famousFieldOrder/ as the orders
     * above do.
     */
    public static final String REFUND_FAMOUS_INFO = "famousOrderRefund/getRefundFamousInfo";//申请售后信息
    public static final String CLOSE_FAMOUS_REFUND = "famousOrderRefund/closeFamousRefund";//取消申请售后
    public static final String SUBMIT_FAMOUS_LOGISTICS = "famousOrderRefund/submitFamousLogistics";//收货物流


    //帮助中心
    public static final String RETURN_GOODS_ADDRESS = "common/getSysReturnAddr";//入驻艺术家信息失败退货地址
    /**
     * AREA shares the common/ prefix with the return-address and hotline paths.
     */
    public static final String AREA = "common/getArea";//地区

    //收货地址
    public static final String ADDRESS_LIST = "artUserAddr/doGetAddr";//获取用户收货地址
    /**
     * All address paths share the artUserAddr/ prefix; list, save, delete, update and set-default
     * differ only in the final segment.
     */
    public static final String SAVE_ADDRESS = "artUserAddr/doSaveAddr";//新增收获地址
    public static final String DELETE_ADDRESS = "artUserAddr/doDelAddr";//删除收货地址
    public static final String UPDATE_ADDRESS = "artUserAddr/doUpdateAddr";//更新收货地址
    public static final String DEFAULT_ADDRESS = "artUserAddr/doSetDefaultAddr";//设置默认收获地址
}
