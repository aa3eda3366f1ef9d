/*
 * Lets the user pick an expert for the category of a Collection passed in the launching Intent,
 * from a paged, pull-to-refresh list filtered by the text in the search box. Refresh, load more
 * and every edit of the search box all go through requestData, which tags each call with a rising
 * sequence number so that only the newest response updates the list and the refresh indicators.
 * The pageNum field is advanced before a load-more request and stepped back if that request fails.
 * The adapter's onClick callback marks a row and records its expert, and Save returns that expert
 * with RESULT_OK. Checking the box and confirming the dialog returns an "expId" of "0" with result
 * code 1 instead.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.shopping.adapter.ExpertAdapter;
import com.torvavik.artstation.main.shopping.bean.Collection;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.torvavik.artstation.util.DialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 *  选择专家
 */
public class SelectExpertActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private TextView tvType;
    private EditText editTextExpert;
    private TextView tvSave;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CheckBox checkBox;
    private Dialog dialog;
    private AppraisalModel appraisalModel;
    /**
     * Latest list read back from the model, replaced on every successful response; item callbacks
     * index into it by adapter position, so it must match what the adapter is showing.
     */
    private List<ExpertInfo> expertInfoList;
    private ExpertAdapter expertAdapter;
    /**
     * Trimmed search text, refreshed from the edit box on each refresh and load more.
     */
    private String expName;
    /**
     * Page of the most recent request, starting at 1; load more increments it, and a failed load
     * more steps it back.
     */
    private int pageNum=1;
    /**
     * Incremented once per request; a callback whose captured value no longer equals this is
     * ignored, so a slower, older response cannot overwrite newer results.
     */
    private int requestSeq;
    /**
     * Read from the "collection" extra in initData; its category ID scopes every expert request.
     */
    private Collection collection;
    /**
     * Total expert count reported by the model for the current query, used to work out the page
     * count.
     */
    private int total;
    /**
     * Expert chosen by the user; stays null until a row is selected, and Save refuses to finish
     * while it is null.
     */
    private ExpertInfo expertInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_expert);

        // initView must run first because initData and initListener use the views it looks up, and
        // initListener also needs the adapter that initData creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvType = findViewById(R.id.tv_type);
        editTextExpert = findViewById(R.id.edittext_expert);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvSave = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.recycler_view);
        checkBox = findViewById(R.id.checkbox);

        dialog = DialogUtils.showDialogForLoading(this);
        appraisalModel = new AppraisalModelImpl();
    }

    private void initData() {
        // Fills the title's format placeholder with an empty string.
        tvTitle.setText(String.format(getString(R.string.select_expert),""));

        // The launching Intent must carry a "collection" extra; without it the next line throws a
        // NullPointerException.
        collection = getIntent().getParcelableExtra("collection");
        tvType.setText(collection.getCategoryName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        expertAdapter = new ExpertAdapter(this);
        recyclerView.setAdapter(expertAdapter);

        // The first page is loaded through this refresh and its OnRefreshListener, not by a direct
        // requestData call.
        refreshLayout.autoRefresh();
    }

    /**
     * Asks the model for one page of experts in the collection's category matching expName; the
     * callbacks compare the sequence number captured here against the field. The final pageNum
     * parameter lets the inner class read it, and it shadows the field of the same name.
     */
    public void requestData(String expName,final int pageNum){
        final int seq = ++requestSeq;
        appraisalModel.getExpertList(expName, collection.getCategoryId(), pageNum, new OnDataCompletedListener() {
            @Override
            public void updateUi(String classBean) {
                // A newer request has started since this one, so its result is dropped.
                if (seq != requestSeq) {
                    return;
                }
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                // Results are read from the model after the callback rather than from its
                // argument; the adapter is handed the whole list each time.
                expertInfoList = appraisalModel.getExpertInfoList();
                total = appraisalModel.getTotal();

                expertAdapter.update(expertInfoList,"0");

                // Example: total 45 gives (45 + 19) / 20 = 3 pages, so pages 1 and 2 keep load
                // more enabled and page 3 marks no more data.
                if (expertInfoList != null) {

                    // 每页20条，向上取整得到总页数
                    int allPage = (total + 20 - 1) / 20;
                    if (pageNum< allPage) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (seq != requestSeq) {
                    return;
                }
                // Stops both indicators so the layout does not keep spinning; a failed load more
                // steps pageNum back so the next attempt asks for the same page.
                if (pageNum > 1) {
                    // Assigns the field explicitly because the parameter of the same name hides
                    // it.
                    SelectExpertActivity.this.pageNum = pageNum - 1;
                }
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                showToast(error);
            }
        });
    }


    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 with the current trimmed search text.
                pageNum=1;
                expName = editTextExpert.getText().toString().trim();
                requestData(expName,pageNum);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request is sent; onFail undoes the step if it fails.
                pageNum++;
                expName = editTextExpert.getText().toString().trim();
                requestData(expName,pageNum);
            }
        });

        expertAdapter.setOnItemClickListener(new ExpertAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Marks the row in the adapter and keeps the matching expert for Save.
                expertAdapter.select(position);
                expertInfo = expertInfoList.get(position);

            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped expert by its expId; this also overwrites
                // the selection kept in expertInfo.
                expertInfo = expertInfoList.get(position);
                Intent intent =new Intent(SelectExpertActivity.this,ExpertDetailActivity.class);
                intent.putExtra("expId",expertInfo.getExpId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box opens the dialog; unchecking does nothing.
                if (isChecked){
                    DialogUtils.showAppraisalDialog(SelectExpertActivity.this, new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming returns an "expId" of "0" under result code 1 in place of
                            // a chosen expert.
                            Intent intent =new Intent();
                            intent.putExtra("expId","0");
                            setResult(1,intent);
                            exitActivity();
                        }
                    });
                }
            }
        });
        
        editTextExpert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends a request on every edit, using the untrimmed text and restarting at page 1.
                pageNum=1;
                requestData(editable.toString(),pageNum);
            }
        });

        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Save needs an expert chosen through a row's onClick first.
                if (expertInfo==null){
                    showToast("请选择专家");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("expertInfo",expertInfo);
                // The caller reads the chosen expert from the "expertInfo" extra.
                setResult(RESULT_OK,intent);
                exitActivity();
            }
        });

    }

    @Override
    protected void exitActivity() {
        // Finishing delivers whatever result was set just before.
        finish();
    }

}
