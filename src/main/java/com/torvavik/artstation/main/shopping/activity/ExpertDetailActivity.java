/*
 * Shows one expert's profile: it reads an expert id from the launching Intent, asks AppraisalModel
 * for the detail while a loading dialog is visible, and fills the header, the category names and
 * the appraisal orders when the callback fires. initView must build the views, adapters, model and
 * dialog before initData starts the request, and initListener runs after that. The callback takes
 * the result from the model's getter, not from its own argument. Category names go into a
 * three-column grid through the inner ExpertAttributeAdapter. Tapping an order opens
 * AppreciateDetailActivity with that order's number.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.shopping.adapter.AppreciateAdapter;
import com.torvavik.artstation.main.shopping.adapter.CategoryAdapter;
import com.torvavik.artstation.main.shopping.bean.ExpertDetailBean;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家详情
 */

public class ExpertDetailActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private ImageView imagePic;
    private TextView tvName,tvInfo,tvNumber,tvCost;
    private RecyclerView rvType,rvCategory;
    private TextView tvIntroduce;
    /**
     * Created again on each successful load in showExpertType, so it stays null until the first
     * detail arrives.
     */
    ExpertAttributeAdapter attributeAdapter;
    private CategoryAdapter categoryAdapter;
    private AppreciateAdapter appreciateAdapter;
    //数据
    private Dialog dialog;
    private AppraisalModel appraisalModel;
    private String expId;
    /**
     * Replaced by each successful callback and null before the first one.
     */
    private ExpertDetailBean.ExpertDetail expertDetail;
    private List<ExpertInfo.ExpCategory> expCategoryVoList;//专家品类列表
    private List<ExpertDetailBean.IdenOrder> idenOrderList;//订单列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to come before initData, because requestData uses the dialog and
        // appraisalModel that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        imagePic = findViewById(R.id.image_pic);
        tvName = findViewById(R.id.tv_name);
        tvInfo = findViewById(R.id.tv_info);
        tvNumber = findViewById(R.id.tv_number);
        tvCost = findViewById(R.id.tv_cost);
        rvType = findViewById(R.id.recycler_view_type);
        tvIntroduce = findViewById(R.id.tv_introduce);
        rvCategory = findViewById(R.id.recycler_view_category);

        //分类
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // This adapter is given expCategoryVoList later, in initRecyclerViewType.
        categoryAdapter = new CategoryAdapter(this);
        //鉴定
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        // A RecyclerView holds only one layout manager, so this four-column grid takes the place
        // of the horizontal manager set just above on the same view.
        rvCategory.setLayoutManager(gridLayoutManager);
        appreciateAdapter = new AppreciateAdapter(this);
        rvCategory.setAdapter(appreciateAdapter);
        appraisalModel = new AppraisalModelImpl();
        // The loading dialog is only created here; requestData shows it and the callbacks dismiss
        // it.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData(){
        // If the caller left out the extra, this is null and is passed to the model unchanged.
        expId = getIntent().getStringExtra("expId");
        tvTitle.setText("专家详情");

        requestData();
    }

    public void requestData(){
        dialog.show();
        // The listener gets only a message string, so the model must store the detail before it
        // calls updateUi, which then reads it back through the no-argument getter.
        appraisalModel.getExpertDetail(expId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                // The dialog is dismissed before the null check, so it closes even when there is
                // no detail to show.
                dialog.dismiss();
                expertDetail = appraisalModel.getExpertDetail();
                if (expertDetail == null){
                    // With no detail, no view or list is touched and the screen keeps its layout
                    // defaults.
                    return;
                }
                expCategoryVoList = expertDetail.getExpCategoryVoList();
                idenOrderList = expertDetail.getIdenOrderList();

                // The two lists must be assigned before these calls, because initRecyclerViewType,
                // initRecyclerViewCategory and showExpertType read them.
                initDetail();
                initRecyclerViewType();
                initRecyclerViewCategory();
                showExpertType();
            }

            @Override
            public void onFail(String msg) {
                // A failure only closes the dialog and shows no message to the user.
                dialog.dismiss();
            }
        });
    }

    private void initDetail(){
        Glide.with(this).load(expertDetail.getPicUrl()).into(imagePic);
        tvName.setText(expertDetail.getExpName());
        tvInfo.setText(expertDetail.getExpInfo());
        // The resource string is a format pattern, and the order count fills its placeholder.
        tvNumber.setText(String.format(getResources().getString(R.string.appraisal_number)  , expertDetail.getIdenOrderCount()));
        String cost = expertDetail.getCost();
        // The raw cost string goes through FormatUtils.getFormat2Decimal before it fills the
        // appraisal_cost pattern.
        tvCost.setText(String.format(getResources().getString(R.string.appraisal_cost) , FormatUtils.getFormat2Decimal(cost)));
        tvIntroduce.setText(expertDetail.getExpertDesc());

    }
    private void initRecyclerViewType(){
        categoryAdapter.update(expCategoryVoList);
    }
    private void initRecyclerViewCategory(){
        appreciateAdapter.update(idenOrderList);
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        appreciateAdapter.setOnItemClickListener(new AppreciateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes idenOrderList, the same list that initRecyclerViewCategory
                // hands to appreciateAdapter.update.
                ExpertDetailBean.IdenOrder order = idenOrderList.get(position);
                //跳转详情
                Intent intent = new Intent(ExpertDetailActivity.this,AppreciateDetailActivity.class);
                intent.putExtra("orderNo",order.getOrderNo());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void exitActivity() {
        finish();
    }

    /**
     * Copies only the category names into a new list and expects expCategoryVoList to be non-null,
     * since size() is called on it directly.
     */
    public void showExpertType(){
        List<String> strings = new ArrayList<>();
        for (int i = 0;i< expCategoryVoList.size();i++ ){
            strings.add(expCategoryVoList.get(i).getCategoryName());
        }
        attributeAdapter = new ExpertAttributeAdapter(strings,this);
        // Each reload puts a fresh three-column grid manager and a fresh adapter on rvType,
        // replacing the earlier ones.
        rvType.setLayoutManager(new GridLayoutManager(this,3));
        rvType.setAdapter(attributeAdapter);
    }

    /**
     * Shows each string in the list as the single TextView of an item_expert_attribute_list row.
     */
    class ExpertAttributeAdapter extends RecyclerView.Adapter<ExpertAttributeAdapter.ViewHolder>{
        List<String> list = new ArrayList<>();
        Context mContext;
        public ExpertAttributeAdapter(List<String> list,Context context) {
            // Keeps a reference to the caller's list instead of a copy.
            this.list = list;
            mContext=context;
        }
        @Override
        public ExpertAttributeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_expert_attribute_list,parent,false);
            ExpertAttributeAdapter.ViewHolder vh = new ExpertAttributeAdapter.ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder( ExpertAttributeAdapter.ViewHolder holder, int position) {
            holder.text.setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView text;
            public ViewHolder(View view){
                super(view);
                text = view.findViewById(R.id.text);
            }
        }
    }

}
