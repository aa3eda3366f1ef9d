/*
 * Robolectric test of delivery addresses reached through Settings. The manage screen is built
 * through an ActivityController from the captured intent, so that pause().resume() can make it
 * reload its list after each child screen. find() locates the region picker's confirm button by
 * its text. The steps cover adding, editing, setting the default and deleting, and each later step
 * depends on the list order left by the previous one.
 */
package com.torvavik.artstation.main.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.mine.fragment.MineTab;
import com.torvavik.artstation.main.mine.setting.activity.ManageAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Delivery addresses from Settings: the list, add with the region picker, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The first text view under root that shows text. */
    private static View find(View root, String text) {
        // Depth-first and parent before children. contentEquals compares the CharSequence as it
        // stands, including spanned text. Returns null when no view matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The loop condition rechecks ViewGroup, so a leaf view skips the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void addsEditsSetsDefaultAndDeletes() throws Exception {
        MainActivity main = MineTab.open();
        Ui.click(main, R.id.iv_right);
        Activity settings = Ui.next();
        Ui.click(settings, R.id.tv_address);
        Intent look = shadowOf(settings).getNextStartedActivity();
        ActivityController<ManageAddressActivity> manage = Robolectric.buildActivity(ManageAddressActivity.class, look).setup();
        RecyclerView list = manage.get().findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() == 1);
        // The seed holds one address, and it is the default.
        assertTrue(Ui.texts(list).contains("浙江省杭州市西湖区文三路100号 | 默认地址"));

        Ui.click(manage.get(), R.id.tv_add);
        Activity add = Ui.next();
        Ui.type(add, R.id.clear_edittext_name, "李四");
        // A 7-digit phone is refused first. After the 11-digit number is accepted, the region
        // becomes the next missing field.
        Ui.type(add, R.id.clear_edittext_phone, "1390000");
        Ui.click(add, R.id.tv_use);
        Ui.toast("联系方式格式不对");
        Ui.type(add, R.id.clear_edittext_phone, "13900000000");
        Ui.pause();
        Ui.click(add, R.id.tv_use);
        Ui.toast("请选择省市区");
        Ui.click(add, R.id.edittext_ss);
        // Confirming the picker without choosing keeps its initial region, which the list shows as
        // 江苏省南京市玄武区.
        find(Ui.dialog().getWindow().getDecorView(), "确定").performClick();
        Ui.type(add, R.id.edittext_address, "中山路1号");
        Ui.pause();
        Ui.click(add, R.id.tv_use);
        Ui.toast("保存成功");
        assertTrue(add.isFinishing());
        // The list reloads when the screen resumes, so pause and resume force the new address to
        // appear.
        manage.pause().resume();
        Ui.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Ui.texts(list).contains("江苏省南京市玄武区中山路1号 | 设为默认地址"));

        // Child 1 is the address just added.
        Ui.click(list.getChildAt(1), R.id.tv_edit);
        Activity edit = Ui.next();
        Ui.type(edit, R.id.edittext_address, "中山路2号");
        Ui.click(edit, R.id.tv_use);
        Ui.toast("保存成功");
        manage.pause().resume();
        Ui.await(() -> Ui.texts(list).contains("江苏省南京市玄武区中山路2号"));

        // Tapping the row itself makes it the default, and the two labels swap.
        Ui.click(list.getChildAt(1), R.id.ll_item);
        Ui.toast("设置成功");
        Ui.await(() -> Ui.texts(list).contains("中山路2号 | 默认地址"));
        assertTrue(Ui.texts(list).contains("文三路100号 | 设为默认地址"));

        // Child 0 is the seeded address, no longer the default, and it is removed after the dialog
        // is confirmed.
        Ui.click(list.getChildAt(0), R.id.tv_delete);
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_confirm);
        Ui.toast("删除成功");
        Ui.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(false, Ui.texts(list).contains("文三路100号"));
        assertTrue(Ui.texts(list).contains("中山路2号 | 默认地址"));
    }
}
