/*
 * Shows the user's art gold balance above a paged list of products and swaps that list for an
 * inline transfer form. onCreate builds the views, sets up the list and then attaches listeners.
 * requestData() loads the balance and then one product page through requestData(int). The loading
 * dialog it opens is closed by whichever callback ends that chain. pageNum and count are shared
 * between the listeners and the callbacks: refresh, load-more and failure adjust the page, and
 * count tracks taps on the transfer button. A successful transfer restores the list and reloads
 * the balance and the current page.
 */
package com.torvavik.artstation.main.mine.gold.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.gold.adapter.ArtGoldProductAdapter;
import com.torvavik.artstation.main.mine.gold.bean.ArtGoldProductBean;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModel;
import com.torvavik.artstation.main.mine.gold.model.ArtGoldModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.List;

public class MyArtGoldActivity extends BaseAppcompatActivity {

    private TextView tvRight;

    private Button cancel;

    private TextView tvArtGold;
    private TextView tvTitle;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The list last taken from the model and handed to the adapter; item clicks index into it, so
     * it must be the same list the adapter is showing.
     */
    private List<ArtGoldProductBean.ArtGoldProduct> artGoldProducts;

    /**
     * Created once in initView, so it exists before the first requestData(); shown by
     * requestData() and transferArtGold and dismissed in their callbacks.
     */
    private Dialog dialog;

    private ArtGoldModel artGoldModel;

    private RelativeLayout rlHead;

    private ArtGoldProductAdapter artGoldProductAdapter;

    /**
     * Page currently requested, starting at 1: refresh sets it to 1, load-more raises it, and a
     * failed load of that same page lowers it again.
     */
    private int pageNum = 1;

    /**
     * Taps on the transfer button since the list was last shown: 1 opens the form, and
     * transferArtGold sets it back to 0 on success.
     */
    private int count = 0;

    private TextView tvTransfer;
    private LinearLayout llTransfer;
    private EditText editTextAccount;
    private EditText editTextAccountAgain;

    private EditText editTextNum;


    /**
     * Balance text from the last successful getIntegralInfo. It starts at "0", so any positive
     * amount fails the balance check until the balance has loaded.
     */
    private String artNum = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData and initListener use the fields it fills;
        // initData creates the adapter that initListener then registers a click listener on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_gold);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        rlHead = findViewById(R.id.rl_head);
        tvArtGold = findViewById(R.id.tv_art_gold);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvTransfer = findViewById(R.id.tv_tansfer);
        llTransfer = findViewById(R.id.ll_transfer);
        editTextAccount = findViewById(R.id.edittext_account);
        editTextAccountAgain = findViewById(R.id.edittext_account_again);
        editTextNum = findViewById(R.id.edittext_num);
        artGoldModel = new ArtGoldModelImpl();
        dialog = DialogUtils.showDialogForLoading(MyArtGoldActivity.this);
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.art_gold));
        rlHead.setBackgroundColor(getResources().getColor(R.color.globalBlackColor));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.art_gold_detail));
        tvRight.setTextColor(getResources().getColor(R.color.themeColor));

        //列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        artGoldProductAdapter = new ArtGoldProductAdapter(this);
        recyclerView.setAdapter(artGoldProductAdapter);

        // The first load is started before any refresh or click listener is attached.
        requestData();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Balance first, then the page at the current pageNum, which is 1 at start; if the balance
        // call fails, no page is requested and the dialog is closed here.
        dialog.show();
        artGoldModel.getIntegralInfo(new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                artNum = message;
                tvArtGold.setText(message);
                requestData(pageNum);
            }

            @Override
            public void onFail(String err) {
                showToast(err);
                dialog.dismiss();
            }
        });
    }

    /**
     * 请求数据
     */
    public void requestData(final int pageNum) {
        // Called directly by refresh and load-more without the dialog, and by requestData() with
        // it open; both callbacks end any refresh or load-more animation and close the dialog.
        artGoldModel.getProductList(pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The adapter receives the model's list as a whole and replaces its previous
                // reference.
                artGoldProducts = artGoldModel.getArtGoldProduct();
                int total = artGoldModel.getTotal();
                artGoldProductAdapter.update(artGoldProducts);
                // Ceiling division with a page size of 20. For total 45, (45 + 19) / 20 = 3 pages,
                // so page 2 keeps load-more enabled and page 3 marks no more data; for total 0 it
                // is 0 pages, so page 1 marks no more data.
                if (pageNum < ((total + 20 - 1) / 20)) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFail(String err) {
                // Rolls back only a page above 1 that is still the current one. Load-more 2→3
                // failing returns pageNum to 2, but if a refresh has since reset it to 1, nothing
                // changes.
                if (pageNum > 1 && pageNum == MyArtGoldActivity.this.pageNum) {
                    MyArtGoldActivity.this.pageNum = pageNum - 1;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                showToast(err);
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

        tvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(ArtGoldDetailActivity.class);
            }
        });

        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                requestData(pageNum);
            }
        });

        //上拉加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; onFail undoes it if this page fails.
                pageNum++;
                requestData(pageNum);
            }
        });

        artGoldProductAdapter.setOnItemClickListener(new ArtGoldProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position comes from the adapter, so it is valid only while artGoldProducts
                // is the list the adapter holds.
                ArtGoldProductBean.ArtGoldProduct artGoldProduct = artGoldProducts.get(position);
                Intent intent = new Intent(MyArtGoldActivity.this, ArtGoldTransferActivity.class);
                intent.putExtra("productId", artGoldProduct.getProductId());
                startActivity(intent);
            }
        });

        tvTransfer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first tap hides the list, shows the form and relabels the button; later taps
                // submit only while the label equals the literal compared below.
                count++;
                if (count == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    llTransfer.setVisibility(View.VISIBLE);
                    tvTransfer.setText(getResources().getString(R.string.confirm));
                } else if ("确认".equals(tvTransfer.getText().toString())) {
                    // The checks run in a fixed order and stop at the first failure: both accounts
                    // non-empty, both match the mobile pattern, both equal, then the amount
                    // non-empty and within the balance.
                    String account = editTextAccount.getText().toString().trim();
                    String accountAgain = editTextAccountAgain.getText().toString().trim();
                    String num = editTextNum.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        showToast("请输入账户名");
                        return;
                    }
                    if (TextUtils.isEmpty(accountAgain)) {
                        showToast("请再次输入账户名");
                        return;
                    }
                    if (!RegexUtils.isMobileSimple(account) || !RegexUtils.isMobileSimple(accountAgain)) {
                        showToast("账户名输入有误");
                        return;
                    }
                    if (!account.equals(accountAgain)) {
                        showToast("两次输入的账户不一样");
                        return;
                    }
                    if (TextUtils.isEmpty(num)) {
                        showToast("请输入转入数量");
                        return;
                    }
                    try {
                        // Both texts parse as BigDecimal and are compared as doubles, so with
                        // artNum "100", "150.5" is rejected and "100" passes. Non-numeric text in
                        // either value throws NumberFormatException, which is caught below.
                        if (new BigDecimal(num).doubleValue() > new BigDecimal(artNum).doubleValue()) {
                            showToast("转让数量不能大于当前艺金");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        showToast("请输入转入数量");
                        return;
                    }
                    // Both account entries are passed on even though they have just been checked
                    // equal.
                    transferArtGold(num, account, accountAgain);
                }
            }
        });
    }

    /**
     * 转让接口
     */
    public void transferArtGold(String num, String account, String accountClone) {
        // On failure only the dialog closes, so the form stays open with count unchanged and the
        // next tap submits again.
        dialog.show();
        artGoldModel.transferArtGold(num, account, accountClone, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                showToast(message);
                // On success the list comes back and count returns to 0, so the next tap opens the
                // form again. The input fields keep their text; the balance is read again.
                refreshLayout.setVisibility(View.VISIBLE);
                llTransfer.setVisibility(View.GONE);
                tvTransfer.setText(getResources().getString(R.string.art_gold_transfer));
                count = 0;
                // pageNum is not reset, so the reload fetches the balance and then the page
                // pageNum currently points at.
                requestData();
            }

            @Override
            public void onFail(String err) {
                dialog.dismiss();
                showToast(err);
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
