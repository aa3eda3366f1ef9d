/*
 * Collects an artwork appraisal request (category, title, description, photos and an expert or
 * fast-track choice), prices it, and submits it before handing off to payment. The category list
 * loads first and fills the spinner. Picked photos upload straight away, and their server file ids
 * build up in fileIdList. Choosing an expert result fetches the cost and coupon list, which
 * setData renders into the settlement panel. Submitting validates the form, joins the file ids
 * into a bracketed string, sends the order through AppraisalModel, and on success opens
 * PaymentConfirmActivity.
 */
package com.torvavik.artstation.main.appraisal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.shopping.activity.PhotoActivity;
import com.torvavik.artstation.main.shopping.activity.PickerSelectorActivity;
import com.torvavik.artstation.main.shopping.activity.SelectExpertActivity;
import com.torvavik.artstation.main.shopping.adapter.AppraisalImageAdapter;
import com.torvavik.artstation.main.shopping.adapter.CouponAdapter;
import com.torvavik.artstation.main.shopping.adapter.SpinnerAdapter;
import com.torvavik.artstation.main.shopping.bean.Collection;
import com.torvavik.artstation.main.shopping.bean.CostBean;
import com.torvavik.artstation.main.shopping.bean.Coupon;
import com.torvavik.artstation.main.shopping.bean.ExpertInfo;
import com.torvavik.artstation.main.shopping.bean.FileBean;
import com.torvavik.artstation.main.shopping.bean.Payment;
import com.torvavik.artstation.main.shopping.model.UploadModel;
import com.torvavik.artstation.main.shopping.model.UploadModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FilterUtil;
import com.torvavik.artstation.util.FormatUtils;
import com.torvavik.artstation.util.ImageUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAppraisalActivity extends BaseAppcompatActivity {
    private UploadModel uploadModel;
    private AppraisalModel appraisalModel;
    private String type;
    /**
     * Checked against the picker's result code, not a request code: with request code 0 it marks a
     * multi-image selection carrying an "images" list.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int SELECT_EXPERT_CODE = 3;
    /**
     * CAMERA_RESULT_CODE and EXTREME_SPEED_CODE share the value 1 without clashing, because the
     * first is only checked for request code 0 and the second only for SELECT_EXPERT_CODE.
     */
    private static final int CAMERA_RESULT_CODE = 1;
    private static final int EXTREME_SPEED_CODE = 1;
    private List<Collection> collections;
    private SpinnerAdapter adapter;
    private CouponAdapter couponAdapter;
    private Collection collection;
    private AppraisalImageAdapter imageAdapter;

    private TextView tvTitle;
    private Dialog dialog;
    /**
     * imageList holds local paths shown in the grid, and fileIdList holds server ids appended as
     * uploads succeed; deletion removes the same index from both, so index i in each is taken to
     * mean the same photo.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Bracketed, quoted id list sent on submit; it is emptied whenever the images change, so it
     * never outlives the ids it was built from.
     */
    private String orderFileList = "";
    private RecyclerView recyclerView;
    private TextView tvHint;
    private String expName;
    private String expId;
    /**
     * Stays -1 until an expert result arrives; 0 means fast-track and 1 means a named expert, and
     * submit sends "SpeedIden" only for 0.
     */
    private int orderType = -1;
    private String selectExpert;

    private Button cancel;
    private EditText editTextTitle;
    private Spinner spinner;
    private EditText editTextDescribe;
    private TextView tvInput;
    private TextView tvDescribe;
    private ImageView ivAdd;
    private TextView tvSelect;
    /**
     * Null means no coupon applies, which submit sends as coupon id "0".
     */
    private CostBean.Cost.CouponUserOrderInfo coupon = null;
    private Spinner spinnerDiscount;
    private LinearLayout llSettlement;
    private TextView tvCost;
    private TextView tvActualPayment;
    private String cost;
    private String actualAmount;
    /**
     * Coupons from the latest cost response; it stays null until the first response, which the
     * discount spinner listener guards against.
     */
    private List<CostBean.Cost.CouponUserOrderInfo> couponUserOrderInfoVoList;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private ExpertInfo expertInfo;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_appraisal);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        editTextTitle = findViewById(R.id.edittext_title);
        spinner = findViewById(R.id.spinner);
        tvInput = findViewById(R.id.tv_input);
        editTextDescribe = findViewById(R.id.edittext_describe);
        recyclerView = findViewById(R.id.recycler_view);
        tvHint = findViewById(R.id.tv_hint);
        tvDescribe = findViewById(R.id.tv_describe);
        tvSelect = findViewById(R.id.tv_select);
        tvSubmit = findViewById(R.id.tv_submit);
        spinnerDiscount = findViewById(R.id.spinner_discount);
        llSettlement = findViewById(R.id.ll_settlement);
        tvCost = findViewById(R.id.tv_cost);
        tvActualPayment = findViewById(R.id.tv_actual_payment);
        llDiscount = findViewById(R.id.ll_discount);
        tvDiscount = findViewById(R.id.tv_discount);
        appraisalModel = new AppraisalModelImpl();
        uploadModel = new UploadModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
        // Paired with the unregister in onDestroy; close() receives its events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEventMessage event) {
        // Only close events of type "mine" finish this screen; all others are ignored.
        if ("mine".equals(event.getType())) {
            exitActivity();
        }
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        tvTitle.setText(getString(R.string.appraisal));
        // Starts the counter at 200, the same base the description watcher subtracts from.
        tvInput.setText(String.format(getResources().getString(R.string.input_hint), "200"));
        tvSelect.setText(String.format(getResources().getString(R.string.select_expert), ""));
        SpannableString str = new SpannableString(getString(R.string.appraisal_hint));
        // Highlights the span from the first "整" through "节" inclusive (end pos2 + 1), and the
        // single character "5", in the theme color.
        int pos1 = str.toString().indexOf("整");
        int pos2 = str.toString().indexOf("节");
        int pos3 = str.toString().indexOf("5");
        SpannableString spanResult = SpanUtils.setStr(this, R.color.themeColor, pos1, pos2 + 1, pos3, pos3 + 1, str);
        tvHint.setText(spanResult);
        tvDescribe.setText(getResources().getString(R.string.expert_ppinion));
        // Four photos per row, with the adapter's cells filling the grid top to bottom.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        imageAdapter = new AppraisalImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpinnerAdapter(this);
        spinner.setAdapter(adapter);
        couponAdapter = new CouponAdapter(this);
        // First network call; the category spinner stays empty until it returns.
        requestData();
    }

    public void requestData() {
        dialog.show();
        appraisalModel.getCollectionList(new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // Replaces the whole category list; the spinner listener indexes into it by
                // position.
                collections = appraisalModel.getCollectionList();
                adapter.update(collections);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                // Code 500101 is treated as needing login: Utils.login runs and this screen
                // closes, while the other requests keep the screen open after login.
                if (appraisalModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                }
            }
        });
    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A selection before the list arrives is ignored, so collection stays null and the
                // expert picker refuses to open.
                if (collections != null) {
                    collection = collections.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The null check covers selection callbacks that fire before the first cost
                // response. Each selection replaces actualAmount and coupon with that coupon's.
                if (couponUserOrderInfoVoList != null) {
                    CostBean.Cost.CouponUserOrderInfo couponUserOrderInfo = couponUserOrderInfoVoList.get(position);
                    actualAmount = couponUserOrderInfo.getOrderActualPrice();
                    coupon = couponUserOrderInfo;
                    SpannableString spanResult = SpanUtils.setStr(HomeAppraisalActivity.this,
                            R.string.actual_payment,
                            R.color.expertColor,
                            3,
                            FormatUtils.getFormat2Decimal(actualAmount));
                    tvActualPayment.setText(spanResult);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editTextDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters, e.g. 35 typed gives 200 - 35 = 165.
                int str = 200 - s.length();
                tvInput.setText(String.format(getString(R.string.input_hint), str + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageAdapter.setOnItemClickListener(new AppraisalImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list, or the position equal to imageList.size() (the cell after the
                // last photo), opens the picker with request code 0, which onActivityResult
                // routes; any other position previews that photo.
                if (imageList.size() == 0) {
                    Intent intent = new Intent(HomeAppraisalActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                } else if (position == imageList.size()) {
                    Intent intent = new Intent(HomeAppraisalActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                } else {
                    String url = imageList.get(position);
                    Intent intent = new Intent(HomeAppraisalActivity.this, PhotoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long presses on the trailing cell or on an empty grid do nothing; only real
                // photos can be deleted.
                if (imageList.size() == 0) {
                    return;
                } else if (position == imageList.size()) {
                    return;
                } else {
                    DialogUtils.showDeleteDialog(HomeAppraisalActivity.this, new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Drops the path and the file id at the same index, then clears
                            // orderFileList so the next submit rebuilds it from the remaining ids.
                            imageList.remove(position);
                            fileIdList.remove(position);
                            orderFileList = "";
                            imageAdapter.update(imageList);
                        }
                    });
                }
            }
        });
        tvSelect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The selected category is required first because it is passed to the expert
                // screen.
                if (collection == null) {
                    showToast("请选择藏品分类");
                    return;
                }
                Intent intent = new Intent(HomeAppraisalActivity.this, SelectExpertActivity.class);
                // Passes the currently selected category.
                intent.putExtra("collection", collection);
                startActivityForResult(intent, SELECT_EXPERT_CODE);
            }
        });
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String title = editTextTitle.getText().toString().trim();
                String describe = editTextDescribe.getText().toString().trim();
                // Rebuild the file id list from scratch on every submit attempt
                orderFileList = "";
                // Joins the ids as a bracketed, quoted list, e.g. [a, b, c] becomes "['a'," then
                // "['a','b'," then "['a','b','c']", and a single id gives "['a']"; with no ids the
                // string stays empty.
                for (int i = 0; i < fileIdList.size(); i++) {
                    String id = fileIdList.get(i);
                    if (i == fileIdList.size() - 1) {
                        if (fileIdList.size() == 1) {
                            orderFileList = "['" + id + "']";
                        } else {
                            orderFileList = orderFileList + "'" + id + "']";
                        }
                    } else {
                        if (i == 0) {
                            orderFileList = orderFileList + "['" + id + "',";
                        } else {
                            orderFileList = orderFileList + "'" + id + "',";
                        }
                    }
                }
                // Checks run in order and the first failure shows a toast and stops; the image
                // check fires exactly when fileIdList is empty, before the count check.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入藏品标题");
                    return;
                } else if (TextUtils.isEmpty(describe)) {
                    showToast("请输入鉴定描述");
                    return;
                } else if (FilterUtil.containsEmoji(describe)) {
                    showToast("暂不支持表情输入");
                    return;
                } else if (TextUtils.isEmpty(orderFileList)) {
                    showToast("请上传图片");
                    return;
                } else if (TextUtils.isEmpty(selectExpert)) {
                    showToast("请选择专家");
                    return;
                } else if (fileIdList.size() < 5) {
                    orderFileList = "";
                    showToast("请至少展示5张清晰图片");
                    return;
                }
                dialog.show();
                // collection is set here, because selectExpert only gets a value from an expert
                // result, and that screen opens only once a category is chosen.
                String categoryId = collection.getCategoryId();
                String couponId = coupon == null ? "0" : coupon.getCouponId();
                appraisalModel.submit(categoryId,
                        couponId,
                        expId,
                        title,
                        describe,
                        orderFileList,
                        orderType == 0 ? "SpeedIden" : "ExpIden",
                        new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String msg) {
                                dialog.dismiss();
                                // The payment returned by the order goes to the confirmation
                                // screen with type "appraisal"; this screen stays open until
                                // cancel or a "mine" close event.
                                Payment payment = appraisalModel.getPayment();
                                Intent intent = new Intent(HomeAppraisalActivity.this, PaymentConfirmActivity.class);
                                intent.putExtra("payment", payment);
                                intent.putExtra("type", "appraisal");
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                                if (appraisalModel.getCode() == 500101) {
                                    Utils.login();
                                } else {
                                    // Any failure other than the login code discards all photos
                                    // and ids, so the user must pick and upload again.
                                    imageList.clear();
                                    fileIdList.clear();
                                    imageAdapter.update(imageList);
                                    orderFileList = "";
                                }
                            }
                        });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the image picker started from the photo grid.
        if (requestCode == 0) {
            if (resultCode == CAMERA_RESULT_CODE) {
                if (data != null) {
                    String image = data.getStringExtra("image");
                    imageList.add(image);
                    File file = new File(image);
                    // Shows the file's name and File.getFreeSpace, the unallocated bytes on its
                    // partition.
                    Toast.makeText(this, file.getName(), Toast.LENGTH_LONG).show();
                    Toast.makeText(this, file.getFreeSpace() + "", Toast.LENGTH_LONG).show();
                    // The path is added before the upload, so the grid shows the photo at once
                    // while its id arrives only when the upload completes.
                    upload(file);
                }
            } else if (resultCode == REQUEST_CODE_CHOOSE) {
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("images");
                    Log.e("TAG", images.toString());
                    imageList.addAll(images);
                    upload(images);
                }
            }
            // The grid refreshes after any picker result, including a cancelled one.
            imageAdapter.update(imageList);
        } else if (requestCode == SELECT_EXPERT_CODE && resultCode != RESULT_CANCELED) {
            switch (resultCode) {
                // RESULT_OK carries an ExpertInfo parcelable: an expert appraisal.
                case RESULT_OK:
                    orderType = 1;
                    // A named expert's id and name come from the "expertInfo" parcelable; the
                    // label gets a fixed suffix for display.
                    ExpertInfo awardExpert = data.getParcelableExtra("expertInfo");
                    expId = awardExpert.getExpId();
                    expName = awardExpert.getExpName();
                    selectExpert = expName + "老师";
                    break;
                case EXTREME_SPEED_CODE:
                    orderType = 0;
                    // Fast-track returns only an id string, and the label is fixed.
                    expId = data.getStringExtra("expId");
                    selectExpert = "极速鉴定";
                    break;
                default:
                    break;
            }
            // The cost depends on expId, so it is re-fetched after every expert change.
            requestCouponData();
        }
    }

    public void setData(CostBean.Cost content) {
        // Reveals the settlement panel once a cost response exists, and hides the no-coupon notice
        // by default.
        llSettlement.setVisibility(View.VISIBLE);
        tvDiscount.setVisibility(View.GONE);
        //设置优惠券
        if (couponUserOrderInfoVoList.size() > 0) {
            llDiscount.setVisibility(View.VISIBLE);
            couponAdapter.update(couponUserOrderInfoVoList);
            String[] arr = new String[couponUserOrderInfoVoList.size()];
            for (int i = 0; i < couponUserOrderInfoVoList.size(); i++) {
                CostBean.Cost.CouponUserOrderInfo couponUserOrderInfo = couponUserOrderInfoVoList.get(i);
                arr[i] = couponUserOrderInfo.getCouponName();
            }
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arr);
            // couponAdapter drives the discount spinner, whose listener sets coupon and
            // actualAmount when an item is selected.
            spinnerDiscount.setAdapter(couponAdapter);
        } else {
            llDiscount.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.VISIBLE);
            // Clearing the coupon here makes submit send "0" when the new expert has no coupons.
            coupon = null;
        }
        //设置总计金额
        String cost = content.getIdenPrice();
        // The price is formatted to two decimals inside the amount string resource.
        String costString = String.format(getResources().getString(R.string.amount),
                FormatUtils.getFormat2Decimal(cost));
        tvCost.setText(costString);
        //设置选中专家
        SpannableString spanResult = SpanUtils.setStr(this,
                R.string.select_expert,
                R.color.expertColor,
                4,
                selectExpert);
        // Shows the chosen expert label, or the fast-track label, in the expert color.
        tvSelect.setText(spanResult);
        //设置实际支付
        SpannableString spanResult1 = SpanUtils.setStr(this,
                R.string.actual_payment,
                R.color.expertColor,
                3,
                FormatUtils.getFormat2Decimal(content.getOrderActualPrice()));
        // Shows the response's actual price; a later coupon selection overwrites it with that
        // coupon's price.
        tvActualPayment.setText(spanResult1);
    }

    private void requestCouponData() {
        dialog.show();
        // Keyed on the expId from the latest expert result.
        appraisalModel.getAppraisalCost(expId, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                CostBean.Cost content = appraisalModel.getCost();
                // The list is stored before setData, because setData reads the field rather than
                // the argument.
                couponUserOrderInfoVoList = content.getCouponUserOrderInfoVoList();
                setData(content);
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (appraisalModel.getCode() == 500101) {
                    Utils.login();
                }
            }
        });
    }


    //上传
    private void upload(ArrayList<String> images) {
        dialog.show();
        // Joins each file's Base64 text with "&", e.g. three paths give "b1&b2&b3" with no
        // trailing separator.
        String imageData = "";
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            if (i == images.size() - 1) {
                imageData = imageData + ImageUtils.fileToBase64(new File(path));
            } else {
                imageData = imageData + ImageUtils.fileToBase64(new File(path)) + "&";
            }
        }
        // Ids returned on success are appended in response order after any earlier ones; a null
        // list adds nothing.
        uploadModel.upload(imageData, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (uploadModel.getCode() == 500101) {
                    Utils.login();
                } else {
                    // On failure the shown images and their file ids are cleared unless the code calls login.
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    private void upload(File file) {
        // A single file is sent as one Base64 string with no separator, and its Base64 text is
        // written to the debug log.
        String imageData = ImageUtils.fileToBase64(file);
        Log.d("文件流", imageData);
        uploadModel.upload(imageData, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                if (uploadModel.getCode() == 500101) {
                    Utils.login();
                } else {
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        // Finishing the activity runs onDestroy, which unregisters from EventBus.
        finish();
    }

    public void getCoupons() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the default EventBus would keep a reference to the destroyed activity and
        // still deliver close events to it.
        EventBus.getDefault().unregister(this);
    }
}
