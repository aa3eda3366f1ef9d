/*
 * Collects a name, phone number and ID card number plus front and back ID photos, and submits them
 * for identity verification. Tapping either photo area sets flag (0 front, 1 back) and opens
 * PickerSelectorActivity. onActivityResult previews the chosen image on that area and calls
 * upload, which sends it as Base64. The upload callback stores the returned file id in positiveId
 * or reverseId and in the matching fileIds slot. The save handler needs both ids before it checks
 * formats and sends the ids as a JSON array through UserModel. The shared flag picks the slot both
 * at preview time and when the upload response arrives, so both steps must concern the same pick.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.fragment.model.UserModel;
import com.torvavik.artstation.main.mine.fragment.model.UserModelImpl;
import com.torvavik.artstation.main.shopping.activity.PickerSelectorActivity;
import com.torvavik.artstation.main.shopping.bean.FileBean;
import com.torvavik.artstation.main.shopping.model.UploadModel;
import com.torvavik.artstation.main.shopping.model.UploadModelImpl;
import com.torvavik.artstation.util.DialogUtils;
import com.torvavik.artstation.util.FileUtil;
import com.torvavik.artstation.util.GsonUtils;
import com.torvavik.artstation.util.ImageUtils;
import com.torvavik.artstation.util.RegexUtils;
import com.torvavik.artstation.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

public class AuthenticationActivity extends BaseAppcompatActivity {

    /**
     * Result codes PickerSelectorActivity returns for request 0: 1 carries a file path in the
     * "image" extra, and 3 carries a content Uri as the intent data.
     */
    private static final int ALBUM_RESULT_CODE = 3;
    private static final int CAMERA_RESULT_CODE = 1;

    private Button cancel;
    private TextView tvTitle, tvPositive, tvReverse, tvSave;
    private RelativeLayout rlHead;//页面标题布局

    private EditText editTextName, editTextPhone, editTextIdcard;
    private Uri imgUriOri;
    private Dialog dialog;
    private RxPermissions rxPermissions;

    private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    private final int REQUEST_CODE_CAMERA = 1;

    private UploadModel uploadModel;
    private UserModel userModel;

    private File file;
    /**
     * 0 targets the front photo and 1 the back; it is set by the tap handlers and read again in
     * onActivityResult and inside the upload callbacks.
     */
    private int flag = 0;
    private String positiveId;
    private String reverseId;
    /**
     * Index 0 holds the front file id and index 1 the back; this array, not the two strings, is
     * what gets serialized on save.
     */
    private String[] fileIds = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // initView must run first, since initData and initListener dereference the views and
        // models it assigns.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        rlHead = findViewById(R.id.rl_head);

        editTextName = findViewById(R.id.edittext_name);
        editTextPhone = findViewById(R.id.edittext_phone);
        editTextIdcard = findViewById(R.id.edittext_idcard);
        tvPositive = findViewById(R.id.tv_positive);
        tvReverse = findViewById(R.id.tv_reverse);
        tvSave = findViewById(R.id.tv_save);

        dialog = DialogUtils.showDialogForLoading(this);

        uploadModel = new UploadModelImpl();
        userModel = new UserModelImpl();
        rxPermissions = new RxPermissions(this);
    }

    private void initData(){
        tvTitle.setText(getString(R.string.authentication));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        Drawable drawableStart = getResources().getDrawable(R.drawable.cancel);   //左,上,右，下，要用getMinimumWidth()
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size; with unset bounds the icon would not appear.
        drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
        cancel.setCompoundDrawables(drawableStart, null, null, null);
    }

    private void initListener(){
        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        tvPositive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                flag = 0;
                selectPhoto();
            }
        });
        tvReverse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                flag = 1;
                selectPhoto();
            }
        });
        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String name = editTextName.getText().toString().trim();
                String phone = editTextPhone.getText().toString().trim();
                String idcard = editTextIdcard.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // appears; for example, an empty name and an empty phone show only the name
                // prompt.
                if(TextUtils.isEmpty(name)){
                    showToast("请输入姓名");
                    return;
                } else if(TextUtils.isEmpty(phone)){
                    showToast("请输入电话号码");
                    return;
                } else if(TextUtils.isEmpty(idcard)){
                    showToast("请输入身份证号码");
                    return;
                } else if(TextUtils.isEmpty(positiveId)){
                    showToast("请上传身份证正面照");
                    return;
                } else if(TextUtils.isEmpty(reverseId)){
                    showToast("请输入身份证反面照");
                    return;
                } else {
                    // Format checks run only after every field and both photo ids are present.
                    if(!RegexUtils.isMobileSimple(phone)){
                        showToast("电话号码格式不对");
                        return;
                    }

                    if(RegexUtils.isIDCard18(idcard)){
                        dialog.show();
                        // For example, ids "a1" and "b2" are sent as ["a1","b2"]; success closes
                        // the screen, while failure dismisses the loading dialog and shows the
                        // returned message.
                        userModel.authentication(idcard, GsonUtils.toJson(fileIds), phone, name, new OnDataCompletedListener() {
                            @Override
                            public void updateUi(String msg) {
                                dialog.dismiss();
                                showToast("上传成功");
                                exitActivity();
                            }

                            @Override
                            public void onFail(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                            }
                        });
                    } else {
                        showToast("身份证号码格式不对");
                        return;
                    }
                }
            }
        });
    }

    // 选择照片
    private void selectPhoto(){
        Intent intent = new Intent(this, PickerSelectorActivity.class);
        intent.putExtra("type", "single");
        // Request code 0 is the only one onActivityResult handles.
        startActivityForResult(intent,0);
        overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            switch (resultCode){
                case AuthenticationActivity.CAMERA_RESULT_CODE:
                    if(data != null){
                        String filePath = data.getStringExtra("image");
                        if(flag == 0){
                            // The picked file is decoded straight into a drawable and used as the
                            // tapped area's background as a preview.
                            tvPositive.setBackground(Drawable.createFromPath(filePath));
                        } else {
                            tvReverse.setBackground(Drawable.createFromPath(filePath));
                        }
                        upload(filePath);
                    }
                    break;
                case AuthenticationActivity.ALBUM_RESULT_CODE:
                    if(data != null){
                        // Album results arrive as a Uri and are turned into a file path; an empty
                        // path skips both preview and upload, leaving the previous id for that
                        // side as it was.
                        String imgPathAli = FileUtil.getFilePathByUri(this, data.getData());
                        if(!TextUtils.isEmpty(imgPathAli)){
                            if(flag == 0){
                                tvPositive.setBackground(Drawable.createFromPath(imgPathAli));
                            } else {
                                tvReverse.setBackground(Drawable.createFromPath(imgPathAli));
                            }
                            upload(imgPathAli);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void upload(String filePath){
        dialog.show();
        // The whole file is read and Base64-encoded on the UI thread before the request starts.
        String filestring = ImageUtils.fileToBase64(new File(filePath));

        uploadModel.upload(filestring, new OnDataCompletedListener() {
            @Override
            public void updateUi(String msg) {
                dialog.dismiss();
                // The result is read back from the model after the callback; only the first entry
                // is used, and a null list leaves both ids unchanged, so save stays blocked.
                List<FileBean> fileBeans = uploadModel.getFileBeanList();
                if(fileBeans != null){
                    if(flag == 0){
                        positiveId = fileBeans.get(0).getFileId();
                        fileIds[0] = positiveId;
                    } else {
                        reverseId = fileBeans.get(0).getFileId();
                        fileIds[1] = reverseId;
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
                showToast(msg);
                int code = uploadModel.getCode();
                // This code sends the user to login and closes the screen; any other failure
                // clears the id for the current side, so save asks for that photo again.
                if(code == 500101){
                    Utils.login();
                    exitActivity();
                } else {
                    if(flag == 0){
                        positiveId = "";
                    } else {
                        reverseId = "";
                    }
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
