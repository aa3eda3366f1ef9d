/*
 * Form screen for a pledge application. It loads categories into a spinner, lets the user pick
 * images and uploads each batch as Base64 straight away, then validates the form and calls
 * appraisalModel.submitPledge. Picked paths fill imageList for display, while the file ids
 * returned by each upload are appended to fileIdList, and submit sends only those ids. One loading
 * dialog is shown before each request and dismissed in its callbacks. A successful submit opens
 * RecordActivity for result, and when it returns this screen finishes with result 100.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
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
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.SpanUtils;
import com.torvavik.artstation.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplyPledgeActivity extends BaseAppcompatActivity {

    private TextView tvTitle, tvInput, tvHint, tvConfirm, tvSubmit;
    private Button cancel;
    private EditText editTextTitle, editTextDescribe, editTextName, editTextPhone;
    private RecyclerView recyclerView;
    private AppraisalImageAdapter imageAdapter;
    /**
     * Compared against the result code of request 0, not used as a request code; when it matches,
     * onActivityResult reads a list of paths from the "images" extra.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Result code for request 0 that makes onActivityResult read a single path from the "image"
     * extra.
     */
    private static final int CAMERA_RESULT_CODE = 1;
    /**
     * Local paths of picked images in display order; the grid is refreshed from this list, and a
     * position equal to its size is treated as the add-image slot.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * File ids returned by the upload service. Long-press deletion removes the same index here as
     * in imageList, and submit copies this list, so the five-image minimum counts these ids rather
     * than the paths. Ids arrive only when an upload succeeds, so right after a pick this list can
     * be shorter than imageList.
     */
    private List<String> fileIdList = new ArrayList<>();
    private RadioButton rbConfirm;
    /**
     * Agreement flag passed to submitPledge as "y" or "n"; submit is blocked while it is "n", and
     * only checking rbConfirm changes it.
     */
    private String isAuth = "n";
    /**
     * Rebuilt from fileIdList on every submit tap; reset to an empty array when a submit fails
     * with any code other than 500101.
     */
    private String[] fileIds;
    private AppraisalModel appraisalModel;
    private UploadModel uploadModel;
    /**
     * Category list read from appraisalModel after a successful load; null until then, so spinner
     * selections made before it arrives are ignored.
     */
    private List<Collection> collections;
    private Spinner spinner;
    private SpinnerAdapter adapter;
    /**
     * Category chosen in the spinner; submit stops with a toast while it is null.
     */
    private Collection collection;
    /**
     * Single loading dialog created once in initView and reused by requestData, both upload
     * methods and submit.
     */
    private Dialog dialog;
    private MainActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_pledge);
        // The order matters: initView binds the views and creates the models and the dialog that
        // initData uses, and initData creates imageAdapter, which initListener needs before it can
        // attach the item click listener.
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
        editTextName = findViewById(R.id.edittext_name);
        editTextPhone = findViewById(R.id.edittext_phone);
        rbConfirm = findViewById(R.id.rb_confirm);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvSubmit = findViewById(R.id.tv_submit);

        // The models keep the result of their last request; the callbacks below read it back
        // through getCollectionList, getFileBeanList and getCode.
        appraisalModel = new AppraisalModelImpl();
        uploadModel = new UploadModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText("申请质押");
        // The counter starts at the full allowance of 200 characters, the same figure the text
        // watcher subtracts from.
        tvInput.setText(String.format(getResources().getString(R.string.input_hint), String.valueOf(200)));

        // Each hint gets two ranges from indexOf pairs, with 1 added to each end index. For this
        // hint s3 and s4 both find the first "5", so the second range spans just that one
        // character.
        SpannableString string1 = new SpannableString(getString(R.string.shoot_hint));
        int s1 = string1.toString().indexOf("整");
        int s2 = string1.toString().indexOf("节");
        int s3 = string1.toString().indexOf("5");
        int s4 = string1.toString().indexOf("5");
        SpannableString spanString = SpanUtils.setStr(this, R.color.themeColor,
                s1, s2 + 1, s3, s4 + 1, string1);
        tvHint.setText(spanString);

        // Same pattern for the confirmation hint, with ranges running from 信 to 确 and from 有 to 权.
        SpannableString string2 = new SpannableString(getString(R.string.shoot_confirm_hint));
        int s5 = string2.toString().indexOf("信");
        int s6 = string2.toString().indexOf("确");
        int s7 = string2.toString().indexOf("有");
        int s8 = string2.toString().indexOf("权");
        SpannableString spanString1 = SpanUtils.setStr(this, R.color.themeColor,
                s5, s6 + 1, s7, s8 + 1, string2);
        tvConfirm.setText(spanString1);

        // Four images per row; the adapter gets imageList through update calls after each change.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        imageAdapter = new AppraisalImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpinnerAdapter(this);
        spinner.setAdapter(adapter);

        // Runs last so that the spinner adapter already exists when the category list comes back.
        requestData();
    }

    /**
     * 获取藏品类目
     */
    private void requestData() {
        // Loads the category list. On success the callback reads the list back from the model,
        // keeps it in collections for the spinner listener and hands it to the adapter. On failure
        // the reason is shown, and code 500101 also calls Utils.login() and closes this screen.
        dialog.show();
        appraisalModel.getCollectionList(new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                collections = appraisalModel.getCollectionList();
                adapter.update(collections);
            }

            @Override
            public void onFail(String failedReason) {
                dialog.dismiss();
                showToast(failedReason);
                if(appraisalModel.getCode() == 500101){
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter is updated with this same list, so the spinner position indexes it
                // directly.
                if (collections != null) {
                    collection = collections.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editTextDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining allowance; e.g. with 30 characters typed the label shows 170.
                int text = 200 - s.length();
                tvInput.setText(String.format(getString(R.string.input_hint), "" + text));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageAdapter.setOnItemClickListener(new AppraisalImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // An empty list and a position equal to imageList.size() both open the
                // multi-select picker with request code 0. E.g. with 3 images, positions 0 to 2
                // open that image's path in PhotoActivity and position 3 opens the picker.
                if (imageList.size() == 0) {
                    Intent intent = new Intent(ApplyPledgeActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                } else {
                    if (position == imageList.size()) {
                        Intent intent = new Intent(ApplyPledgeActivity.this, PickerSelectorActivity.class);
                        intent.putExtra("type", "Multiple");
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                    } else {
                        String url = imageList.get(position);
                        Intent intent = new Intent(ApplyPledgeActivity.this, PhotoActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {

                // Only real images can be deleted; the empty list and the slot after the last
                // image are ignored.
                if (imageList.size() != 0 && position != imageList.size()) {
                    DialogUtils.showDeleteDialog(ApplyPledgeActivity.this, new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The same index is removed from both lists so each path stays paired
                            // with its file id.
                            imageList.remove(position);
                            fileIdList.remove(position);
                            imageAdapter.update(imageList);
                        }
                    });
                }
            }
        });

        rbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box sets "y"; the submit check reads this flag.
                if (b) {
                    isAuth = "y";
                }
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String title = editTextTitle.getText().toString().trim();
                String describe = editTextDescribe.getText().toString().trim();
                // Snapshot of the uploaded ids in the array form that submitPledge takes.
                fileIds = new String[fileIdList.size()];
                for (int i = 0; i < fileIdList.size(); i++) {
                    String key = fileIdList.get(i);
                    fileIds[i] = key;
                }
                String name = editTextName.getText().toString().trim();
                String phone = editTextPhone.getText().toString().trim();

                // The checks run in order, and the first one that fails shows a toast and returns
                // without sending a request. E.g. a form that is complete except for having 4
                // uploaded ids stops at the five-image check, before the category check is
                // reached.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入藏品标题");
                    return;
                }

                if (TextUtils.isEmpty(describe)) {
                    showToast("请输入藏品描述");
                    return;
                }

                if (FilterUtil.containsEmoji(describe)) {
                    showToast("暂不支持表情输入");
                    return;
                }

                if (fileIds.length == 0) {
                    showToast("请上传图片");
                    return;
                }

                if (fileIds.length == 0) {
                    showToast("请上传图片");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    showToast("请输入联系人");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入联系人方式");
                    return;
                }

                if (!RegexUtils.isMobileSimple(phone)) {
                    showToast("请输入正确的联系人方式");
                    return;
                }

                if ("n".equals(isAuth)) {
                    showToast("请同意协议");
                    return;
                }

                // Counts uploaded file ids, so images whose upload has not yet returned do not
                // count.
                if (fileIdList.size() < 5) {
                    showToast("请至少展示5张清晰图片");
                    return;
                }

                if (collection == null) {
                    showToast("请选择藏品分类");
                    return;
                }
                // Only the category id of the selected Collection is sent.
                String categroyId = collection.getCategoryId();

                dialog.show();
                appraisalModel.submitPledge(categroyId,describe,title, fileIds, isAuth, name, phone,
                        new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String data) {
                        dialog.dismiss();
                        // Static field of RecordActivity, set before launching it. The launch uses
                        // request code 100, which onActivityResult answers by passing result 100
                        // back and finishing.
                        RecordActivity.position = 1;
                        Intent intent= new Intent(ApplyPledgeActivity.this, RecordActivity.class);
                        intent.putExtra("type","appraisal");
                        startActivityForResult(intent,100);
                    }

                    @Override
                    public void onFail(String failedReason) {
                        dialog.dismiss();
                        showToast(failedReason);
                        // On code 500101 the form is kept and Utils.login() is called. Any other
                        // failure discards all images and ids, so they must be picked and uploaded
                        // again.
                        if(appraisalModel.getCode() == 500101){
                            Utils.login();
                        }else{
                            imageList.clear();
                            fileIdList.clear();
                            imageAdapter.update(imageList);
                            fileIds = new String[]{};
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     *
     * @param images
     */
    private void upload(ArrayList<String> images) {
        // Joins the Base64 of every path with "&" between entries and none after the last (e.g.
        // three paths give "A&B&C") and sends them in one request. Each returned file id is
        // appended to fileIdList in the order the model lists them. A failure with any code other
        // than 500101 clears both lists and the grid.
        dialog.show();
        String file = "";
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            if (i == images.size() - 1) {
                file += ImageUtils.fileToBase64(new File(path));
            } else {
                file += ImageUtils.fileToBase64(new File(path)) + "&";
            }
        }
        uploadModel.upload(file, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String failedReason) {
                dialog.dismiss();
                showToast(failedReason);
                if(uploadModel.getCode() == 500101){
                    Utils.login();
                }else{
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param image
     */
    private void upload(String image) {
        // Single-image variant: one Base64 string with no separator, with the same success and
        // failure handling as the list version.
        dialog.show();
        String file = ImageUtils.fileToBase64(new File(image));
        uploadModel.upload(file, new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    for (FileBean fileBean : fileBeanList) {
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String failedReason) {
                dialog.dismiss();
                showToast(failedReason);
                if(uploadModel.getCode() == 500101){
                    Utils.login();
                }else{
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the picker opened from the grid. Paths are added to imageList before
        // uploading, so the grid shows them at once while their ids reach fileIdList later.
        if (requestCode == 0) {
            if (resultCode == CAMERA_RESULT_CODE) {
                if (data != null) {
                    String image = data.getStringExtra("image");
                    imageList.add(image);
                    upload(image);
                }
            } else if (resultCode == REQUEST_CODE_CHOOSE) {
                if (data != null) {
                    ArrayList<String> arrayList = data.getStringArrayListExtra("images");
                    Log.e("TAG", arrayList.toString());
                    imageList.addAll(arrayList);
                    upload(arrayList);
                }
            }
            // Refreshes the grid for any result of request 0, including one that added nothing.
            imageAdapter.update(imageList);
        }else if(requestCode == 100){
            // Request 100 is RecordActivity after a successful submit; this screen passes result
            // 100 to its own caller and closes.
            setResult(100);
            exitActivity();
        }
    }

    @Override
    protected void exitActivity() {
        // Only finishes this screen; the cancel button and a 500101 failure on the category load
        // both exit through it.
        finish();
    }
}
