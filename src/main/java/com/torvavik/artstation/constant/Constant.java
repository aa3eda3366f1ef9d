/*
 * Shared string constants: the server base address, the environment name and the type codes the
 * app compares against. The codes cover order states, identity checks, museum page arguments,
 * payment channels, currency kinds and delivery methods. Every field except API_SERVER is final,
 * so API_SERVER is the only one that can be assigned at run time.
 */
package com.torvavik.artstation.constant;

/**
* 常量管理类
*/
public class Constant {

	// 生产环境(prod)和开发环境(dev)地址
	public static final String DEVICE_TYPE = "android";
	public static final String ENV = "dev";
	public static String API_SERVER = "http://203.0.113.10:80/";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 交易流程--支付类型
     */
    public static final String Success = "Success";//交易成功
    /**
     * Values are case-sensitive strings: Exit holds lowercase exit, while Return keeps its
     * capital.
     */
    public static final String Exit = "exit";
    public static final String Return = "Return";//交易退回
    public static final String NoPay = "NoPay"; // 待支付
    public static final String NoShip = "NoShip"; // 待发货
    public static final String NoReceipt = "NoReceipt"; // 待收货
    public static final String NoAppraise = "NoAppraise"; // 待评论
    public static final String NoPayTail= "NoPayTail"; // 待支付尾款
    /**
     * BaseAppcompatActivity compares this with the type of a CloseEventMessage and calls
     * exitActivity on a match.
     */
    public static final String LOGOUT = "logout";
    public static final String Payment = "Payment";//艺术品金额
    public static final String Shopping = "shopping";

    /**
     * 身份认证管理
     */
    public static final String WaitIden = "WaitIden"; // 认证中
    public static final String SuccessIden = "SuccessIden";//认证通过


    /**
     * 博物馆bundle传参类型
     */
    public static final String Appraisal = "appraisal";
    public static final String Auction = "auction";
    public static final String Mine = "mine";
    public static final String Selection = "selection";

    /**
   * 认证类型 ExpIden：专家认证 ExtIden：一般认证
   */
    public static final String ExpIden= "ExpIden";
    public static final String ExtIden= "ExtIden";



    // 主页分页加载
	public static final String SHOW_AUCTION = "ShowAuction"; // 拍卖
	public static final String SHOW_APPRAISAL = "ShowAppraisal"; // 鉴赏
	public static final String SHOW_MALL = "ShowMall"; // 商铺

	public static final String SHOW_USER = "ShowUser"; //我的展厅
	public static final String NOW_BUY = "NowBuy"; // 立即购买
	public static final String CART_BUY = "CartBuy"; // 购物车购买

	// 登录注册
    public static final String LOGIN= "login";
    public static final String REGISTER= "register";
    /**
     * CLOSE and Close are separate constants with different values, close and Close, so the two
     * are not interchangeable.
     */
    public static final String CLOSE= "close";

	//交易凭据
	public static final String BALANCE_PAY = "BalancePay";	// 账户余额
    public static final String WECHAT_PAY = "WeChatPay"; // 微信支付
    public static final String ALI_PAY = "Alipay"; // 支付宝支付

    //文交所交易凭证类型
    public static final String Ordinary= "Ordinary";//常规鉴赏
    //文交所货币类型
    public static final String Gold= "Gold";
    public static final String Silver= "Silver";
    public static final String Close= "Close";
    /**
     * 物流管理
     */
    public static final String EXPRESS= "Express";
    public static final String SELF_TAKING= "SelfTaking";
    public static final String HAND_DELIVER= "HandDeliver";

	//通用类型
	public static final String BASE64_IMAGE = "data:image/jpeg;base64,";

}
