/*
 * Edits the user's nickname, sex and avatar. Tapping the avatar opens PickerSelectorActivity with
 * request code 0. The chosen image is shown at once, uploaded as Base64 through UploadModel, and
 * the returned file id is kept in fileId. Tapping save checks the nickname, maps the spinner's
 * label to "1" or "2", and sends nickname, sex code and fileId through UserModel. The new values
 * are written back into LoginUser and the screen closed only after the save succeeds.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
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
import com.torvavik.artstation.util.ImageUtils;
import com.torvavik.artstation.util.Utils;
import com.torvavik.artstation.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class PersonActivity extends BaseAppcompatActivity {

    private Button cancel;
    private RelativeLayout rlHead;
    private TextView tvTitle;
    private CircleImageView circleImageView;
    private ClearEditText clearEditText;
    private Spinner spinner;
    private TextView tvSave;

    private String[] sexs;
    private Dialog dialog;
    private UploadModel uploadModel;
    /**
     * Id of the last successful avatar upload. It stays empty until an upload succeeds and is
     * reset to empty when an upload fails, so the save request then carries no image id.
     */
    private String fileId = "";
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int CROP_RESULT_CODE = 3;
    private static final int CAMERA_RESULT_CODE = 1;
    /**
     * Sex code sent to the server, recomputed from sex on every save: "1" for the label "男" and
     * "2" for any other label.
     */
    private String userSex = "1";
    private UserModel userModel;
    /**
     * Label of the current spinner choice, taken from the sexs array by the spinner listener. It
     * holds "男" until the spinner reports a selection.
     */
    private String sex = "男";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        initView();
        initData();
        initListener();
    }

    private void initView() {
       cancel = findViewById(R.id.cancel);
       tvTitle = findViewById(R.id.tv_title);
       rlHead = findViewById(R.id.rl_head);
       circleImageView = findViewById(R.id.circle_image_view);
       clearEditText = findViewById(R.id.clear_edittext);
       spinner = findViewById(R.id.spinner);
       tvSave = findViewById(R.id.tv_save);

        uploadModel = new UploadModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
    }

    private void initData() {
        tvTitle.setText(getString(R.string.person_info));
        rlHead.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.black));

        Drawable drawableLeft = getResources().getDrawable(R.drawable.cancel);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        cancel.setCompoundDrawables(drawableLeft, null, null, null);

        // The form is filled in from the values cached in LoginUser, not from a server request.
        Glide.with(this).load(LoginUser.getInstance().getUserImg()).into(circleImageView);
        clearEditText.setText(LoginUser.getInstance().getUserName());

        sexs = getResources().getStringArray(R.array.sex);
        String sex = LoginUser.getInstance().getUserSex();
        // Stored code "1" selects position 0 and "2" selects position 1. Any other value leaves
        // the spinner at its default position.
        if ("1".equals(sex)){
            spinner.setSelection(0);
        }else if ("2".equals(sex)){
            spinner.setSelection(1);
        }

        userModel = new UserModelImpl();
        dialog = DialogUtils.showDialogForLoading(this);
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
                // The label is looked up by position in sexs, so the spinner's entries must be in
                // the same order as that array.
                sex = sexs[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        circleImageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent photoPicker = new Intent(PersonActivity.this, PickerSelectorActivity.class);
                photoPicker.putExtra("type", "single");
                // Request code 0 is the one onActivityResult handles. The picker's result code
                // then tells a direct image path (1) from a cropped image URI (3).
                startActivityForResult(photoPicker, 0);
                overridePendingTransition(R.anim.share_bottom_enter, R.anim.share_bottom_nomal);
            }
        });

        tvSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String nickName = clearEditText.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("请输入昵称");
                    return;
                }

                dialog.show();

                if ("男".equals(sex)) {
                    userSex = "1";
                } else {
                    userSex = "2";
                }

                // The callbacks decide what is cached: updateUi writes the new values to
                // LoginUser, while onFail only shows the message and keeps the screen open with
                // the edits.
                userModel.modifyPersonInfo(nickName, userSex, fileId, new OnDataCompletedListener() {
                    @Override
                    public void updateUi(String result) {
                        dialog.dismiss();

                        showToast("修改成功");

                        // A non-empty result is stored as the new avatar address. An empty result
                        // leaves the cached avatar unchanged.
                        if (!TextUtils.isEmpty(result)){
                            LoginUser.getInstance().setUserImg(result);
                        }
                        LoginUser.getInstance().setUserName(nickName);
                        LoginUser.getInstance().setUserSex(userSex);
                        exitActivity();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        dialog.dismiss();
                        showToast(failMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // REQUEST_CODE_CHOOSE is matched but does nothing; only request 0 from the avatar
            // picker is handled.
            case REQUEST_CODE_CHOOSE:
                break;
            case 0:
                switch (resultCode) {
                    // Result code 1: the picker passes a file path in the "image" extra, which is
                    // shown at once and then uploaded.
                    case CAMERA_RESULT_CODE:
                        if (data != null) {
                            String file = data.getStringExtra("image");
                            Glide.with(this).load(file).into(circleImageView);
                            upload(file);
                        }
                        break;
                    // Result code 3: the image arrives as a URI in data and FileUtil turns it into
                    // a file path. If no path comes back, the method returns with no preview and
                    // no upload.
                    case CROP_RESULT_CODE:
                        if (data != null) {
                            String name = "";
                            Uri uri = data.getData();
                            name = FileUtil.getFilePathByUri(this, uri);
                            if (TextUtils.isEmpty(name)){
                                return;
                            }

                            // Memory and disk caching are skipped, so Glide decodes the file each
                            // time instead of reusing a cached image stored under the same path.
                            RequestOptions options = new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE);
                            Glide.with(this).load(name).apply(options).into(circleImageView);
                            upload(name);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Runs while the user is still editing. Its only lasting effect is the fileId that the next
     * save sends.
     */
    private void upload(String name) {
        dialog.show();
        File file = new File(name);
        // The whole image file is read and encoded as one Base64 string before the request is
        // made.
        String img = ImageUtils.fileToBase64(file);
        uploadModel.upload(img, new OnDataCompletedListener() {
            @Override
            public void updateUi(String result) {
                dialog.dismiss();

                List<FileBean> fileBeanList = uploadModel.getFileBeanList();
                if (fileBeanList != null) {
                    // Only the id of the first returned entry is used.
                    fileId = fileBeanList.get(0).getFileId();
                }
            }

            @Override
            public void onFail(String failMsg) {
                dialog.dismiss();
                showToast(failMsg);

                // Code 500101 calls Utils.login and closes the screen. Any other failure clears
                // fileId, so the next save sends no image id even if an earlier upload had
                // succeeded.
                if (uploadModel.getCode() == 500101) {
                    Utils.login();
                    exitActivity();
                } else {
                    fileId = "";
                }
            }
        });
    }

    @Override
    protected void exitActivity() {
        finish();
    }
}
