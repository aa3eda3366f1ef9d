/*
 * Shows the user's shopping cart as a list, tracks which rows are selected with their count and
 * total price, and lets the user check out or delete the selected rows. Rows come from
 * CartListModel into cartLists, and requestData builds a DataBean selection record for each row in
 * the same order. Row taps, select-all and quantity changes update those records along with num,
 * price and choice_goods, then redraw through the adapter and the total label. Checkout sends the
 * checked rows as JSON through ShoppingModel and opens GoodsOrderConfirmActivity for a result.
 * Reloads go through initData, which creates a new adapter, so clickAdapter must run again
 * afterwards for row taps to reach this class.
 */
package com.torvavik.artstation.main.mine.cart.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.auction.bean.AuctionOrderDetailBean;
import com.torvavik.artstation.main.mine.cart.adapter.CartAdapter;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseAppcompatActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvRight;
    private RecyclerView recyclerView;
    private CartAdapter cartAdapter;
    /**
     * Rows as returned by the model; dataBeans holds one selection record per row at the same
     * index, and both are rebuilt by requestData.
     */
    private List<CartListBean.CartList> cartLists;
    private Button cancel;
    /**
     * Never changed here, so only the first page of the cart is ever requested.
     */
    private int pageNum = 1;
    private ImageView ivAll;
    private TextView tvAll;
    private TextView tvSettlement;
    private CartListModel cartListModel;
    /**
     * Per-row checked state, quantity and unit price; num, price and choice_goods are all derived
     * from these records.
     */
    private List<DataBean> dataBeans;
    private TextView tvDelete;
    /**
     * Whether select-all is on; choiceAll rederives it from num before using it, so row taps don't
     * need to keep it current.
     */
    private boolean flag;
    /**
     * Sum of quantity times unit price over checked rows, shown in tvAll.
     */
    private Double price = 0.0;
    /**
     * Count of checked rows; checkout needs it above zero, and delete compares it with
     * cartLists.size() to pick clear-all or per-item deletion.
     */
    private int num = 0;
    private String type = "settlement";
    private Dialog dialog;
    private ShoppingModel shoppingModel;
    private String fieldInfoId = "";
    private String orderType = "CartBuy";
    MyReceiver myReceiver;
    /**
     * 跳转到商品订单确认
     */
    public static final int GOODS_ORDER_CONFIRM = 11;
    /**
     * Cart ids of the checked rows, used by delete() to remove items one by one.
     */
    List<String> choice_goods = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // The order matters: initView creates the dialog and models that initData uses, and
        // initData creates the adapter that clickAdapter attaches its listener to.
        initView();
        initData();
        clickAdapter();

        //注册广播
        IntentFilter filter = new IntentFilter("finish");
        // Listens for the "finish" action and reloads the cart when it arrives; unregistered in
        // onDestroy.
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter);

    }

    private void initView() {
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

        cartListModel = new CartListModelImpl();
        shoppingModel = new ShoppingModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);

        // Delivers CloseEventMessage to close(); the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * 关闭购物车
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage messageEvent) {
        String str = messageEvent.getType();
        // Only messages of type "mine" close the cart; other types are ignored.
        if ("mine".equals(str)) {
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText("购物车");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        // The right button's text doubles as the mode flag: "编辑" means checkout mode, so the
        // settlement button is shown and delete is hidden.
        showSettlementOrDelete(tvRight.getText().toString().trim());
        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new adapter replaces any earlier one on every call, which drops the row listener set
        // by clickAdapter.
        cartAdapter = new CartAdapter(this);
        recyclerView.setAdapter(cartAdapter);
        requestData();
        // The request is asynchronous, so this runs before the rows arrive; requestData has
        // already zeroed num.
        num = 0;
    }


    public void requestData() {
        // All selection state is cleared before the request so nothing stays selected across a
        // reload.
        choice_goods = new ArrayList<>();
        cartLists = new ArrayList<>();
        dataBeans = new ArrayList<>();
        num = 0;
        price = 0.0;
        flag = false;
        ivAll.setImageResource(R.drawable.radio_normal);
        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
        dialog.show();
        cartListModel.getCartList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                // The listener receives only a string, so the parsed rows are read back from the
                // model after it completes.
                cartLists = cartListModel.getCartList();
                dataBeans = new ArrayList<>();
                for (CartListBean.CartList cartList : cartLists) {
                    DataBean dataBean = new DataBean();
                    dataBean.setCartId(cartList.getCartId());
                    dataBean.setSkuId(cartList.getSkuId());
                    dataBean.setGoodsId(cartList.getGoodsId());
                    // Every reloaded row starts unchecked, which matches num and price being reset
                    // to zero above.
                    dataBean.setChecked(false);
                    dataBean.setPrice(cartList.getSkuPrice());
                    dataBean.setNum(cartList.getCartNum());
                    dataBean.setIsAddBorders(cartList.getIsAddBorders());
                    dataBean.setIsAuth(cartList.getIsAuth());
                    dataBeans.add(dataBean);
                }
                cartAdapter.update(cartLists,dataBeans);
            }

            @Override
            public void onFail(String data) {
                dialog.dismiss();
                showToast(data);
                // The list shows what is held now: no rows, so none left from before can be tapped.
                cartAdapter.update(cartLists,dataBeans);
                // On result code 500101 the user is sent to log in and the cart closes.
                if (cartListModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    public void choiceAll() {
        // Select-all is treated as on exactly when every row is checked. Example: with 3 rows and
        // num 1, flag is false, so all 3 are checked and their totals summed; a second tap finds
        // num 3 equal to 3 and clears them all. With an empty cart, 0 equals 0, so the tap just
        // clears.
        flag = num == dataBeans.size();
        num = 0;
        price = 0.0;
        choice_goods = new ArrayList<>();
        for (DataBean dataBean : dataBeans) {

            if (!flag) {
                num++;
                // Quantity times unit price, computed in BigDecimal and then added to the double
                // total. Example: quantity 2 at 12.5 adds 25.0.
                price += (new BigDecimal(dataBean.getNum()).multiply(new BigDecimal(dataBean.getPrice())).doubleValue());
                dataBean.setChecked(true);
                choice_goods.add(dataBean.getCartId());
            } else {
                dataBean.setChecked(false);
            }

        }
        if (!flag) {
            flag = true;
            ivAll.setImageResource(R.drawable.radio_checked);
        } else {
            flag = false;
            ivAll.setImageResource(R.drawable.radio_normal);
        }

        cartAdapter.select(dataBeans);

        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
    }

    private void clickAdapter() {
        cartAdapter.setOnItemClickListener(new CartAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onClick(View view, int position) {
                //获取当前定位的对象
                CartListBean.CartList entity = cartLists.get(position);

                // Toggling the id keeps choice_goods in step with the checked flag set just below.
                if (choice_goods.contains(entity.getCartId())) {
                    choice_goods.remove(entity.getCartId());
                } else {
                    choice_goods.add(entity.getCartId());
                }

                // Rows are matched by cartId, so only the tapped row toggles, and num and price
                // change once for it.
                for (DataBean dataBean : dataBeans) {
                    if (dataBean.getCartId().equals(entity.getCartId())) {
                        dataBean.setChecked(!dataBean.isChecked());
                    }
                }

                for (DataBean dataBean : dataBeans) {
                    if (dataBean.getCartId().equals(entity.getCartId())) {
                        if (dataBean.isChecked()) {
                            num++;
                            // Adds or removes this row's full line total according to its new
                            // checked state, so price tracks the selection without a full
                            // recompute.
                            price += (new BigDecimal(dataBean.getNum()).multiply(new BigDecimal(dataBean.getPrice())).doubleValue());
                        } else {
                            num--;
                            price -= (new BigDecimal(dataBean.getNum()).multiply(new BigDecimal(dataBean.getPrice())).doubleValue());
                        }
                    }
                }

                // The select-all icon turns on only when every row is checked. Example: 3 rows
                // with num reaching 3.
                if (num == cartLists.size()) {
                    ivAll.setImageResource(R.drawable.radio_checked);
                } else {
                    ivAll.setImageResource(R.drawable.radio_normal);
                }


                cartAdapter.select(dataBeans);
                tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                CartListBean.CartList cartList = cartLists.get(position);
                DialogUtils.showDeleteDialog(ShoppingCartActivity.this, new DialogUtils.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.show();
                        // On success the dialog is left open; requestData shows it again and its
                        // own callbacks dismiss it.
                        cartListModel.deleteSingleGoods(cartList.getCartId(), new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String data) {
                                showToast("删除成功");
                                // Reloading rebuilds all rows unchecked, so any selection made
                                // before the delete is cleared.
                                requestData();
                            }

                            @Override
                            public void onFail(String data) {
                                dialog.dismiss();
                                showToast(data);
                            }
                        });
                    }
                });
            }

            @Override
            public void onConfirm(int buynum, int position) {
                //当前选择数量
                CartListBean.CartList entity_temp = cartLists.get(position);

                // Sets the new quantity on the row with the same cart id. settlement() then
                // rebuilds price from all checked rows instead of adjusting it.
                for (DataBean dataBean : dataBeans) {
                    if (dataBean.getCartId().equals(entity_temp.getCartId())) {
                        dataBean.setNum(buynum);
                    }
                }

                settlement();
            }
        });
    }

    /**
     * 进入提交订单页面
     */
    public void requestDataDetail(String buyGoodsInfoVoList) {
        dialog.show();
        shoppingModel.buyGoods(buyGoodsInfoVoList,orderType,fieldInfoId,new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                Log.d("提交成功后",data);
                // The parsed order is read back from the model, as with the cart list.
                OrderDetailBean.OrderDetail orderDetail = shoppingModel.getOrderDetail();
                ArrayList<OrderDetailBean.OrderDetail.GoodsInfoVo> goodsInfoVoList = orderDetail.getOrderGoodsInfoVoList();
                ArrayList<AuctionOrderDetailBean.AuctionOrderDetail.OrderInfoVo> orderInfoVoList = orderDetail.getCouponUserOrderInfoVoList();
                Intent intent = new Intent(ShoppingCartActivity.this, GoodsOrderConfirmActivity.class);
                intent.putExtra("orderDetail", orderDetail);
                intent.putParcelableArrayListExtra("goodsInfoVoList",goodsInfoVoList);
                intent.putParcelableArrayListExtra("orderInfoVoList",orderInfoVoList);
                intent.putExtra("buyGoodsInfoVoList",buyGoodsInfoVoList);
                intent.putExtra("orderType",orderType);
                intent.putExtra("fieldInfoId",fieldInfoId);
                // The result is handled in onActivityResult, which reloads the cart only on
                // RESULT_OK.
                startActivityForResult(intent, GOODS_ORDER_CONFIRM);
                // Only the count is reset; the rows' checked flags and price stay as they are
                // until the next reload.
                num = 0;
            }

            @Override
            public void onFail(String data) {
                dialog.dismiss();
                showToast(data);
                // Unlike the cart requests, a 500101 code here opens login but leaves the cart
                // open.
                if (shoppingModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }

    private void settlement() {
        // Rebuilt from scratch over every checked row, so a changed quantity is counted exactly
        // once.
        price = 0.0;
        for (DataBean dataBean : dataBeans) {
            if (dataBean.isChecked()) {
                price += (new BigDecimal(dataBean.getNum()).multiply(new BigDecimal(dataBean.getPrice())).doubleValue());
            }
        }
        tvAll.setText(String.format(getResources().getString(R.string.total), FormatUtils.getFormat2Decimal(String.valueOf(price))));
    }

    /**
     * Text other than "编辑" or "完成" leaves both buttons as they are.
     */
    public void showSettlementOrDelete(String str) {
        if ("编辑".equals(str)) {
            tvDelete.setVisibility(View.GONE);
            tvSettlement.setVisibility(View.VISIBLE);
        } else if ("完成".equals(str)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvSettlement.setVisibility(View.GONE);
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Balances the registrations made in initView and onCreate.
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                exitActivity();
                break;
            case R.id.iv_all:
                choiceAll();
                break;
            case R.id.tv_right:
                // Tapping flips the mode between "编辑" (checkout) and "完成" (delete), and the bottom
                // button follows.
                String str = tvRight.getText().toString().trim();
                if ("完成".equals(str)) {
                    tvRight.setText("编辑");
                    showSettlementOrDelete(tvRight.getText().toString().trim());
                } else if ("编辑".equals(str)) {
                    tvRight.setText("完成");
                    showSettlementOrDelete(tvRight.getText().toString().trim());
                }
                break;
            case R.id.tv_settlement:
                // num counts checked rows, so checkout is refused until at least one row is
                // checked.
                if (num == 0) {
                    showToast("您还没有选择宝贝哟!");
                } else {
                    List<OrderBean> orderBeanList = new ArrayList<>();
                    for (DataBean dataBean : dataBeans) {
                        if (dataBean.isChecked()) {
                            OrderBean bean = new OrderBean();
                            bean.setSkuId(dataBean.getSkuId());
                            // The quantity is sent as a string, taken from the selection record so
                            // that changes made through onConfirm are included.
                            bean.setGoodsNum(dataBean.getNum() + "");
                            bean.setIsAddBorders(dataBean.getIsAddBorders());
                            bean.setIsAuth(dataBean.getIsAuth());
                            orderBeanList.add(bean);
                        }
                    }

                    // The whole selection goes to the server as one JSON array, with one OrderBean
                    // for each checked row.
                    requestDataDetail(GsonUtils.toJson(orderBeanList));

                }
                break;
            case R.id.tv_delete:
                delete();
                break;
        }
    }

    private void delete() {
        dialog.show();
        // When every row is checked, one clear-cart call removes everything. With an empty cart
        // and nothing checked, 0 equals 0, so this branch is taken as well.
        if (num == cartLists.size()) {
            cartListModel.clearCart(new OnDataCompletedListener() {
                @Override
                public void updateUi(String data) {
                    dialog.dismiss();
                    cartLists = new ArrayList<>();
                    showToast("删除成功");
                    price = 0.0;
                    initData();
                }

                @Override
                public void onFail(String data) {
                    dialog.dismiss();
                    showToast(data);
                    if (cartListModel.getCode() == 500101) {
                        Utils.login();
                        exitActivity();
                    }
                }
            });
        } else if (num < cartLists.size() && num > 0) {
            // Sends one delete request per selected cart id. Each success reloads the list and
            // reattaches the listener, so selecting 3 rows can reload up to 3 times, and the first
            // reply closes the dialog.
            for (String cartId : choice_goods){
                cartListModel.deleteSingleGoods(cartId, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String data) {
                        price = 0.0;
                        dialog.dismiss();
                        cartLists = new ArrayList<>();
                        showToast("删除成功");
                        price = 0.0;
                        initData();
                        clickAdapter();
                        ivAll.setImageResource(R.drawable.radio_normal);
                    }

                    @Override
                    public void onFail(String data) {
                        dialog.dismiss();
                        showToast(data);
                        if (cartListModel.getCode() == 500101) {
                            Utils.login();
                            exitActivity();
                        }
                    }
                });
            }

        } else {
            // Reached when nothing is checked in a non-empty cart; the dialog shown above is
            // closed again.
            dialog.dismiss();
            showToast("请选择要删除的商品");
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads as onActivityResult does: price is reset before initData draws the total,
            // and clickAdapter reattaches the listener to the new adapter.
            price = 0.0;
            initData();
            clickAdapter();
            ivAll.setImageResource(R.drawable.radio_normal);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the order confirmation screen reloads; a cancelled return
        // keeps the current selection.
        if (resultCode == RESULT_OK && requestCode == GOODS_ORDER_CONFIRM){
            price = 0.0;
            initData();
            clickAdapter();
            ivAll.setImageResource(R.drawable.radio_normal);
        }

    }
}
