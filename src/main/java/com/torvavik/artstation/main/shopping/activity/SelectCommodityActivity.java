/*
 * Shows a paged, filterable list of goods. The user can narrow it by child category, by price
 * order or by newest order. Each filter control writes one of the fields id, isPriceOrder or
 * isCreateTimeOrder, then calls refreshLayout.autoRefresh(), whose refresh listener resets pageNum
 * to 1 and passes those fields to requestData. Load-more increments pageNum and reuses the same
 * fields. The category filter lives in a drop-down PopupWindow: its left column comes from the
 * recommendList intent extra, and picking an entry refetches home data through
 * requestChildCategories, then shows the matching children with the nested CfAdapter.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.adapter.ClassificationAdapter;
import com.torvavik.artstation.main.shopping.adapter.GoodsAdapter;
import com.torvavik.artstation.main.shopping.bean.CategoryVoListElement;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.main.shopping.bean.Recommend;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.view.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The filter fields below are read only when a request is issued, so changing one takes effect
 * only on the next refresh or load-more.
 */
public class SelectCommodityActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private ImageView ivRight;
    private LinearLayout ll;
    private View view;
    private CheckBox checkBoxClassification;
    private CheckBox checkBoxPrice;
    private RadioButton rbNew;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private LinearLayout llSearch;
    private ClearEditText clearEditText;
    /**
     * The 1-based page being requested. A refresh resets it to 1, a load-more increments it, and a
     * failed load-more steps it back.
     */
    private int pageNum=1;
    /**
     * Lets the other controls know whether rbNew currently needs unchecking.
     */
    private boolean newChecked;
    /**
     * The selected child category id sent with each request. It stays empty until a child row in
     * the popup is tapped.
     */
    private String id="";
    /**
     * The price-order flag. It is empty until checkBoxPrice first changes, then "1" while checked
     * and "0" when unchecked.
     */
    private String isPriceOrder="";
    /**
     * The newest-first flag: "1" while rbNew is checked and "0" otherwise.
     */
    private String isCreateTimeOrder="0";
    /**
     * The top-level categories for the popup's left column, read from the intent. showPopupWindow
     * reads index 0, so the list must hold at least one entry.
     */
    private ArrayList<Recommend> recommendList;
    /**
     * First set from the intent, then overwritten with the model's list on each successful
     * requestChildCategories response.
     */
    private ArrayList<CategoryVoListElement> categoryVoListElementList;
    private ArrayList<CategoryVoListElement.ChildCategoryBean> childCategoryBeanList;
    private GoodsAdapter goodsAdapter;
    private List<Goods> classificationList;
    private ShoppingModel shoppingModel;

    /**
     * The popup most recently built by showPopupWindow. It stays null until the classification box
     * is first checked, which is why other listeners test it before dismissing.
     */
    private PopupWindow window;
    private ClassificationAdapter adapter;

    /**
     * The child-category column inside the current popup, filled by showChild.
     */
    RecyclerView childRecyclerView;
    CfAdapter cfAdapter;

    /**
     * initView must run before initData, which configures those views. initData must run before
     * initListener, which attaches a listener to the goodsAdapter created in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_commodity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        ll = findViewById(R.id.ll);
        view = findViewById(R.id.view);
        checkBoxClassification = findViewById(R.id.checkbox_classification);
        checkBoxPrice = findViewById(R.id.checkbox_price);
        rbNew = findViewById(R.id.rb_new);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);
        llSearch = findViewById(R.id.ll_search);
        clearEditText = findViewById(R.id.clear_edittext);
        // This registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so exitActivity can act on the activity directly. Messages of
     * any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage closeEventMessage) {
        if("mine".equals(closeEventMessage.getType())){
            exitActivity();
        }
    }

    private void initData() {
        tvTitle.setText(getString(R.string.goods));
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.share_white);
        // Both lists arrive as Parcelable extras; recommendList feeds the popup's top-level
        // column.
        recommendList = getIntent().getParcelableArrayListExtra("recommendList");
        categoryVoListElementList = getIntent().getParcelableArrayListExtra("categoryVoListElements");
        shoppingModel = new ShoppingModelImpl();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCommodityActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsAdapter = new GoodsAdapter(SelectCommodityActivity.this);
        recyclerView.setAdapter(goodsAdapter);
        // Fires the refresh listener, so the first page loads with the default filter values.
        refreshLayout.autoRefresh();
    }

    /**
     * The parameters are a snapshot of the filter fields taken at call time. onFail compares the
     * pageNum parameter with the field to tell whether a later request has already moved the page
     * on.
     */
    public void requestData(final int pageNum, String id, final String isPriceOrder, final String isCreateTimeOrder) {
        shoppingModel.getGoodsClassificationList(pageNum, id, isPriceOrder,
                isCreateTimeOrder, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String str) {
                        // Both finish calls run for every response, so the spinner stops whether a
                        // refresh or a load-more started this request.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // The result is read back from the model, not taken from str.
                        classificationList = shoppingModel.getGoodsClassificationList();
                        int total = shoppingModel.getTotal();
                        // A null list hides the whole refresh layout and shows the empty-data text
                        // instead.
                        if (classificationList == null) {
                            tvNoData.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            goodsAdapter.update(classificationList);
                            // (total+19)/20 is the page count for 20 items per page, rounded up.
                            // For total 45 this gives 64/20 = 3: pages 1 and 2 keep load-more
                            // enabled, and page 3 marks no more data. For total 0 it gives 0, so
                            // page 1 already ends the list.
                            if(pageNum<(total+20-1)/20){
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // Steps the counter back only for a failed load-more whose page is still
                        // current. The next load-more then asks for the same page again. For
                        // example, if page 3 fails, the field becomes 2 and the next pull requests
                        // page 3 again.
                        if (pageNum > 1 && SelectCommodityActivity.this.pageNum == pageNum) {
                            SelectCommodityActivity.this.pageNum--;
                        }
                        showToast(msg);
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
        ivRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Builds a share dialog whose text view holds a fixed link; tvCopy copies that
                // text.
                View inflate = LinearLayout.inflate(SelectCommodityActivity.this, R.layout.dialog_shopping_detailed, null);
                final TextView tvLogisticsNumber = inflate.findViewById(R.id.tv_logistics_number);
                tvLogisticsNumber.setText("http://203.0.113.10/shopIndex/shareApp?requestType=Android");
                TextView tvCopy = inflate.findViewById(R.id.tv_copy);
                final Dialog dialog = new Dialog(SelectCommodityActivity.this);
                dialog.setContentView(inflate);
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the trimmed link to the clipboard as plain text, confirms with a
                        // toast and closes the dialog.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", tvLogisticsNumber.getText().toString().trim());
                        clipboardManager.setPrimaryClip(mClipData);
                        showToast("已复制");
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // Checking the box builds and opens a new popup every time. Unchecking it dismisses the
        // popup, including when the uncheck comes from the popup's own dismiss listener.
        checkBoxClassification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPopupWindow();
                } else {
                    window.dismiss();
                }
                // newChecked mirrors rbNew's checked state. Unchecking rbNew runs its own listener,
                // which resets the time order to "0" and refreshes.
                if(newChecked){
                    rbNew.setChecked(false);
                }
            }
        });
        // Any change closes the category popup and clears newest ordering before setting the price
        // flag, then reloads from page 1.
        checkBoxPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the classification box here also runs its listener, which dismisses
                // the popup again.
                if (window != null) {
                    window.dismiss();
                    checkBoxClassification.setChecked(false);
                }
                if (newChecked) {
                    rbNew.setChecked(false);
                }
                if (isChecked) {
                    isPriceOrder = "1";
                } else {
                    isPriceOrder = "0";
                }
                refreshLayout.autoRefresh();

            }
        });
        // Checking newest closes the category popup. Either state change reloads from page 1 with
        // the new time flag.
        rbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newChecked = isChecked;
                if (isChecked) {
                    if (window != null) {
                        window.dismiss();
                        checkBoxClassification.setChecked(false);
                    }
                    isCreateTimeOrder = "1";
                } else {
                    isCreateTimeOrder = "0";
                }
                refreshLayout.autoRefresh();
            }
        });
        // Positions map into classificationList, the list from the latest successful response.
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Goods goods = classificationList.get(position);
                Intent intent = new Intent(SelectCommodityActivity.this, CommodityDetailActivity.class);
                intent.putExtra("goodsId",goods.getGoodsId());
                startActivity(intent);
            }

            // A long press only unchecks the category filter box, which dismisses the popup
            // through that box's listener.
            @Override
            public void onItemLongClick(View view, int position) {
                checkBoxClassification.setChecked(false);
            }
        });
        // Tapping the search field opens SearchActivity rather than editing in place.
        clearEditText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(SearchActivity.class);
            }
        });
        // Each refresh restarts from page 1 with the current filters.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                requestData(pageNum,id,isPriceOrder,isCreateTimeOrder);
            }
        });
        // pageNum is advanced before the request is sent, and onFail rolls it back if that page
        // fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                requestData(pageNum,id,isPriceOrder,isCreateTimeOrder);
            }
        });
    }


    /**
     * Builds a fresh popup on each call, preselects the first top-level category and loads its
     * children.
     */
    public void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_down, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focusable and outside-touchable both set, a touch outside the popup or the Back key
        // dismisses it, and the dismiss listener then unchecks the classification box.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x4c000000));
        // At this point view still refers to the activity's field, so the popup drops below that
        // anchor. The local declared two lines later shadows the field from then on.
        window.showAsDropDown(view);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // This is the popup's own view; tapping it dismisses the popup.
        View view = contentView.findViewById(R.id.view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCommodityActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // update is given the chosen index: 0 on opening, then the tapped position in onItemClick.
        adapter = new ClassificationAdapter(SelectCommodityActivity.this, recommendList);
        adapter.update(0);
        // recommendList.get(0) requires a non-empty list.
        requestChildCategories(recommendList.get(0).getCategoryId());
        recyclerView.setAdapter(adapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }

        });

        // However the popup closes, the classification box is unchecked so its state matches.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                checkBoxClassification.setChecked(false);
            }
        });
        // Tapping a top-level entry loads that category's children into the right column.
        adapter.setOnItemClickListener(new ClassificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                requestChildCategories(recommendList.get(position).getCategoryId());
                adapter.update(position);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }

        });

        // showChild reads childRecyclerView, so this must be assigned before the getHomeData callback
        // from requestChildCategories runs.
        childRecyclerView = contentView.findViewById(R.id.recycler_view1);
    }

    /**
     * Called after each successful requestChildCategories response, once childCategoryBeanList has
     * been rebuilt. The new adapter is handed that list.
     */
    public void showChild() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectCommodityActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        childRecyclerView.setLayoutManager(linearLayoutManager);
        cfAdapter = new CfAdapter(childCategoryBeanList, SelectCommodityActivity.this);

        childRecyclerView.setAdapter(cfAdapter);
        // Choosing a child sets the category filter, reloads from page 1 and closes the popup. The
        // popup's dismiss listener then unchecks the classification box.
        cfAdapter.setOnItemClickListener(new CfAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                SelectCommodityActivity.this.id = id;
                refreshLayout.autoRefresh();
                window.dismiss();
            }

            @Override
            public void onItemLongClick(String id) {

            }
        });
    }

    /**
     * Used by the cancel button and by the close event.
     */
    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops close events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求子分类数据
     *
     * @param id
     */
    public void requestChildCategories(final String id) {
        // Fetches the whole category tree again and keeps only the children of the category whose
        // id equals id.
        shoppingModel.getHomeData("android", new OnDataCompletedListener() {
            @Override
            public void updateUi(String str) {
                childCategoryBeanList = new ArrayList<>();
                categoryVoListElementList = shoppingModel.getCategoryVoListElementList();

                // Category ids are compared as strings, so each numeric id goes through
                // String.valueOf. Every matching category adds its children, so two entries with
                // the same id would merge their lists.
                for ( int  i=0;i<categoryVoListElementList.size();i++){
                    String categoryId = String.valueOf(categoryVoListElementList.get(i).getCategoryId());
                    if (id.equals(categoryId)){
                        for (CategoryVoListElement.ChildCategoryBean c:categoryVoListElementList.get(i).getChildCategory()){
                            childCategoryBeanList.add(c);
                        }
                    }
                }
                // Each response creates a new CfAdapter and click listener for childRecyclerView,
                // replacing the previous ones.
                showChild();
            }

            // On failure showChild is not called, so the child column keeps its previous contents;
            // only the refresh spinner is stopped.
            @Override
            public void onFail(String msg) {
                showToast(msg);
                if (refreshLayout!=null) {
                    refreshLayout.finishRefresh();
                }
            }
        });

    }

    /**
     * Adapter for the popup's child-category column. It reports the tapped child's id as a string
     * through OnItemClickListener.
     */
    static class CfAdapter extends RecyclerView.Adapter<CfAdapter.ViewHolder> {
        ArrayList<CategoryVoListElement.ChildCategoryBean> childCategoryBeans = new ArrayList<>();
        Context mContext;

        /**
         * Keeps the given list reference, replacing the empty default list.
         */
        public CfAdapter(ArrayList<CategoryVoListElement.ChildCategoryBean> childCategoryBeans, Context mContext) {
            this.childCategoryBeans = childCategoryBeans;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
            View mItemView =
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.item_classification1, viewGroup, false);
            return new ViewHolder(mItemView);
        }

        /**
         * The id is captured on each bind, so a recycled holder reports the id of the row it now
         * shows.
         */
        @Override
        public void onBindViewHolder(ViewHolder myViewHolder, final int i) {
            myViewHolder.tvType.setText(childCategoryBeans.get(i).getCategoryName());
            final String id = String.valueOf(childCategoryBeans.get(i).getCategoryId());
            myViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return childCategoryBeans.size();
        }

        public interface OnItemClickListener {
            void onItemClick(String id);
            void onItemLongClick(String id);
        }

        private CfAdapter.OnItemClickListener onItemClickListener;

        /**
         * showChild sets this right after construction, before any row can be tapped.
         */
        public void setOnItemClickListener(CfAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Holds the name label and the clickable row container for one child category.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvType;
            LinearLayout ll_item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.tvType = itemView.findViewById(R.id.type_tv);
                ll_item = ((LinearLayout) itemView.findViewById(R.id.ll_item));
            }
        }
    }


}
