/*
 * Lets the user close their account. The button asks for confirmation in a non-cancelable dialog,
 * and Continue posts the current login token as JSON to user/cancelAccount. A response code of 1
 * broadcasts a CloseEventMessage of type "logout" on EventBus, clears the local LoginUser session
 * and finishes this screen. Any other code shows a failure toast. A separate link opens a bundled
 * HTML agreement in MyWebViewActivity.
 */
package com.torvavik.artstation.main.mine.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvavik.artstation.MyWebViewActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.base.BaseAppcompatActivity;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.event.CloseEventMessage;
import com.torvavik.artstation.util.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CancellationActivity extends BaseAppcompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        init();
    }

    public void init(){
        // The activity itself is the listener for all three views, and onClick tells them apart by
        // view id.
        findViewById(R.id.bt_zhuxiao).setOnClickListener(this);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("注销");
    }

    public void zhuxiaozhanghao(final DialogInterface dialogInterface){
        // The request body carries only the token, serialized to a one-field JSON object.
        Map<String, Object> params = new HashMap<>();
        params.put("token", LoginUser.getInstance().getToken());
        String jsonStr = GsonUtils.toJson(params);
        // Tagging with this activity lets OkGo cancel the call by that tag, and every call sends
        // the env header with the value "dev".
        OkGo.<String>post(Constant.API_SERVER + "user/cancelAccount")
                .tag(this)
                .headers("env", "dev")
                .upJson(jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.getInt("code");
                            // Only code 1 counts as success; the event is posted before the local
                            // session is cleared and the screen finishes.
                            if (1==code){
                                CloseEventMessage message = new CloseEventMessage();
                                message.setType("logout");
                                EventBus.getDefault().post(message);
                                LoginUser.getInstance().logout();
                                finish();
                            } else {
                                showToast("注销失败，请稍后重试");
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON only prints a stack trace with no
                            // toast, and the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure ends with just a toast.
                        showToast("注销失败，请检查网络后重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_zhuxiao:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示：");
                dialog.setMessage("您将注销改账号，是否继续？");
                dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        zhuxiaozhanghao(dialogInterface);

                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // With this off, neither the back key nor an outside touch closes the dialog; only
                // its two buttons do.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_xieyi:
                // The agreement is a page bundled in the app's assets, so it loads without a
                // network request.
                Intent intent0 = new Intent(this, MyWebViewActivity.class);
                //本地文件地址
                intent0.putExtra("jumpUrl", "file:///android_asset/zhuxiaoxiyi.html");
                intent0.putExtra("type", -1);
                startActivity(intent0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void exitActivity() {

    }
}
