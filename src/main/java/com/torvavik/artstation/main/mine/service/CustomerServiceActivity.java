/*
 * Collects a customer service request (title, consultation type, description and at least one
 * image) and submits it with the login token; it also loads a hotline number and can open the
 * dialer. Images come back from PickerSelectorActivity into imageList, are Base64-encoded and
 * uploaded, and the returned file ids build up in fileIdList, which submit reads. A single loading
 * dialog is shared by the phone lookup, every upload and the submit. A failed submit, or a failed
 * upload other than code 500101, clears both lists, so the user has to pick images again.
 */
package com.torvavik.artstation.main.mine.service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.service.bean.Customer;
import com.torvavik.artstation.main.mine.service.model.CustomerModel;
import com.torvavik.artstation.main.mine.service.model.CustomerModelImpl;
import com.torvavik.artstation.main.shopping.activity.PhotoActivity;
import com.torvavik.artstation.main.shopping.activity.PickerSelectorActivity;
import com.torvavik.artstation.main.shopping.adapter.AppraisalImageAdapter;
import com.torvavik.artstation.main.shopping.bean.FileBean;
import com.torvavik.artstation.main.shopping.model.UploadModel;
import com.torvavik.artstation.main.shopping.model.UploadModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.ImageUtils;
import com.torvavik.artstation.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseAppcompatActivity {
    /**
     * Compared against the result code, not the request code: 23 means several image paths came
     * back under the "images" extra.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Result code 1 from the picker means a single path in the "image" extra.
     */
    private static final int CAMERA_RESULT_CODE = 1;
    private Button cancel;
    private TextView tvTitle;
    private RelativeLayout rlHead;
    private EditText editTextTitle;
    private Spinner spinner;
    private EditText editTextDescribe;
    private RecyclerView recyclerView;
    private AppraisalImageAdapter imageAdapter;
    private TextView tvCall;
    private TextView tvSubmit;
    private TextView tvPhone;
    private CustomerModel customerModel;
    /**
     * Consultation types from a string array, indexed by spinner position to fill type.
     */
    private String[] types;
    private String type;
    private String phoneNum;
    /**
     * Rebuilt from fileIdList on each submit tap.
     */
    private String[] fileIds;
    private Dialog dialog;
    /**
     * Local paths shown in the grid; an index here matches the adapter position of that image.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private UploadModel uploadModel;
    /**
     * Server file ids, added as uploads succeed; only these, not imageList, decide which images go
     * with a request.
     */
    private List<String> fileIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        uploadModel = new UploadModelImpl();
        customerModel = new CustomerModelImpl();
        initView();
        initData();
        initListener();
        // Runs after initView because the lookup shows the dialog created there.
        getTelephone();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);
        editTextTitle = findViewById(R.id.edittext_title);
        spinner = findViewById(R.id.spinner);
        editTextDescribe = findViewById(R.id.edittext_describe);
        recyclerView = findViewById(R.id.recycler_view);
        tvCall = findViewById(R.id.tv_call);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPhone = findViewById(R.id.tv_phone);
        // One loading dialog reused by every network call on this screen.
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.customer_service));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable drawable= getResources().getDrawable(R.drawable.cancel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cancel.setCompoundDrawables(drawable,null,null,null);

        types = getResources().getStringArray(R.array.consultation_type);
        // Holds the number from the layout until getTelephone replaces it with the server's
        // number.
        phoneNum = tvPhone.getText().toString();

        // Four images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        imageAdapter = new AppraisalImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    private void initListener() {
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                exitActivity();
            }
        });

        imageAdapter.setOnItemClickListener(new AppraisalImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With no images, any tap opens the picker in multiple mode. With images, a
                // position equal to imageList.size() (for example 2 when two images exist) is the
                // slot after the last image and also opens the picker.
                if(imageList.size()==0){
                    Intent intent2 = new Intent(CustomerServiceActivity.this, PickerSelectorActivity.class);
                    intent2.putExtra("type", "Multiple");
                    startActivityForResult(intent2, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                }else if (position==imageList.size()){
                    Intent intent = new Intent(CustomerServiceActivity.this, PickerSelectorActivity.class);
                    intent.putExtra("type", "Multiple");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
                }else {
                    String url = imageList.get(position);
                    Intent intent = new Intent(CustomerServiceActivity.this, PhotoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press on the empty grid or on the slot after the last image does nothing;
                // only image cells bring up the delete dialog.
                if(imageList.size()==0){
                    return;
                }else if (position==imageList.size()){
                    return;
                }else {
                    DialogUtils.showDeleteDialog(CustomerServiceActivity.this, new DialogUtils.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // type stays null until the spinner reports a selection, and submit sends whatever
                // it holds.
                type = types[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvCall.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Without CALL_PHONE, the rationale case sends the user to this app's settings
                // page. Otherwise the system prompt is raised, and its answer arrives in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(CustomerServiceActivity.this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(CustomerServiceActivity.this,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(CustomerServiceActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(CustomerServiceActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    callPhone(phoneNum);
                }
            }
        });

        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String editTitle = editTextTitle.getText().toString().trim();
                String editDescribe = editTextDescribe.getText().toString().trim();
                // Copies only the ids whose upload has already succeeded, so an image still
                // uploading is not counted.
                fileIds = new String[fileIdList.size()];
                for(int x=0; x<fileIdList.size(); x++){
                    fileIds[x] = fileIdList.get(x);
                }
                // Checks run in the order title, description, images, and only the first missing
                // one is reported; for example, an empty title with no images shows only the title
                // prompt.
                if(TextUtils.isEmpty(editTitle)){
                    showToast("请输入留言标题");
                }else if(TextUtils.isEmpty(editDescribe)){
                    showToast("请输入咨询内容");
                }else if(fileIds.length==0){
                    showToast("请上传图片");
                }else {
                    submit(editTitle, editDescribe, fileIds);
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then on success reads the number from the model, displays it and
     * reveals the call button. On failure, phoneNum keeps the layout text and the call button
     * keeps its layout visibility.
     */
    public void getTelephone() {
        dialog.show();
        customerModel.getTelephone(new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.cancel();
                phoneNum = customerModel.getTelephones();
                tvPhone.setText(phoneNum);
                tvCall.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String message) {
                dialog.cancel();
                Toast.makeText(CustomerServiceActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the request from the checked inputs plus the current spinner type and login token.
     * Success shows the message and closes the screen; failure shows it and empties the images and
     * ids so they must be picked again.
     */
    private void submit(String editTitle, String editDescribe, String[] fileIds) {
        dialog.show();
        Customer customer = new Customer();
        customer.setMessageTitle(editTitle);
        customer.setServiceDesc(editDescribe);
        customer.setServiceType(type);
        customer.setFileIds(fileIds);
        customer.setToken(LoginUser.getInstance().getToken());
        customerModel.submit(customer, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                showToast(message);
                exitActivity();
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                imageList.clear();
                fileIdList.clear();
                imageAdapter.update(imageList);
            }
        });
    }

    /**
     * Asks for confirmation first, then opens the dialer with a tel: URI for the given number.
     */
    public void callPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("是否拨打电话");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with request code 0 are handled. Paths join imageList at once,
        // before their upload finishes, and the grid is refreshed for any result code, including a
        // cancel.
        if (requestCode == 0) {
            switch (resultCode) {
                case CAMERA_RESULT_CODE:
                    if (data != null) {
                        String str = data.getStringExtra("image");
                        imageList.add(str);
                        upload(str);
                    }
                    break;
                case REQUEST_CODE_CHOOSE:
                    if (data != null) {
                        ArrayList<String> list = data.getStringArrayListExtra("images");
                        // Expects a non-null list under "images" for result 23.
                        imageList.addAll(list);
                        upload(list);
                    }
                    break;
            }
            imageAdapter.update(imageList);
        }
    }

    /**
     * Encodes each path and joins the Base64 strings with "&", with none after the last one: three
     * paths give "A&B&C". The whole batch goes up in one call, and each returned FileBean adds its
     * file id.
     */
    private void upload(ArrayList<String> list) {
        dialog.show();
        String data = "";
        for(int x=0; x<list.size(); x++){
            String path = list.get(x);
            if(x==list.size()-1){
                data += ImageUtils.fileToBase64(new File(path));
            }else {
                data += ImageUtils.fileToBase64(new File(path))+"&";
            }
        }
        uploadModel.upload(data, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                // A success with no file list adds no ids, so those images stay in the grid but do
                // not count at submit.
                if(fileBeanList!=null){
                    for(FileBean fileBean : fileBeanList){
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                // Code 500101 sends the user to login and keeps the picked images and ids; any
                // other failure clears both lists and the grid.
                if(uploadModel.getCode()==500101){
                    Utils.login();
                }else {
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    /**
     * Same flow as the list version, for a single path sent with no separator.
     */
    private void upload(String path) {
        dialog.show();
        String data = ImageUtils.fileToBase64(new File(path));
        uploadModel.upload(data, new OnDataCompletedListener() {
            @Override
            public void updateUi(String message) {
                dialog.dismiss();
                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if(fileBeanList!=null){
                    for(FileBean fileBean : fileBeanList){
                        fileIdList.add(fileBean.getFileId());
                    }
                }
            }

            @Override
            public void onFail(String message) {
                dialog.dismiss();
                showToast(message);
                if(uploadModel.getCode()==500101){
                    Utils.login();
                }else {
                    imageList.clear();
                    fileIdList.clear();
                    imageAdapter.update(imageList);
                }
            }
        });
    }

    /**
     * Request code that ties the CALL_PHONE prompt to its result below.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty grantResults array counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNum);
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Closing sets no result for the caller.
     */
    @Override
    protected void exitActivity() {
        finish();
    }
}
