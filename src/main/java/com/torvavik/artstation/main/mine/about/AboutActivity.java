/*
 * Shows the About screen: it fetches a customer-service phone number through CustomerModel and
 * displays it, and it opens the terms of service and the privacy policy from bundled HTML assets
 * in MyWebViewActivity. Tapping the number checks the CALL_PHONE permission and then asks the user
 * to confirm before the dialer opens. The loading dialog is created before the fetch starts, shown
 * during it, and cancelled in both callbacks. phoneNum stays null until the fetch succeeds, and
 * until then callPhone ignores any tap.
 */
package com.torvavik.artstation.main.mine.about;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.torvavik.artstation.interfaces.OnDataCompletedListener;
import com.torvavik.artstation.main.mine.service.model.CustomerModel;
import com.torvavik.artstation.main.mine.service.model.CustomerModelImpl;
import com.torvavik.artstation.util.DialogUtils;

public class AboutActivity extends BaseAppcompatActivity implements View.OnClickListener {

    /**
     * This request code is matched in onRequestPermissionsResult to pick out the answer to the
     * call-permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private Button cancel;
    Dialog dialog;
    private TextView tvTitle;
    private TextView tv_call, tv_fwtk,tv_yszc;
    CustomerModel customerModel;
    String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The dialog must exist before getTelephone runs, because getTelephone shows it straight
        // away.
        dialog = DialogUtils.showDialogForLoading(this);
        customerModel = new CustomerModelImpl();
        initView();
        initData();
        initListener();
        getTelephone();
        // call only attaches the click handler, so it does not wait for the number to arrive.
        call();
    }

    private void initView() {
        cancel = findViewById(R.id.cancel);
        tvTitle = findViewById(R.id.tv_title);
        tv_call = findViewById(R.id.tv_call);
        tv_fwtk=findViewById(R.id.tv_fwtk);
        tv_yszc=findViewById(R.id.tv_yszc);
        tv_fwtk.setOnClickListener(this);
        tv_yszc.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.about));
    }

    private void initListener() {

        cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exitActivity();
            }
        });

    }

    /**
     * 获取客服电话
     */
    public void getTelephone() {
        dialog.show();
        customerModel.getTelephone(new OnDataCompletedListener() {
            @Override
            public void updateUi(String data) {
                dialog.cancel();
                // The number is read from the model's getter, and the data string passed to
                // updateUi is not used.
                phoneNum = customerModel.getTelephones();
                tv_call.setText(phoneNum);
            }

            @Override
            public void onFail(String data) {
                dialog.cancel();
                Toast.makeText(AboutActivity.this, data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 点击拨打电话
     */
    public void call() {
        tv_call.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /**
                 * 判断是否有拨打电话权限
                 */
                if (ContextCompat.checkSelfPermission(AboutActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //先判断有没有权限
                    // 没有权限，如果没有弹出窗口，则申请权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(AboutActivity.this, Manifest.permission.CALL_PHONE)) {
                        // No rationale is due, which happens on the first request and also after
                        // the user has chosen not to be asked again, so the permission is
                        // requested and the answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(AboutActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        // After an earlier denial the rationale flag is true, so instead of asking
                        // again the user is sent to this app's system settings page to grant the
                        // permission there.
                        Toast.makeText(AboutActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                } else {
                    //拥有权限，直接调用系统的打电话方法
                    callPhone(phoneNum);
                }
            }

        });
    }

    public void callPhone(final String phoneNumber) {
        // The number is null while the fetch is still pending or after it has failed, and in that
        // case nothing happens.
        if (phoneNumber == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("是否拨打电话");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty result array, which appears when the request is interrupted, is handled the
            // same way as a denial.
            if ((grantResults.length > 0)
                    && (grantResults[0]
                    == PackageManager.PERMISSION_GRANTED)) {
                callPhone(phoneNum);
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_fwtk:
                 // Both entries open MyWebViewActivity with a local asset URL and type 0, and only
                 // the HTML file differs between them.
                 intent=new Intent(this, MyWebViewActivity.class);
                 intent.putExtra("jumpUrl", "file:///android_asset/agree/fuwutiaokuan.html");
                 intent.putExtra("type",0);
                 startActivity(intent);
                break;
            case R.id.tv_yszc:
                intent=new Intent(this, MyWebViewActivity.class);
                intent.putExtra("jumpUrl", "file:///android_asset/agree/yinsizhengce.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
