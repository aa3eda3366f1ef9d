/*
 * Builds the account tab, which shows the user's avatar, name and membership label from the shared
 * LoginUser object and opens a screen for each button or row tapped. onActivityCreated runs a
 * fixed order: it looks up the views, does the static setup, wires the clicks, and then asks
 * UserModel for the user type. That fetched type is written back into LoginUser. Each later redraw
 * reads the type from LoginUser: "Gold" shows the gold label and hides the apply row, and any
 * other value leaves the apply row visible. Applying for gold membership posts the login token,
 * then either upgrades the stored type, opens an application screen for a result, or shows the
 * server message.
 */
package com.torvavik.artstation.main.mine.fragment.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.base.BaseFragment;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.common.UserProfile;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.about.AboutActivity;
import com.torvavik.artstation.main.mine.appraisal.activity.MyAppraisalActivity;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.cart.activity.ShoppingCart2Activity;
import com.torvavik.artstation.main.mine.celebrity.activity.MyCelebrityAuctionActivity;
import com.torvavik.artstation.main.mine.collection.activity.MyCollectionActivity;
import com.torvavik.artstation.main.mine.coupon.activity.MyCouponActivity;
import com.torvavik.artstation.main.mine.fragment.model.UserModel;
import com.torvavik.artstation.main.mine.fragment.model.UserModelImpl;
import com.torvavik.artstation.main.mine.gold.activity.MyArtGoldActivity;
import com.torvavik.artstation.main.mine.invite.MyInviteCodeActivity;
import com.torvavik.artstation.main.mine.member.activity.ApplyMemberActivity;
import com.torvavik.artstation.main.mine.record.RecordActivity;
import com.torvavik.artstation.main.mine.service.CustomerServiceActivity;
import com.torvavik.artstation.main.mine.setting.activity.PersonActivity;
import com.torvavik.artstation.main.mine.setting.activity.SettingsActivity;
import com.torvavik.artstation.main.mine.shopping.activity.MyShoppingActivity;
import com.torvavik.artstation.main.mine.wallet.activity.WalletActivity;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared fragment handed out by getInstance. Once it is set, every later call returns this
     * same object rather than a new one.
     */
    private static MineFragment instance;
    private Button cancel;
    private TextView tvTitle;
    private ImageView ivRight;
    private LinearLayout llPerson;
    private CircleImageView civHead;
    private TextView tvUserName,tvVip;
    private Button btnWallet;
    private Button btnAppraisal, btnAuction, btnShopping, btnCelebrityAuction;
    private TextView tvRecord, tvShoppingCar, tvCollection, tvArtGold, tvInvitationCode, tvCustomerService, tvAbout,tvApplyMembers;
    private TextView tvCoupon;
    UserProfile userProfile;
    UserModel userModel;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating a fragment.
     */
    public static MineFragment getInstance() {
        if (null == instance) {
            synchronized (MineFragment.class) {
                if (null == instance) {
                    instance = new MineFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the fragment
        // machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
        // getUserInformation runs last because its callback writes to tvVip and tvApplyMembers.
        // Those fields are only set by initView and depend on userModel, which initView also
        // creates.
        getUserInformation();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        llPerson = findViewById(R.id.ll_person);
        civHead = findViewById(R.id.civ_head);
        tvUserName = findViewById(R.id.tv_user_name);
        tvVip = findViewById(R.id.tv_vip);
        btnWallet = findViewById(R.id.btn_wallet);
        btnAppraisal = findViewById(R.id.btn_appraisal);
        btnAuction = findViewById(R.id.btn_auction);
        btnShopping = findViewById(R.id.btn_shopping);
        btnCelebrityAuction = findViewById(R.id.btn_celebrity_auction);
        tvRecord = findViewById(R.id.tv_record);
        tvShoppingCar = findViewById(R.id.tv_shopping_car);
        tvCollection = findViewById(R.id.tv_collection);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvArtGold = findViewById(R.id.tv_art_gold);
        tvInvitationCode = findViewById(R.id.tv_invitation_code);
        tvCustomerService = findViewById(R.id.tv_customer_service);
        tvAbout = findViewById(R.id.tv_about);
        tvApplyMembers = findViewById(R.id.tv_apply_members);
        // Every user first has the invitation row hidden, and only type "Gold" makes it visible
        // again. The Gold label text is not set here; initData, which runs next, sets it.
        String type = LoginUser.getInstance().getUserType();
        tvInvitationCode.setVisibility(View.GONE);
        if("Ordinary".equals(type)){
            tvVip.setText("普通会员");
        }else if("Silver".equals(type)){
            tvVip.setText("银牌会员");
        }else if("Gold".equals(type)){
            tvInvitationCode.setVisibility(View.VISIBLE);
        }
        // Must be created before getUserInformation, which onActivityCreated calls after this
        // method and which dereferences this field.
        userModel = new UserModelImpl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes to the avatar or name stored in LoginUser elsewhere
        // show when the user returns to this tab.
        Glide.with(this).load(LoginUser.getInstance().getUserImg()).into(civHead);
        tvUserName.setText(LoginUser.getInstance().getUserName());
    }

    private void initData() {
        userProfile = UserProfile.getInstance();
        userProfile.getDevId();
        userProfile.getFirst();
        //隐藏返回键
        cancel.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.mine));
        ivRight.setImageResource(R.drawable.setting);
        ivRight.setVisibility(View.VISIBLE);

        // Same type-to-label mapping as in the callbacks below. A type that matches none of the
        // three strings, null included, leaves the layout's label text and keeps the apply row
        // visible.
        String type = LoginUser.getInstance().getUserType();
        if("Ordinary".equals(type)){
            tvVip.setText("普通会员");
        }else if("Silver".equals(type)){
            tvVip.setText("银牌会员");
        }else if("Gold".equals(type)){
            tvVip.setText("金牌会员");
            tvApplyMembers.setVisibility(View.GONE);
        }

    }

    /**
     * One listener, this fragment, serves every view, and onClick tells them apart by id. The
     * invitation row is wired even when it is GONE, but a GONE view receives no taps.
     */
    private void initListener() {
        ivRight.setOnClickListener(this);
        llPerson.setOnClickListener(this);
        btnWallet.setOnClickListener(this);
        btnAppraisal.setOnClickListener(this);
        btnAuction.setOnClickListener(this);
        btnShopping.setOnClickListener(this);
        btnCelebrityAuction.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvShoppingCar.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvArtGold.setOnClickListener(this);
        tvInvitationCode.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvApplyMembers.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall to default and are ignored. Five screens get the extra "type" =
        // "mine" through an explicit Intent; the rest open through showPage with the class alone.
        switch (v.getId()) {
            case R.id.iv_right: {
                //设置
                showPage(SettingsActivity.class);
                break;
            }
            case R.id.ll_person: {
                //个人信息
                showPage(PersonActivity.class);
                break;
            }
            case R.id.btn_wallet: {
                //钱包
                showPage(WalletActivity.class);
                break;
            }
            case R.id.btn_appraisal: {
                //我的鉴定
                Intent intent = new Intent(getContext(), MyAppraisalActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            }
            case R.id.btn_auction: {
                //我的拍卖
                Intent intent = new Intent(getContext(), MyAuctionActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            }
            case R.id.btn_shopping: {
                //我的商城
                Intent intent = new Intent(getContext(), MyShoppingActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            }
            case R.id.btn_celebrity_auction: {
                //名人光环
                Intent intent = new Intent(getContext(), MyCelebrityAuctionActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            }
            case R.id.tv_record: {
                //我的纪录
                Intent intent = new Intent(getContext(), RecordActivity.class);
                intent.putExtra("type", "mine");
                startActivity(intent);
                break;
            }
            case R.id.tv_shopping_car: {
                //购物车
                showPage(ShoppingCart2Activity.class);
                break;
            }
            case R.id.tv_collection: {
                //我的收藏
                showPage(MyCollectionActivity.class);
                break;
            }
            case R.id.tv_coupon: {
                //我的优惠券
                showPage(MyCouponActivity.class);
                break;
            }
            case R.id.tv_art_gold:{
                //我的艺术币
                showPage(MyArtGoldActivity.class);
                break;
            }
            case R.id.tv_invitation_code:{
                //我的邀请码
                showPage(MyInviteCodeActivity.class);
                break;
            }
            case R.id.tv_customer_service:{
                //联系客服
                showPage(CustomerServiceActivity.class);
                break;
            }
            case R.id.tv_about:{
                //关于我们
                showPage(AboutActivity.class);
                break;
            }
            // Tapping this row does not open a screen directly; applyGoldMember first asks the
            // server and picks the next step from the reply code.
            case R.id.tv_apply_members:{
               //申请成为金牌会员
                applyGoldMember();
                break;
            }
            default:
                break;
        }
    }


     //是否已成为VIP 并申请成为VIP

    public void applyGoldMember(){
        // The loading dialog is held in a final local so both callbacks can dismiss it whichever
        // way the request ends.
        final Dialog dialog = DialogUtils.showDialogForLoading(getContext());
        Map map = new HashMap();
        // The request body is a JSON object with the single key "token" holding the current login
        // token.
        map.put("token",LoginUser.getInstance().getToken());
        String json = new Gson().toJson(map);
        // tag(this) labels the request with this fragment in OkGo, and the "env" header sends the
        // value "dev" with every call.
        OkGo.<String>post(Constant.API_SERVER + "artUserCode/applyGoldMember")
                .tag(this)
                .headers("env", "dev")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = JSONObject.parseObject(body);
                        // The reply code picks one of three paths: 500401 opens the application
                        // screen, 0 upgrades the user, and any other code only shows the server's
                        // "msg".
                        int code = jsonObject.getInteger("code");
                        if(code == 500401){
                            Intent intent = new Intent(getContext(),ApplyMemberActivity.class);
                            // Request code 10 is the only one this class starts for a result, and
                            // its outcome comes back in onActivityResult.
                            startActivityForResult(intent,10);

                        }else if(code == 0){
                            // The type is set to "Gold" and then read back, so the Gold branch
                            // below runs as long as LoginUser returns the value just stored. That
                            // branch sets the gold label and hides the apply row.
                            LoginUser.getInstance().setUserType("Gold");
                            String type = LoginUser.getInstance().getUserType();
                            if("Ordinary".equals(type)){
                                tvVip.setText("普通会员");
                            }else if("Silver".equals(type)){
                                tvVip.setText("银牌会员");
                            }else if("Gold".equals(type)){
                                tvVip.setText("金牌会员");
                                tvApplyMembers.setVisibility(View.GONE);
                            }
                            String message = jsonObject.getString("msg");
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }else {
                            String message = jsonObject.getString("msg");
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }
                        // Logs the raw reply body for all three outcomes, before the dialog is
                        // dismissed.
                        Log.d("申请成为金牌会员",body);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e(response.body());
                        // Shows the same fixed network-failure text for any error, and does not
                        // show the server body that was just logged.
                        Toast.makeText(getContext(),"网络连接失败",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch runs when the hint changes to false, that is when this page is hidden.
        // Becoming visible does not trigger a fetch through this method.
        if(!isVisibleToUser){
            getUserInformation();
        }
    }

    public void getUserInformation(){
        userModel.getUserInformation(new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                // The returned data string is stored verbatim as the user type. For example
                // "Silver" gives the silver label and leaves the apply row showing.
                LoginUser.getInstance().setUserType(data);
                String type = LoginUser.getInstance().getUserType();
                if("Ordinary".equals(type)){
                    tvVip.setText("普通会员");
                }else if("Silver".equals(type)){
                    tvVip.setText("银牌会员");
                }else if("Gold".equals(type)){
                    tvVip.setText("金牌会员");
                    tvApplyMembers.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {

            }



        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK triggers this redraw.
        // The redraw reads LoginUser only, so the label changes only if the launched screen
        // updated the stored type.
        if(resultCode == Activity.RESULT_OK){
            String type = LoginUser.getInstance().getUserType();
            if("Ordinary".equals(type)){
                tvVip.setText("普通会员");
            }else if("Silver".equals(type)){
                tvVip.setText("银牌会员");
            }else if("Gold".equals(type)){
                tvVip.setText("金牌会员");
                tvApplyMembers.setVisibility(View.GONE);
            }
        }
    }
}
