/*
 * Robolectric tests for the About and customer service screens, opened from the Mine tab. setUp
 * grants CALL_PHONE up front so that the call step needs no runtime grant. dials() is shared by
 * both tests: it waits for the hotline, confirms the dialog and checks the dial intent. The
 * message test walks the submit checks in order before it supplies a picture.
 */
package com.torvavik.artstation.main.mine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.MineTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** About us and customer service: the hotline to the dialer, the legal pages, a message with pictures. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static Activity open(int entry) throws Exception {
        MainActivity main = MineTab.open();
        Ui.click(main, entry);
        return Ui.next();
    }

    /** The hotline shows in the view, and a tap on call, once confirmed, opens the dialer with it. */
    private static void dials(Activity screen, int shown) {
        TextView number = screen.findViewById(shown);
        // The number arrives asynchronously, so the test waits before tapping call.
        Ui.await(() -> number.getText().toString().equals("400-800-8888"));
        Ui.click(screen, R.id.tv_call);
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
    }

    @Test
    public void aboutCallsTheHotlineAndOpensTheLegalPages() throws Exception {
        Activity about = open(R.id.tv_about);
        // In About, the number and the call button are the same view.
        dials(about, R.id.tv_call);
        Ui.click(about, R.id.tv_fwtk);
        // Each legal link starts a screen whose jumpUrl extra points at a page bundled under the
        // app's assets.
        assertEquals("file:///android_asset/agree/fuwutiaokuan.html", shadowOf(about).getNextStartedActivity().getStringExtra("jumpUrl"));
        Ui.click(about, R.id.tv_yszc);
        assertEquals("file:///android_asset/agree/yinsizhengce.html", shadowOf(about).getNextStartedActivity().getStringExtra("jumpUrl"));
    }

    @Test
    public void leavesAMessageWithAPicture() throws Exception {
        Activity service = open(R.id.tv_customer_service);
        dials(service, R.id.tv_phone);
        // The checks run title, then content, then picture; each retry fills only the field that
        // was just rejected.
        Ui.click(service, R.id.tv_submit);
        Ui.toast("请输入留言标题");
        Ui.type(service, R.id.edittext_title, "发货时间");
        Ui.pause();
        Ui.click(service, R.id.tv_submit);
        Ui.toast("请输入咨询内容");
        Ui.type(service, R.id.edittext_describe, "订单何时发货？");
        Ui.pause();
        Ui.click(service, R.id.tv_submit);
        Ui.toast("请上传图片");

        // A temp file with three bytes is handed to the screen as the picked picture's path.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        RecyclerView grid = service.findViewById(R.id.recycler_view);
        // Cell 0 of the grid asks for a picture. The reply, result code 1 with an "image" path
        // extra, is the same one pick() in SettingsTest sends.
        assertTrue(grid.getChildAt(0).performClick());
        Intent asked = shadowOf(service).getNextStartedActivity();
        shadowOf(service).receiveResult(asked, 1, new Intent().putExtra("image", photo.getPath()));
        // The grid grows from 1 to 2 items once the picture is added, and the dialog must close
        // before submitting.
        Ui.await(() -> !Ui.dialog().isShowing() && grid.getAdapter().getItemCount() == 2);
        ((Spinner) service.findViewById(R.id.spinner)).setSelection(2);
        Ui.pause();
        Ui.click(service, R.id.tv_submit);
        Ui.toast("提交成功，客服会尽快联系您");
        // The screen finishes after a successful submit.
        assertTrue(service.isFinishing());
    }
}
