/*
 * Shows the user's cart as a list, keeps a running count and total of the ticked rows, and turns
 * those rows into a checkout request or a delete request. requestData loads the cart through
 * CartListModel, maps each entry to an unchecked DataBean and rebuilds the adapter, so every
 * reload clears the selection. Row taps, quantity changes and select-all all update the shared
 * fields num, price and choice_goods, which checkout and delete then read. Checkout posts the
 * ticked rows as JSON through ShoppingModel and opens GoodsOrderConfirmActivity for a result. A
 * RESULT_OK from that screen, a "finish" broadcast and a successful delete each zero the total and
 * reload the cart.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.mine.cart.adapter.ShoppingCarAdapter;
import com.torvavik.artstation.main.mine.cart.bean.CartListBean;
import com.torvavik.artstation.main.mine.cart.bean.DataBean;
import com.torvavik.artstation.main.mine.cart.model.CartListModel;
import com.torvavik.artstation.main.mine.cart.model.CartListModelImpl;
import com.torvavik.artstation.main.shopping.bean.OrderBean;
import com.torvavik.artstation.main.shopping.bean.OrderDetailBean;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//购物车
public class ShoppingCart2Activity extends BaseAppcompatActivity implements View.OnClickListener {
    private ImageView ivAll;//全选
    private TextView tvAll;//合计
    private TextView tvSettlement;//结算
    private RecyclerView recyclerView;

    private Button cancel;//返回
    private TextView tvRight;//编辑、完成
    private TextView tvTitle;//标题
    private ShoppingCarAdapter shoppingCarAdapter;

    /**
     * One row state per cart entry, in the same order as cartLists; the adapter, checkout and
     * every total read the checked flags here.
     */
    private List<DataBean> dataBeans;
    /**
     * Request code for the confirmation screen, matched again in onActivityResult.
     */
    public static final int GOODS_ORDER_CONFIRM = 11;

    /**
     * Sent with every cart request; nothing here changes it from 1.
     */
    private int pageNum = 1;
    /**
     * One loading dialog, shown before each request and dismissed in every callback.
     */
    private Dialog dialog;
    private CartListModel cartListModel;
    private List<CartListBean.CartList> cartLists;
    /**
     * Running total of the checked rows, kept as a double and only formatted to two decimals when
     * shown.
     */
    private Double price = 0.00;
    /**
     * Compared with the row count to pick the select-all icon and which delete call to make; zero
     * blocks checkout.
     */
    private int num = 0;//选择的数量
    private String type = "settlement";
    /**
     * Passed unchanged to buyGoods and forwarded to the confirmation screen, like orderType below.
     */
    private String fieldInfoId = "";
    private String orderType = "CartBuy";
    private ShoppingModel shoppingModel;
    private boolean flag;//是否选中所有
    private TextView tvDelete;
    /**
     * Cart ids of the checked rows, kept in step with the checked flags by row taps and
     * select-all; partial delete sends one request per id.
     */
    List<String> choice_goods = new ArrayList<>();//选择的项


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart2);
        // init must run first, because requestData uses the dialog and cartListModel that init
        // creates.
        init();
        requestData();
        // Starts in browse mode, with settlement shown and delete hidden, matching the label init
        // sets.
        showSettlementOrDelete("编辑");
        // Any broadcast with action "finish" reloads the cart through MyReceiver until onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter("finish");//实例化过滤器并设置要过滤的广播
        myReceiver = new MyReceiver();

        this.registerReceiver(myReceiver, intentFilter);//注册广播


    }


    public void init() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        recyclerView = findViewById(R.id.recycler_view);
        ivAll = findViewById(R.id.iv_all);
        tvAll = findViewById(R.id.tv_all);
        tvSettlement = findViewById(R.id.tv_settlement);
        tvDelete = findViewById(R.id.tv_delete);
        tvRight.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        ivAll.setOnClickListener(this);

        tvTitle.setText("购物车");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");

        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
        cartListModel = new CartListModelImpl();
        shoppingModel = new ShoppingModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Builds a new adapter over the current cartLists and dataBeans on each call, so it must run
     * after those lists are replaced; the listener edits dataBeans in place.
     */
    public void show_recyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        shoppingCarAdapter = new ShoppingCarAdapter(this, cartLists, dataBeans);
        recyclerView.setAdapter(shoppingCarAdapter);
        shoppingCarAdapter.setOnItemClickListener(new ShoppingCarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataBean dataBean = dataBeans.get(position);
                dataBean.setChecked(!dataBean.isChecked());
                shoppingCarAdapter.notifyDataSetChanged();


                // The id is removed if present and added otherwise, so it follows the checked flag
                // as long as both started in step.
                if (choice_goods.contains(dataBean.getCartId())) {
                    choice_goods.remove(dataBean.getCartId());
                } else {
                    choice_goods.add(dataBean.getCartId());
                }

                dataBeans.set(position, dataBean);

                String price_str = "";
                if (TextUtils.isEmpty(dataBean.getCartGoodsTotalPrice())) {//没有新价格用旧的价格进行计算

                    price_str = dataBean.getPrice();
                } else {
                    price_str = dataBean.getCartGoodsTotalPrice();
                }

                // Example: tapping an unchecked row whose total is "60.00" adds 1 to num and 60.0
                // to price; tapping it again takes both back off.
                if (dataBean.isChecked()) {
                    num++;
                    price += new BigDecimal(price_str).doubleValue();
                } else {
                    num--;
                    price -= new BigDecimal(price_str).doubleValue();
                }
                tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
                // After a load cartLists and dataBeans have the same length, so this matches the
                // size check in choiceAll.
                if (num == cartLists.size()) {
                    ivAll.setImageResource(R.drawable.radio_checked);
                } else {
                    ivAll.setImageResource(R.drawable.radio_normal);
                }

            }

            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            //点击数量计算价格然后刷新适配器
            @Override
            public void onConfirm(int number, int position) {
                // number is the new quantity; the row's old total divided by its old quantity
                // gives the unit price, which calculationMoney scales. num is unchanged because
                // the checked set stays the same.
                DataBean dataBean = dataBeans.get(position);
                String totalPrice = ShoppingCart2Activity.this.calculationMoney(TextUtils.isEmpty(dataBean.getCartGoodsTotalPrice()) ? dataBean.getPrice() : dataBean.getCartGoodsTotalPrice(),
                        dataBean.getNum(), number);

                // The total is computed before setNum because calculationMoney divides by the old
                // quantity read from getNum.
                dataBean.setCartGoodsTotalPrice(totalPrice);
                dataBean.setNum(number);
                dataBeans.set(position, dataBean);
                shoppingCarAdapter.select(dataBeans);

                //重新计算选中项的合计
                price = 0.00;
                for (DataBean data : dataBeans) {
                    //只计算选中项目的总和
                    price = data.isChecked() ? new BigDecimal(data.getCartGoodsTotalPrice()).doubleValue() + price : price;
                }


                tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
            }
        });
    }

    //点击全选
    public void choiceAll() {
        // flag is true when every row is already checked; then the loop unchecks everything and
        // leaves num, price and choice_goods empty. Otherwise it checks every row. Example: rows
        // of 10, 20 and 30 with one checked end with num 3 and price 60.0.
        flag = num == dataBeans.size();
        num = 0;
        price = 0.00;
        choice_goods.clear();
        //遍历所有条目
        for (DataBean dataBean : dataBeans) {
            if (!flag) {
                num++;
                price += new BigDecimal(dataBean.getCartGoodsTotalPrice()).doubleValue();
                dataBean.setChecked(true);
                choice_goods.add(dataBean.getCartId());
            } else {
                dataBean.setChecked(false);
            }
        }


        // Icon and flag follow the new state, so a second tap undoes the first.
        if (!flag) {
            flag = true;
            ivAll.setImageResource(R.drawable.radio_checked);
        } else {
            flag = false;
            ivAll.setImageResource(R.drawable.radio_normal);
        }

        shoppingCarAdapter.notifyDataSetChanged();

        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));

    }

    public void requestData() {

        // New lists are created before the request. The existing adapter keeps the lists it was
        // built with until updateUi or onFail builds a new adapter through show_recyclerView.
        choice_goods = new ArrayList<>();
        cartLists = new ArrayList<>();
        dataBeans = new ArrayList<>();
        // num is reset here but price is not; callers that reload after a change set price to 0
        // themselves.
        num = 0;
        dialog.show();
        // Results arrive in the listener, after which cartListModel.getCartList() returns the
        // parsed entries.
        cartListModel.getCartList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                cartLists = cartListModel.getCartList();
                dataBeans = new ArrayList<>();
                for (CartListBean.CartList cartList : cartLists) {

                    // Every entry becomes an unchecked row, matching the choice_goods list emptied
                    // above.
                    DataBean dataBean = new DataBean();
                    dataBean.setCartId(cartList.getCartId());
                    dataBean.setSkuId(cartList.getSkuId());
                    dataBean.setGoodsId(cartList.getGoodsId());
                    dataBean.setChecked(false);
                    dataBean.setPrice(cartList.getSkuPrice());
                    dataBean.setNum(cartList.getCartNum());
                    dataBean.setIsAddBorders(cartList.getIsAddBorders());
                    dataBean.setIsAuth(cartList.getIsAuth());
                    dataBean.setAuthPrice(cartList.getAuthPrice());
                    dataBean.setAddBordersPrice(cartList.getAddBordersPrice());
                    dataBean.setCartGoodsTotalPrice(cartList.getCartGoodsTotalPrice());
                    dataBeans.add(dataBean);
                }

                show_recyclerView();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // The list shows what is held now: no rows, so none left from before can be tapped.
                show_recyclerView();
                // Code 500101 opens login and closes the cart.
                if (cartListModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                exitActivity();
                break;
            case R.id.tv_right:
                // The right-hand label doubles as the mode flag: 编辑 switches to delete mode and 完成
                // switches back to settlement.
                String str = tvRight.getText().toString().trim();
                if ("完成".equals(str)) {
                    tvRight.setText("编辑");
                    showSettlementOrDelete(tvRight.getText().toString().trim());

                } else if ("编辑".equals(str)) {
                    tvRight.setText("完成");
                    showSettlementOrDelete(tvRight.getText().toString().trim());
                }
                break;
            case R.id.iv_all:
                choiceAll();
                break;
            case R.id.tv_settlement:
                if (num == 0) {
                    showToast("您还没有选择宝贝哟!");
                    return;
                } else {
                    List<OrderBean> orderBeans = new ArrayList<>();
                    // Each OrderBean carries only sku, quantity and the two option flags; no price
                    // is sent.
                    for (DataBean data : dataBeans) {
                        //将选择的项目提取出来集合
                        if (data.isChecked()) {
                            OrderBean orderBean = new OrderBean();
                            orderBean.setSkuId(data.getSkuId());
                            orderBean.setGoodsNum(data.getNum() + "");
                            orderBean.setIsAddBorders(data.getIsAddBorders());
                            orderBean.setIsAuth(data.getIsAuth());
                            orderBeans.add(orderBean);

                        }
                    }
                    String buyGoodsInfoVoList = GsonUtils.toJson(orderBeans);

                    requestDataDetail(buyGoodsInfoVoList);


                }
                break;
            case R.id.tv_delete:
                delete();

                break;
        }
    }

    /**
     * Posts the selection JSON with orderType and fieldInfoId. On success the returned order
     * detail and the same inputs go to GoodsOrderConfirmActivity, which reports back through
     * onActivityResult.
     */
    public void requestDataDetail(String buyGoodsInfoVoList) {
        dialog.show();
        shoppingModel.buyGoods(buyGoodsInfoVoList, orderType, fieldInfoId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                Log.d("提交成功后", message);

                OrderDetailBean.OrderDetail orderDetail = shoppingModel.getOrderDetail();
                ArrayList<OrderDetailBean.OrderDetail.GoodsInfoVo> goodsInfoVoList = orderDetail.getOrderGoodsInfoVoList();
                ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVoList = orderDetail.getCouponUserOrderInfoVoList();
                Intent intent = new Intent(ShoppingCart2Activity.this, GoodsOrderConfirmActivity.class);
                intent.putExtra("orderDetail", orderDetail);
                intent.putParcelableArrayListExtra("goodsInfoVoList", goodsInfoVoList);
                intent.putParcelableArrayListExtra("orderInfoVoList", orderInfoVoList);
                intent.putExtra("buyGoodsInfoVoList", buyGoodsInfoVoList);
                intent.putExtra("orderType", orderType);
                intent.putExtra("type", "shopping");
                intent.putExtra("fieldInfoId", fieldInfoId);
                ShoppingCart2Activity.this.startActivityForResult(intent, GOODS_ORDER_CONFIRM);
                // num is set to 0 once the confirmation screen is launched; the reload after
                // RESULT_OK rebuilds the rows unchecked.
                num = 0;

            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // Unlike a failed cart load, a 500101 here opens login without closing this
                // screen.
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    //计算总金额
    public String calculationMoney(String money, int num_origin, int num_choice) {
        // money must be a decimal string and num_origin non-zero, or BigDecimal throws; DECIMAL64
        // keeps 16 significant digits for quotients that do not terminate. Example: "90.00", 3, 5
        // gives 30.00 times 5, returned as "150.0".
        BigDecimal bigDecimal1 = new BigDecimal(money);
        BigDecimal bigDecimal2 = new BigDecimal(num_origin);
        //用原总价除以原数量求出单价，再乘以选中时的数量求出总价钱
        bigDecimal1 = bigDecimal1.divide(bigDecimal2, MathContext.DECIMAL64).multiply(new BigDecimal(num_choice));

        // Going through double gives Double.toString form, not a fixed two decimals; display code
        // formats it later.
        return String.valueOf(bigDecimal1.doubleValue());
    }

    /**
     * Sums quantity times unit price over the checked rows, rather than the stored row totals the
     * other paths add up.
     */
    private void settlement() {
        //遍历所有子项的合计价钱
        price = 0.00;
        for (DataBean dataBean : dataBeans) {
            if (dataBean.isChecked()) {
                //相加所有价钱
                price += new BigDecimal(dataBean.getNum()).multiply(new BigDecimal(dataBean.getPrice())).doubleValue();
            }
        }
        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
    }

    //判断是显示结算还是显示删除
    public void showSettlementOrDelete(String str) {
        // Any other string leaves both buttons as they are.
        if ("编辑".equals(str)) {
            tvDelete.setVisibility(View.GONE);
            tvSettlement.setVisibility(View.VISIBLE);
        } else if ("完成".equals(str)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvSettlement.setVisibility(View.GONE);
        }
    }


    /**
     * When num equals the row count, including an empty cart with nothing checked, the whole cart
     * is cleared in one call. A partial selection sends one delete per id in choice_goods, and no
     * selection only shows a toast.
     */
    private void delete() {
        dialog.show();
        //删除全部
        if (num == cartLists.size()) {
            cartListModel.clearCart(new OnDataCompletedListener() {
                @Override
                public void updateUi(String message) {
                    dialog.dismiss();
                    cartLists = new ArrayList<>();
                    showToast("删除成功");
                    price = 0.00;
                    // requestData rebuilds the rows unchecked and empties choice_goods, so the
                    // icon and total are reset here to match.
                    requestData();
                    ivAll.setImageResource(R.drawable.radio_normal);
                    tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
                }

                @Override
                public void onFail(String message) {
                    dialog.dismiss();
                    showToast(message);
                    if (cartListModel.getCode() == 500101) {
                        Utils.login();
                        exitActivity();
                    }
                }
            });
        } else if (num < cartLists.size() && num > 0) {
            // The requests start together; each one that succeeds independently shows a toast,
            // reloads and resets the total.
            for (String s : choice_goods) {
                cartListModel.deleteSingleGoods(s, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        cartLists = new ArrayList<>();
                        showToast("删除成功");
                        price = 0.00;
                        requestData();
                        ivAll.setImageResource(R.drawable.radio_normal);
                        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
                    }

                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        showToast(message);
                        if (cartListModel.getCode() == 500101) {
                            Utils.login();
                            exitActivity();

                        }
                    }
                });
            }
        } else {
            dialog.dismiss();
            showToast("请选择要删除的商品");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for GOODS_ORDER_CONFIRM reloads; any other result leaves the rows on
        // screen as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case GOODS_ORDER_CONFIRM:
                        price = 0.00;
                        requestData();
                        ivAll.setImageResource(R.drawable.radio_normal);
                        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from init and the receiver registration from onCreate.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    MyReceiver myReceiver;

    @Override
    protected void exitActivity() {
        finish();
    }


    /**
     * 收到 "finish" 广播后重新加载购物车并清空合计
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so this runs on the main thread and may touch views
            // directly; it does the same reset and reload as a confirmed order.
            price = 0.00;
            requestData();
            ivAll.setImageResource(R.drawable.radio_normal);
            tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
        }
    }

}
