/*
 * Hosts the auction screen: a tab bar and pager over two child list fragments, a search box, and a
 * share button that opens a dialog with a copyable link. Search text is written into the selected
 * child's static fieldName, and then that child's static refresh is called. The title field
 * decides which child gets the text; the tab listener sets it, and so does a delayed selection of
 * the tab at the static position. onCreate checks the local agreement rows for the logged-in user
 * and, when there are none, opens NoticeActivity for a result. A matching result in
 * onActivityResult switches the host MainActivity to the Shop tab.
 */
package com.torvavik.artstation.main.auction.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvavik.artstation.FragmentFactory;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.adapter.FmPagerAdapter;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.dbhelp.AgreementMode;
import com.torvavik.artstation.main.auction.activity.NoticeActivity;
import com.torvavik.artstation.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class AuctionFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] titles = {"拍卖专场", "拍品预展"};
    private static AuctionFragment instance;
    private List<Fragment> fragments;
    private LinearLayout llSearch;
    private TextView tvTitle;
    private ClearEditText clearEditText;
    private Button cancel;
    private ImageView ivRight;
    /**
     * Host activity cast in onCreateView, so the host must be a MainActivity; onActivityResult
     * uses it to check the Shop radio button and switch tabs.
     */
    private MainActivity activity;
    /**
     * Index of the tab to select once setup is done; static, so it can be set before this
     * fragment's views exist. It is read 100 ms after initData and must be 0 or 1 to match the two
     * titles.
     */
    public static int position;
    /**
     * Text of the selected tab, compared with titles to route search text; it stays null until a
     * tab is first selected.
     */
    private String title;
    AgreementMode agreement;
    List<AgreementMode> agreementModes =  new ArrayList<>();

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the inner check stops two threads that both passed the outer one from creating two
     * instances.
     */
    public static AuctionFragment getInstance() {
        //大部分情况都不会进入同步代码块
        if (AuctionFragment.instance == null) {

            synchronized (AuctionFragment.class) {
                if (AuctionFragment.instance == null) {
                    AuctionFragment.instance = new AuctionFragment();
                }
            }
        }

        return AuctionFragment.instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginUser.getInstance().isFirst();
        // Queries the agreement rows stored through LitePal whose userid column matches the
        // logged-in user's id, passed as a string query argument.
        agreementModes = LitePal.where("userid = ?",String.valueOf(LoginUser.getInstance().getUserId())).find(AgreementMode.class);

        if (agreementModes.size() == 0) {//未签署过协议则显示交易规则协议
            Intent intent = new Intent(getContext(), NoticeActivity.class);
            // Request code 100 is the one onActivityResult checks before switching to the Shop
            // tab.
            startActivityForResult(intent,100);
        }else if(agreementModes.get(0).getIsRead() == 0){//状态为未查看过
            // Only the first matching row is examined; the others are ignored.
            agreement = agreementModes.get(0);
        }

    }

    /**
     * 加载fragment布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化activity
        activity = (MainActivity) getActivity();

        return inflater.inflate(R.layout.fragment_auction, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // After the super call, initView has to run before initData, initListener and share,
        // because all three use the views it assigns.
        super.onActivityCreated(savedInstanceState);
        // 初始化view
        initView();
        // 初始化数据
        initData();
        // 初始化监听事件
        initListener();
        // 分享
        share();

    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        clearEditText = findViewById(R.id.clear_edittext);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        llSearch = findViewById(R.id.ll_search);
    }

    private void initData() {
        // The right-hand icon becomes the share button, whose click handler is attached by share.
        cancel.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.auction));
        ivRight.setImageResource(R.drawable.share_white);


        // Page order matters: index 0 is the auction exhibit list and index 1 the lot preview
        // list, matching titles so that tab texts and search routing line up.
        fragments = new ArrayList<>();
        fragments.add(new AuctionExhibitFragment());
        fragments.add(new LotExhibitFragment());

        tabLayout.addTab(tabLayout.newTab());

        FmPagerAdapter adapter = new FmPagerAdapter(getChildFragmentManager(), getContext(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Tabs are rebuilt from the adapter here, and the loop below then sets each tab's text
        // from titles, so the adapter must yield at least titles.length tabs.
        tabLayout.setupWithViewPager(viewPager, false);

        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        // Until this runs 100 ms later, title is null, so any search text typed before then is
        // routed to LotExhibitFragment.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(position).select();//选中入口

                title = titles[position];
            }
        }, 100);//延迟

    }

    private void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//设置选中时

                // title is updated before the search box is cleared, so when the text watcher
                // below reacts to the cleared text it routes it to the newly selected tab's
                // fragment.
                title = tab.getText().toString();
                clearEditText.setText("");
                // The search bar is hidden on the second tab and shown on the first.
                if (titles[1].equals(title)) {
                    llSearch.setVisibility(View.GONE);
                } else {
                    llSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // A title equal to titles[0] goes to AuctionExhibitFragment; anything else,
                // including a null title, goes to LotExhibitFragment. fieldName is set before
                // refresh, because LotExhibitFragment's refresh listener reads it to choose
                // between the plain and the search request.
                if (titles[0].equals(title)) {
                    AuctionExhibitFragment.fieldName = s.toString();
                    AuctionExhibitFragment.refresh();
                } else {
                    LotExhibitFragment.fieldName = s.toString();
                    LotExhibitFragment.refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request and result codes must be 100; any other result leaves the auction tab
        // showing.
        if (requestCode == 100 && resultCode == 100){//查看交易规则并读取完成，则调到主页
            // The Shop radio button id comes from FragmentFactory; the button is checked first and
            // then changeTab switches the shown fragment.
            RadioButton homePage = activity.findViewById(FragmentFactory.getCheckIdByStatus(FragmentFactory.FragmentStatus.Shop));
            homePage.setChecked(true);//将选中首页
            activity.changeTab(FragmentFactory.FragmentStatus.Shop);//恢复切换首页状态
        }

    }
//htm分享
    public void share() {
        // Each click inflates a new dialog view and a new Dialog, so nothing carries over between
        // clicks.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LinearLayout.inflate(getContext(), R.layout.dialog_shopping_detailed, null);
                TextView tvLogisticsNumber = view.findViewById(R.id.tv_logistics_number);
                tvLogisticsNumber.setText("http://203.0.113.10/shopIndex/shareApp?requestType=Android");
                final TextView copyView = view.findViewById(R.id.tv_copy);
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(view);
                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                        // Copies the trimmed link text shown in the dialog as plain text, then
                        // confirms with a toast and closes the dialog.
                        ClipData clipData = ClipData.newPlainText("Label", tvLogisticsNumber.getText().toString().trim());
                        clipboard.setPrimaryClip(clipData);
                        showToast("已复制");
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }
}
