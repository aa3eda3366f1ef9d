/*
 * Lists the user's shipping addresses and lets them add, edit, delete or mark one as default. The
 * list is reloaded from AddressModel on every onResume and after each successful change. When
 * launched with type "select", tapping a row returns that address to the caller with result code
 * 100 and closes. notAddress records whether the last load returned any addresses. Leaving by the
 * cancel button or back key while it is -1 also returns result 100 with not_address set to -1.
 * Adapter callbacks index into addressList, so they rely on it matching what the adapter last
 * displayed.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.setting.adapter.AddressAdapter;
import com.torvavik.artstation.main.mine.setting.bean.AddressBean;
import com.torvavik.artstation.main.mine.setting.model.AddressModel;
import com.torvavik.artstation.main.mine.setting.model.AddressModelImpl;
import com.torvavik.artstation.util.DialogUtils;

import java.util.List;

/**
 * 管理收货地址页面
 */

public class ManageAddressActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle, tvAdd;
    private RelativeLayout rlHead;//页面标题布局

    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    private AddressModel addressModel;
    private List<AddressBean.Address> addressList;
    private Dialog dialog;
    /**
     * Read from the launching intent; only the value "select" makes row taps return an address.
     */
    private String type;

    /**
     * Stays -1 until a load returns addresses and goes back to -1 on an empty load; otherwise it
     * holds the count, for example 3 for three addresses. It is only ever compared with -1.
     */
    int notAddress = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvAdd = findViewById(R.id.tv_add);
        rlHead = findViewById(R.id.rl_head);
        recyclerView = findViewById(R.id.recycler_view);

        addressModel = new AddressModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData(){
        type = getIntent().getStringExtra("type");
        tvTitle.setText(getString(R.string.address));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        Drawable drawableStart = getResources().getDrawable(R.drawable.cancel);   //左,上,右，下，要用getMinimumWidth()
        drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
        cancel.setCompoundDrawables(drawableStart, null, null, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressAdapter = new AddressAdapter(this);
        recyclerView.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes additions and edits made in AddAddressActivity show up
        // on return, at the cost of showing the loading dialog each time.
        requestData();
    }

    public void requestData(){
        dialog.show();
        addressModel.getAddressList(new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // The field is replaced by the model's current list, and all later position
                // lookups read this list.
                addressList = addressModel.getAddressList();
                if(addressList.size() > 0){
                    notAddress = addressList.size();
                } else {
                    notAddress = -1;
                }
                // The rows show their own default flag again, not an earlier local choice.
                addressAdapter.select(-1);
                addressAdapter.update(addressList);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
            }
        });
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // If the screen is left before the first load finishes, notAddress is still -1, so
                // the caller is told there is no address.
                if(notAddress == -1) {
                    // The launching intent is reused as the result, so the caller's own extras
                    // come back alongside not_address.
                    Intent intent = getIntent();
                    intent.putExtra("not_address", -1);
                    setResult(100, intent);
                }
                exitActivity();
            }
        });
        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In any other mode, tapping a row does nothing.
                if("select".equals(type)){
                    AddressBean.Address address = addressList.get(position);
                    Intent intent = getIntent();
                    intent.putExtra("address", address);
                    setResult(100, intent);
                    exitActivity();
                }
            }

            @Override
            public void onDefaultClick(View view, int position) {
                // The tapped row is highlighted at once; success reloads the list, which clears
                // the highlight via select(-1), and failure clears it and redraws the unchanged
                // list.
                addressAdapter.select(position);
                AddressBean.Address address = addressList.get(position);
                addressModel.setDefaultAddress(address.getAddrId(), new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String msg) {
                        showToast(msg);
                        requestData();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        addressAdapter.select(-1);
                        addressAdapter.update(addressList);
                    }
                });
            }

            @Override
            public void onEditClick(View view, int position) {
                AddressBean.Address address = addressList.get(position);
                // Editing passes the existing id and the whole address object with type "manage",
                // while adding below passes an empty id and no address.
                Intent intent = new Intent(ManageAddressActivity.this, AddAddressActivity.class);
                intent.putExtra("addrId", address.getAddrId());
                intent.putExtra("type", "manage");
                //把原来的数据传递过去进行编辑
                intent.putExtra("address", address);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // 删地址
                final AddressBean.Address address = addressList.get(position);
                // Deletion happens only after confirmation; success reloads the list, and failure
                // leaves it as shown.
                DialogUtils.showDialog(ManageAddressActivity.this, "是否删除该地址?", new DialogUtils.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        addressModel.deleteAddress(address.getAddrId(), new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String msg) {
                                showToast(msg);
                                requestData();
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast(msg);
                            }
                        });
                    }
                });
            }
        });
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ManageAddressActivity.this, AddAddressActivity.class);
                intent.putExtra("type", "manage");
                intent.putExtra("addrId", "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Mirrors the cancel button so that the back key and cancel report the same result to the
        // caller.
        if(notAddress == -1) {
            Intent intent = getIntent();
            intent.putExtra("not_address", -1);
            setResult(100, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
