/*
 * Shows where to send goods back for an after-sale request, and lets the user either abandon the
 * refund or go on to fill in return shipping details. The "type" extra picks the flow: "auction"
 * uses orderNo with AuctionModel, "selection" uses orderNo with CelebrityModel, and any other
 * value uses descNo with ShoppingModel. onCreate runs initView, initData and initListener in that
 * order, because initData's request needs the dialog and models that initView creates, and then
 * asks CustomerModel for contact details. The activity registers with EventBus and finishes itself
 * when a CloseEventMessage of type "mine" is posted.
 */
package com.torvavik.artstation.main.mine.shopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.model.AuctionModel;
import com.torvavik.artstation.main.auction.model.AuctionModelImpl;
import com.torvavik.artstation.main.mine.auction.activity.AuctionRefundDetailActivity;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModel;
import com.torvavik.artstation.main.mine.celebrity.mode.CelebrityModelImpl;
import com.torvavik.artstation.main.mine.service.model.CustomerModel;
import com.torvavik.artstation.main.mine.service.model.CustomerModelImpl;
import com.torvavik.artstation.main.mine.shopping.bean.ReturnGoodsBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内容摘要：售后
 */
public class AfterSaleActivity extends BaseAppcompatActivity {
    /**
     * 各种Model
     */
    private ShoppingModel shoppingModel;
    /**
     * All four models are created in initView; which of the first three handles abandoning a
     * refund depends on type.
     */
    private AuctionModel auctionModel;
    private CelebrityModel celebrityModel;
    CustomerModel customerModel;

    /**
     * Refund description number, read for every type except "auction". The shopping branch sends
     * it to the server and passes it to the next screens.
     */
    private String descNo;
    /**
     * Order number, read only for "auction" and "selection"; otherwise it stays null.
     */
    private String orderNo;
    private String type;
    /**
     * Passed to the auction refund call and to the return-info screen, whatever the type.
     */
    private String fieldInfoId;

    private Button cancel;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvAddressee;
    private TextView tvPhone;
    private TextView tvCommerceMessage;
    private TextView tvCancel;
    private TextView tvFillIn;

    /**
     * One loading dialog shared by requestData, getTelephone and the abandon-refund calls. Both
     * start-up requests show it, and each of their callbacks dismisses or cancels it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);

        initView();
        initData();
        initListener();

        //获得联系方式
        getTelephone();
    }

    private void initView(){
        cancel= findViewById(R.id.cancel);
        tvTitle=findViewById(R.id.tv_title);
        tvAddress=findViewById(R.id.tv_address);
        tvAddressee=findViewById(R.id.tv_addressee);
        tvPhone=findViewById(R.id.tv_phone);
        tvCommerceMessage=findViewById(R.id.tv_commerce_message);
        tvCancel=findViewById(R.id.tv_cancel);
        tvFillIn=findViewById(R.id.tv_fill_in);

        /**
         * 初始化Model
         */
        auctionModel = new AuctionModelImpl();
        shoppingModel = new ShoppingModelImpl();
        celebrityModel = new CelebrityModelImpl();
        customerModel = new CustomerModelImpl();

        dialog = DialogUtils.showDialogForLoading(this);

        //注册
        EventBus.getDefault().register(this);
    }

    /**
     * 接收要关闭的页面信息，然后关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage msg){
        // Only messages tagged "mine" close this screen; others are ignored.
        if("mine".equals(msg.getType())){
            exitActivity();
        }
    }

    private void initData(){
        type=getIntent().getStringExtra("type");
        fieldInfoId=getIntent().getStringExtra("fieldInfoId");

        //区分不同的类型
        if ("auction".equals(type)) {   //拍卖
            orderNo=getIntent().getStringExtra("orderNo");
        }else{
            descNo=getIntent().getStringExtra("descNo");
        }

        // A "selection" type takes both branches: descNo is read above because the type is not
        // "auction", and orderNo is also read here.
        if ("selection".equals(type)) {
            orderNo=getIntent().getStringExtra("orderNo");
        }

        tvTitle.setText("退款/售后详情");

        // The address request takes no order id, so the same return address is shown for every
        // type.
        requestData();
    }

    /**
     * 请求数据
     */
    public void requestData(){
        dialog.show();
        shoppingModel.getReturnGoodsAddress(new OnDataCompletedListener() {
            @Override
            public void updateUi(String url) {
                dialog.dismiss();

                // The return data is read from the model, not from the callback argument. Each
                // value fills its format string resource, and the commerce message is fixed text.
                ReturnGoodsBean.ReturnGoods returnGoods=shoppingModel.getReturnGoods();
                //初始化数据
                tvAddress.setText(String.format(getResources().getString(R.string.return_address),returnGoods.getReturnAddr()));
                tvAddressee.setText(String.format(getResources().getString(R.string.addressee),returnGoods.getReturnPeople()));
                tvPhone.setText(String.format(getResources().getString(R.string.contact_number),returnGoods.getReturnPhone()));
                tvCommerceMessage.setText(String.format(getResources().getString(R.string.commerce_message),"请保证商品完好"));
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();

                showToast(msg);

                //如果登录信息过期,则重新登录
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });

    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        /**
         * 放弃申请退款
         */
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Shown before the branch; every success and failure callback below dismisses it.
                dialog.show();

                //根据类型调用对应Model关闭退款
                if ("auction".equals(type)) {
                    auctionModel.closeAuctionRefund(orderNo,fieldInfoId, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String url) {
                            dialog.dismiss();
                            //跳转到售后详情
                            Intent intent=new Intent(AfterSaleActivity.this, AuctionRefundDetailActivity.class);
                            intent.putExtra("orderNo",orderNo);
                            intent.putExtra("fieldInfoId",fieldInfoId);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            showToast(msg);

                            //如果登录信息过期,则重新登录
                            if (auctionModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }else if("selection".equals(type)){
                    celebrityModel.closeFamousRefund(orderNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String url) {
                            dialog.dismiss();

                            //跳转到列表
                            Intent intent=new Intent(AfterSaleActivity.this, MyCelebrityAuctionActivity.class);
                            intent.putExtra("type","selection");
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            showToast(msg);

                            //如果登录信息过期,则重新登录
                            if (celebrityModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }else{
                    shoppingModel.clsoeGoodsOrderRefund(descNo, new OnDataCompletedListener() {
                        @Override
                        public void updateUi(String url) {
                            dialog.dismiss();
                            //跳转到退款详情
                            Intent intent=new Intent(AfterSaleActivity.this, ShoppingRefundDetailActivity.class);
                            intent.putExtra("descNo",descNo);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(String msg) {
                            dialog.dismiss();
                            showToast(msg);

                            //如果登录信息过期,则重新登录
                            if (shoppingModel.getCode() == 500101) {
                                Utils.login();
                            }
                        }
                    });
                }
            }
        });

        /**
         * 填写寄回信息
         */
        tvFillIn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(AfterSaleActivity.this, ReturnGoodsInfoActivity.class);

                //区分不同的类型
                if ("auction".equals(type)) {   //拍卖
                    intent.putExtra("orderNo",orderNo);
                }else if("selection".equals(type)){
                    intent.putExtra("orderNo",orderNo);
                }else{
                    intent.putExtra("descNo",descNo);
                }
                intent.putExtra("type",type);
                intent.putExtra("fieldInfoId",fieldInfoId);
                startActivity(intent);
            }
        });
    }

    //获取联系方式
    public void getTelephone(){
        dialog.show();
        // On success only the dialog is cancelled. On failure the message is shown as a long Toast
        // built directly, rather than through showToast.
        customerModel.getTelephone(new OnDataCompletedListener() {
            @Override
            public void updateUi(String url) {
                dialog.cancel();
            }

            @Override
            public void onFail(String msg) {
                dialog.cancel();
                Toast.makeText(AfterSaleActivity.this,msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void exitActivity(){
        finish();
    }
}
