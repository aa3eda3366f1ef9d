/*
 * Shows the shop home tab, a pull-to-refresh screen whose data all comes from one ShoppingModel
 * call. The first load starts from autoRefresh, whose refresh listener calls requestData. On
 * success, the model's banner, recommended-picture and goods lists fill the Banner, a column of
 * ImageViews and a two-column grid. The goods list is kept in a field because item clicks index
 * into it by position. The category, celebrity and expert buttons open other activities, and the
 * category button also passes the model's category lists as Parcelable extras.
 */
package com.torvavik.artstation.main.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.shopping.activity.CelebrityAuctionActivity;
import com.torvavik.artstation.main.shopping.activity.CommodityDetailActivity;
import com.torvavik.artstation.main.shopping.activity.ExpertListActivity;
import com.torvavik.artstation.main.shopping.activity.SelectCommodityActivity;
import com.torvavik.artstation.main.shopping.adapter.GoodsAdapter;
import com.torvavik.artstation.main.shopping.bean.Banners;
import com.torvavik.artstation.main.shopping.bean.Goods;
import com.torvavik.artstation.main.shopping.bean.Recommend2;
import com.torvavik.artstation.main.shopping.model.ShoppingModel;
import com.torvavik.artstation.main.shopping.model.ShoppingModelImpl;
import com.torvavik.artstation.view.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城 home tab: the shopIndex/index banners, recommended pictures and goods, and the ways into
 * the goods categories, 甄选 and the experts.
 */
public class ShoppingFragment extends BaseFragment {

    /**
     * The single shared fragment that getInstance hands out; nothing here ever clears it once it
     * is set.
     */
    private static ShoppingFragment instance;

    private Button cancel;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private TextView tvGoods, tvCelebrity, tvExpert;
    private LinearLayout llRecommend;
    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private ShoppingModel shoppingModel;
    private List<Goods> goodsList;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each making one.
     */
    public static ShoppingFragment getInstance() {
        if (instance == null) {
            synchronized (ShoppingFragment.class) {
                if (instance == null) {
                    instance = new ShoppingFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root params are not taken from the container.
        return inflater.inflate(R.layout.fragment_shopping, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView finds the views, initData creates goodsAdapter, and
        // initListener then gives that adapter its click listener.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        banner = findViewById(R.id.banner);
        tvGoods = findViewById(R.id.tv_goods);
        tvCelebrity = findViewById(R.id.tv_celebrity);
        tvExpert = findViewById(R.id.tv_expert);
        llRecommend = findViewById(R.id.ll_recommend);
        recyclerView = findViewById(R.id.recycler_view);
        shoppingModel = new ShoppingModelImpl();
    }

    private void initData() {
        cancel.setVisibility(View.GONE);
        tvTitle.setText("商城");
        // Two columns, so goods fill rows of two; with five goods, the last row holds one.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Turns off nested scrolling so the grid scrolls with the page around it instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        goodsAdapter = new GoodsAdapter(getContext());
        recyclerView.setAdapter(goodsAdapter);
        // Only pull-down refresh is used, because the home data comes in one reply with no paging.
        refreshLayout.setEnableLoadMore(false);
        // Starts the first load: autoRefresh fires the refresh listener set in initListener, which
        // calls requestData.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches the home data through the model and, on success, reads the lists the model now
     * holds; success and failure both end the refresh spinner.
     */
    public void requestData() {
        shoppingModel.getHomeData("android", new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                refreshLayout.finishRefresh();
                // Runs before the isAdded check, so the device id is stored even if the fragment
                // has already left its activity.
                LoginUser.getInstance().setDevId(shoppingModel.getDeviceId());
                if (!isAdded()) {
                    return; // another tab replaced this one while the answer was on its way
                }
                // The banner and the recommendations are rebuilt on every reply, so a refresh
                // replaces what was shown rather than adding to it.
                showBanner(shoppingModel.getBannerList());
                showRecommend(shoppingModel.getRecommendList2());
                // The field and the adapter get the same list, so a clicked position maps straight
                // to its Goods.
                goodsList = shoppingModel.getGoodsList();
                goodsAdapter.update(goodsList);
            }

            @Override
            public void onFail(String msg) {
                refreshLayout.finishRefresh();
                showToast(msg);
            }
        });
    }

    private void showBanner(List<Banners> bannerList) {
        List<String> images = new ArrayList<>();
        // A null list gives an empty image list, and the banner is still set up and started.
        if (bannerList != null) {
            for (Banners banners : bannerList) {
                images.add(banners.getPicUrl());
            }
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.start();
    }

    private void showRecommend(List<Recommend2> recommendList2) {
        // Clears the earlier pictures first; without this, each refresh would stack another copy
        // under the last.
        llRecommend.removeAllViews();
        if (recommendList2 == null) {
            return;
        }
        for (Recommend2 recommend2 : recommendList2) {
            ImageView imageView = new ImageView(getContext());
            // With full width and wrap-content height, adjustViewBounds lets each picture keep its
            // aspect ratio; for example, a 750×300 image shown 1080 wide stands 432 high.
            imageView.setAdjustViewBounds(true);
            llRecommend.addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Glide.with(this) ties the load to the fragment's lifecycle.
            Glide.with(this).load(recommend2.getPicUrl()).into(imageView);
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        tvGoods.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // SelectCommodityActivity opens its category popup on the first category, so it
                // is opened only once the home data has brought some.
                if (shoppingModel.getRecommendList() == null) {
                    showToast("暂无商品分类");
                    return;
                }
                Intent intent = new Intent(getActivity(), SelectCommodityActivity.class);
                // Both lists go under these exact keys, and both come from the last home reply the
                // model stored.
                intent.putParcelableArrayListExtra("recommendList", shoppingModel.getRecommendList());
                intent.putParcelableArrayListExtra("categoryVoListElements", shoppingModel.getCategoryVoListElementList());
                startActivity(intent);
            }
        });
        tvCelebrity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(CelebrityAuctionActivity.class);
            }
        });
        tvExpert.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPage(ExpertListActivity.class);
            }
        });
        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                // Indexes goodsList, the list last passed to the adapter, so positions match the
                // grid.
                intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
}
