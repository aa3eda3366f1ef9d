/*
 * Builds the app's dialogs from layout resources and reports button presses through the small
 * listener interfaces declared in the class. Most builders inflate a layout, wrap it in a styled
 * Dialog, show it, then find its buttons and attach NoDoubleClickListener handlers; a choice
 * reaches the caller only through the listener, and most handlers dismiss the dialog after calling
 * it. showDialogForLoading instead returns its dialog unshown for the caller to show and dismiss.
 * showIp writes straight to the shared Constant.API_SERVER field, and the permission prompts use
 * AlertDialog.Builder.
 */
package com.torvavik.artstation.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavik.artstation.R;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.interfaces.NoDoubleClickListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Arrays;

public class DialogUtils {

    /**
     * Returns the dialog without showing it; the caller must call show() and later dismiss().
     */
    public static Dialog showDialogForLoading(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        final AVLoadingIndicatorView avi = view.findViewById(R.id.avi);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_style);
        // Back presses cannot close it, so it stays until the caller dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts the indicator animation before the dialog appears, so it is already running when
        // shown.
        avi.smoothToShow();
        return loadingDialog;
    }

    /**
     * 删除确认dialog
     */
    public static void showDeleteDialog(Context context, final OnClickListener listener) {
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.delete_loading, null);
        // Looked up on the inflated view, so it is valid before the dialog content is set.
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        //对话框
        final Dialog loadingDialog = new Dialog(context, R.style.dialog_style);
        loadingDialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(true);
        //显示dialog
        loadingDialog.show();
        //设置点击按钮事件
        tv_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener runs first; the dialog closes only after it returns.
                listener.onClick(v);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 速度评价
     * @param listener
     */
    public static void showAppraisalDialog(Context context, final OnClickListener listener) {
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_speed, null);
        //对话框
        final Dialog loadingDialog = new Dialog(context, R.style.dialog_style);
        loadingDialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(true);
        //显示dialog
        loadingDialog.show();
        //设置点击按钮事件
        TextView tv_confirm = loadingDialog.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is neither dismissed here nor returned, so it closes only when the
                // user cancels it.
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog with the given title; the listener is called on confirm only.
     */
    public static void showDialog(Context context,String title,final OnConfirmListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_history, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        dialog.show();
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog; the listener is not told.
                dialog.dismiss();
            }
        });
        //确认
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm();
                dialog.dismiss();
            }
        });
    }

    /**
     * The reminder time shown is auction_begin_at minus ten minutes. The phone number is masked,
     * and confirming calls the listener before closing.
     */
    public static void showRemindDialog(Context context, String auction_begin_at, String mobile, String status,final DialogUtils.OnConfirmListener listener){
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auction_remind, null);
        //对话框
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_time = dialog.findViewById(R.id.tv_time);
        TextView tv_phone = dialog.findViewById(R.id.tv_phone);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        // Only the exact status "拍卖中" selects the before-end title; any other value, including
        // null, selects the before-start title.
        if("拍卖中".equals(status)){
            tv_title.setText("结束前10分钟提醒");
        }else{
            tv_title.setText("开始前10分钟提醒");
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        // 600000 ms is ten minutes, so a begin time of 10:30 is shown as 10:20 in "MM月dd日 HH:mm"
        // form.
        long millis = TimeUtils.string2Millis(auction_begin_at);
        millis = millis - 600000L;
        String time = TimeUtils.millis2String(millis,dateFormat);
        tv_time.setText(time);
        // Keeps characters 0–2 and 7–10, so "13812345678" shows as "138****5678". mobile needs at
        // least 11 characters, or substring throws.
        tv_phone.setText(mobile.substring(0,3)+"****"+mobile.substring(7,11));
        dialog.show();
        //设置点击按钮事件
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.confirm();
                // cancel() also fires any cancel listener; none is set on this dialog.
                dialog.cancel();
            }
        });
        //取消
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Shows an input for the highest entrusted price and hands the trimmed text to the listener.
     */
    public static void showEntrustDialog(Context context,final DialogUtils.OnEntrustListener listener){
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_entrust, null);
        //对话框
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.show();

        final EditText editTextHigh = view.findViewById(R.id.edittext_high);
        TextView tv_entrust = view.findViewById(R.id.tv_entrust);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        //取消
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        //委托最高价
        tv_entrust.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener receives the text even when it is empty, so it must do its own
                // validation.
                String content = editTextHigh.getText().toString().trim();
                listener.entrust(content);
                // Empty input keeps the dialog open so the user can type again; non-empty input
                // closes it.
                if(!TextUtils.isEmpty(content)){
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Asks to confirm an exchange of the named product; confirm calls the listener, and both
     * buttons close the dialog.
     */
    public static void showExchangeDialog(Context context,String product_name,final DialogUtils.OnConfirmListener listener){
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange, null);
        //对话框
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(view);
        dialog.show();
        TextView tv_product_name = dialog.findViewById(R.id.tv_product_name);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        // product_name fills the placeholder in the R.string.confirm_exchange format string.
        tv_product_name.setText(String.format(context.getResources().getString(R.string.confirm_exchange),product_name));
        //设置点击按钮事件
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.confirm();
                dialog.cancel();
            }
        });
        //取消
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Lets the user enter a server address at runtime and stores it in Constant.API_SERVER.
     */
    public static void showIp(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_ip, null);
        final EditText editTextIp = view.findViewById(R.id.edittext_ip);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        builder.setTitle("设置").setView(view).create();
        // show() returns the displayed dialog, which the confirm handler dismisses.
        final AlertDialog dialog = builder.show();

        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String ip = editTextIp.getText().toString().trim();
                // Empty input shows a toast and returns early, leaving the dialog open.
                if(TextUtils.isEmpty(ip)){
                    Toast.makeText(context, "请输入ip地址", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Any non-empty text is stored as is, with no format check, and every later
                    // reader of API_SERVER sees it.
                    Constant.API_SERVER = ip;
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * 解释说明
     */

    public static void showExplainDialog(Context context,String[] permissions,DialogInterface.OnClickListener listener){
        // Arrays.toString renders the array as "[a, b]". Only a positive button is added, and it
        // forwards to the caller's listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("申请权限")
                .setMessage("我们需要" + Arrays.toString(permissions) + "权限")
                .setPositiveButton("确定", listener).show();
    }

    /**
     * The positive button opens the app's settings screen through PermissionUtils; the negative
     * button has a null listener and only closes the dialog.
     */
    public static void showToAppSettingDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtils.toAppSetting(context);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Receives the clicked view from the delete and appraisal dialogs.
     */
    public interface OnClickListener {
        void onClick(View view);
    }
    /**
     * Argument-free confirmation callback used by the history, remind and exchange dialogs.
     */
    public interface OnConfirmListener{
        void confirm();
    }

    /**
     * Receives the trimmed entrust input, possibly empty.
     */
    public interface OnEntrustListener{
        void entrust(String content);
    }


    /**
     * Receives the trimmed text from the price dialog.
     */
    public interface onInputListener{
        void select(String content);
    }


    /**
     * Prefills an input with the current price and returns the edited text on confirm; price must
     * be non-null.
     */
    public static void showPriceDialog(Context context, Double price,final DialogUtils.onInputListener listener){
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_price, null);
        //对话框
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(view);
        dialog.show();

        final EditText editTextPrice = dialog.findViewById(R.id.edittext_price);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        // Double.toString renders the value, for example 12.5 as "12.5", and the cursor is moved
        // to the end of that text.
        editTextPrice.setText(price.toString());
        editTextPrice.setSelection(price.toString().length());
        //取消
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        //确定
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is passed on unvalidated, possibly empty, and the dialog closes either
                // way.
                String content = editTextPrice.getText().toString().trim();
                listener.select(content);
                dialog.dismiss();
            }
        });
    }
}
