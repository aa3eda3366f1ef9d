/*
 * Collects an auction consignment request (title, category from a spinner, description, uploaded
 * images, starting and fixed prices, trade way and agreement) and submits it through
 * AppraisalModel. onCreate wires the views, loads the category list and installs the listeners, in
 * that order. Picked images come back from PickerSelectorActivity through onActivityResult into
 * imageList for display, while upload turns them into server file ids in fileIdList, which
 * submission sends. tradeWays, isAuth and collection are set by listeners and read only at submit
 * time. A successful submit opens RecordActivity, and when that returns this screen sets result
 * 100 and finishes.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModel;
import com.torvavik.artstation.main.appraisal.mode.AppraisalModelImpl;
import com.torvavik.artstation.main.mine.record.RecordActivity;
import com.torvavik.artstation.main.shopping.activity.PhotoActivity;
import com.torvavik.artstation.main.shopping.activity.PickerSelectorActivity;
import com.torvavik.artstation.main.shopping.adapter.AppraisalImageAdapter;
import com.torvavik.artstation.main.shopping.adapter.SpinnerAdapter;
import com.torvavik.artstation.main.shopping.bean.Collection;
import com.torvavik.artstation.main.shopping.bean.FileBean;
import com.torvavik.artstation.main.shopping.model.UploadModel;
import com.torvavik.artstation.main.shopping.model.UploadModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FilterUtil;
import com.torvavik.artstation.util.ImageUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 申请送拍
 */
public class ApplySendShootActivity extends BaseAppcompatActivity {

    private Button cancel;
    private TextView tvTitle;
    private EditText editTextTitle;
    private Spinner spinner;
    private TextView tvInput;
    private EditText editTextDescribe;
    private RecyclerView recyclerView;
    private TextView tvHint;
    private EditText editTextStartingPrice;
    private EditText editTextPrice;
    private RadioGroup rg;
    private RadioButton rbCarry;
    private RadioButton rbConfirm;
    private TextView tvConfirm;
    private TextView tvSendShoot;

    /**
     * Compared with the result code, not the request code, in onActivityResult: a picker result of
     * 23 means a list of paths came back under "images".
     */
    private static final int REQUEST_CODE_CHOOSE = 23;//定义请求码常量
    private Dialog dialog;
    private AppraisalImageAdapter imageAdapter;
    /**
     * Local paths shown in the grid; onItemClick compares tap positions with its size to tell
     * images from the slot after them.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private UploadModel uploadModel;
    /**
     * File ids from upload callbacks, appended in the order the callbacks arrive; copied into
     * fileIds each time submit is tapped.
     */
    private List<String> fileIdList = new ArrayList<>();
    private String[] fileIds;
    private AppraisalModel appraisalModel;
    private List<Collection> collections;
    private SpinnerAdapter adapter;
    private Collection collection;
    /**
     * Picker result code meaning a single path came back under "image".
     */
    private static final int CAMERA_RESULT_CODE = 1;
    /**
     * Sent as the trade way at submit; the radio group listener keeps it in step with the checked
     * button.
     */
    private String tradeWays="SelfTaking";//默认携带交易
    /**
     * Submit is refused while this is "n"; the confirm box listener sets it to "y".
     */
    private String isAuth="n";//默认未同意协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_send_shoot);
        // initView must run first because it creates the models and the dialog that requestData
        // uses; initListener needs imageAdapter, which initData creates.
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
        editTextStartingPrice = findViewById(R.id.edittext_starting_price);
        editTextPrice = findViewById(R.id.edittext_price);
        rg = findViewById(R.id.rg);
        rbCarry = findViewById(R.id.rb_carry);
        rbConfirm = findViewById(R.id.rb_confirm);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvSendShoot = findViewById(R.id.tv_send_shoot);
        appraisalModel=new AppraisalModelImpl();
        uploadModel = new UploadModelImpl();
        // One loading dialog serves every request on this screen: it is shown before each call and
        // dismissed in both callbacks.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText("申请送拍");
        // Checked before initListener installs the group listener, so no callback fires; tradeWays
        // already holds the matching default.
        rbCarry.setChecked(true);
        // Starts the remaining-character count at 200, the same limit the description watcher
        // subtracts from.
        tvInput.setText(String.format(getResources().getString(R.string.input_hint), "200"));
        SpannableString spannableString = new SpannableString(getString(R.string.shoot_hint));
        // Span bounds come from the first occurrence of marker characters in the resource text;
        // passing end + 1 makes the span include the end character itself.
        int before = spannableString.toString().indexOf("整");
        int end = spannableString.toString().indexOf("节");
        int before1 = spannableString.toString().indexOf("5");
        // A one-character span that starts at the character and ends one past it.
        int end1 = spannableString.toString().indexOf("5") + 1;
        SpannableString str = SpanUtils.setStr(this, R.color.themeColor, before, end + 1, before1, end1, spannableString);
        tvHint.setText(str);
        SpannableString spannableString1 = new SpannableString(getString(R.string.shoot_confirm_hint));
        int before2 = spannableString1.toString().indexOf("信");
        // The + 1 makes the span include the closing marker character, as in the hint above.
        int end2 = spannableString1.toString().indexOf("确") + 1;
        int before3 = spannableString1.toString().indexOf("有");
        int end3 = spannableString1.toString().indexOf("权") + 1;
        SpannableString spannableString2 = SpanUtils.setStr(this, R.color.themeColor, before2, end2, before3, end3, spannableString1);
        tvConfirm.setText(spannableString2);
        // Four images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        imageAdapter = new AppraisalImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //加载集品
        adapter=new SpinnerAdapter(this);
        spinner.setAdapter(adapter);
        // Depends on the dialog and model from initView and on the spinner adapter set just above.
        requestData();
    }

    private void requestData() {
        dialog.show();
        appraisalModel.getCollectionList(new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // Reads the list back from the model rather than from the message argument, then
                // refreshes the spinner.
                collections = appraisalModel.getCollectionList();
                adapter.update(collections);
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // On code 500101 it sends the user to login and closes this screen; any other
                // failure only shows the message.
                if (appraisalModel.getCode()==500101){
                    Utils.login();
                    exitActivity();
                }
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
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made before the category list arrives are ignored, so collection
                // stays null and submit refuses until a category is chosen.
                if (collections != null) {
                    collection = collections.get(position);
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
                // Example: 150 characters typed gives 200 - 150 = 50, which is shown; at 230
                // characters the count would read -30.
                int surplus = 200 - s.length();
                tvInput.setText(String.format(getString(R.string.input_hint), surplus + ""));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //recyclerview点击事件
        imageAdapter.setOnItemClickListener(new AppraisalImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no images, any tap opens the multi-select picker. A position equal to
                // imageList.size(), one past the last image, also opens it. Any other position
                // previews that image in PhotoActivity.
                if (imageList.size() == 0) {
                    Intent intent = new Intent(ApplySendShootActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    // Request code 0 sends the picker result to the image branch of
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                } else if (position == imageList.size()) {
                    Intent intent = new Intent(ApplySendShootActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                } else {
                    String url = imageList.get(position);
                    Intent intent = new Intent(ApplySendShootActivity.this, PhotoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only positions holding an image can be deleted, never the position at
                // imageList.size().
                if (imageList.size() != 0 && position != imageList.size()) {
                    DialogUtils.showDeleteDialog(ApplySendShootActivity.this, new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the same index from the paths and the file ids, then redraws
                            // the grid.
                            imageList.remove(position);
                            fileIdList.remove(position);
                            imageAdapter.update(imageList);
                        }
                    });
                }
            }
        });
        //交易方式
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here leaves tradeWays unchanged.
                switch (checkedId) {
                    case R.id.rb_carry:
                        tradeWays="SelfTaking";
                        break;
                    case R.id.rb_hand_over:
                        tradeWays="HandDeliver";
                        break;
                    case R.id.rb_mail:
                        tradeWays="Express";
                        break;
                }
            }
        });
        rbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isAuth="y";
                }
            }
        });

        tvSendShoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String title = editTextTitle.getText().toString().trim();
                String description = editTextDescribe.getText().toString().trim();
                // Rebuilt from fileIdList on every tap, so it includes uploads that finished since
                // the last attempt.
                fileIds=new String[fileIdList.size()];
                for (int i = 0; i < fileIdList.size(); i++) {
                    String fileId = fileIdList.get(i);
                    fileIds[i]=fileId;
                }
                String startingPrice = editTextStartingPrice.getText().toString().trim();
                String oncePrice = editTextPrice.getText().toString().trim();
                // Checks run in this order and stop at the first failure, so only one toast shows:
                // title, description, emoji, any image, starting price, fixed price, agreement, at
                // least five images, category.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入藏品标题");
                    return;
                }
                if (TextUtils.isEmpty(description)) {
                    showToast("请输入藏品描述");
                    return;
                }
                if (FilterUtil.containsEmoji(description)) {
                    showToast("暂不支持表情输入");
                    return;
                }
                if (fileIds.length == 0) {
                    showToast("请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(startingPrice)) {
                    showToast("请输入起拍价");
                    return;
                }
                if (TextUtils.isEmpty(oncePrice)) {
                    showToast("请输入一口价");
                    return;
                }
                if ("n".equals(isAuth)) {
                    showToast("请同意协议");
                    return;
                }
                // Example: three uploaded ids pass the empty check above but stop here.
                if (fileIdList.size()<5){
                    showToast("请至少展示5张清晰图片");
                    return;
                }
                if (collection == null) {
                    showToast("请选择藏品分类");
                    return;
                }
                String categoryId = collection.getCategoryId();
                dialog.show();
                // Prices go as trimmed strings with no numeric parsing here; note the argument
                // order puts the fixed price before the starting price.
                appraisalModel.submitSendShoot(categoryId, description, title, fileIds, oncePrice, startingPrice, isAuth, tradeWays, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String message) {
                        dialog.dismiss();
                        // Resets RecordActivity's static position before launching it.
                        RecordActivity.position = 0;
                        Intent intent = new Intent(ApplySendShootActivity.this, RecordActivity.class);
                        intent.putExtra("type","appraisal");
                        // Request code 100 routes its return to the requestCode == 100 branch of
                        // onActivityResult, which closes this screen with result 100.
                        startActivityForResult(intent,100);
                    }

                    @Override
                    public void onFail(String message) {
                        dialog.dismiss();
                        showToast(message);
                        // On 500101 only login is started and the form is kept. Otherwise images,
                        // ids and fileIds are cleared, so the user must pick and upload again.
                        if (appraisalModel.getCode()==500101){
                            Utils.login();
                        }else {
                            imageList.clear();
                            fileIdList.clear();
                            imageAdapter.update(imageList);
                            fileIds=new String[0];
                        }
                    }
                });
            }
        });
   }

    /**
     * Encodes each file to Base64 and joins them with "&" and no trailing separator, so paths a,
     * b, c give "A&B&C". The whole batch goes in one request.
     */
    private void upload(ArrayList<String> imagePaths) {
        dialog.show();
        String strFile = "";
        for (int i = 0; i < imagePaths.size(); i++) {
            String s = imagePaths.get(i);
            if (i == imagePaths.size() - 1) {
                strFile += ImageUtils.fileToBase64(new File(s));
            } else {
                strFile += ImageUtils.fileToBase64(new File(s)) + "&";
            }
        }
        uploadModel.upload(strFile, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                // Each returned FileBean adds one id; a null list adds none.
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        String fileId = fileBean.getFileId();
                        fileIdList.add(fileId);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // Unless the code is 500101, a failure clears every picked image and id, not only
                // this batch.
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

    /**
     * 单图上传
     *
     * @param imagePath
     */

    private void upload(String imagePath) {
        dialog.show();
        // Single image: one Base64 string with no separator.
        String strFile = ImageUtils.fileToBase64(new File(imagePath));
        uploadModel.upload(strFile, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        String fileId = fileBean.getFileId();
                        fileIdList.add(fileId);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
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

    //返回选择图片后的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the picker; the result code tells which payload came back.
        if (requestCode == 0) {
            if (resultCode == CAMERA_RESULT_CODE) {
                if (data != null) {
                    String path = data.getStringExtra("image");
                    // The path goes into the grid list at once, before its upload finishes.
                    imageList.add(path);
                    upload(path);
                }
            } else if (resultCode == REQUEST_CODE_CHOOSE) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("images");
                    Log.e("TAG", list.toString());
                    imageList.addAll(list);
                    upload(list);
                }
            }
            // Redraws the grid for any picker result, including one with neither result code.
            imageAdapter.update(imageList);
        }else if (requestCode==100){
            // Result 100 tells AppraisalActivity, which started this screen with request 100, to
            // close as well.
            setResult(100);
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
