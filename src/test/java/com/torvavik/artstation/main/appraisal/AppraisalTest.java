/*
 * Drives the appraisal screens end to end under Robolectric: the expert list and its reports, the
 * three forms behind the appraisal menu, and the picture picker those forms share. setUp writes
 * six small files and serves their paths through a fake media provider, so the gallery has
 * something to list. The static helpers chain together. form opens the menu and a form and keeps
 * the menu in a static field. firstChecks walks the validation steps the forms share and ends in
 * pick, which goes through the picker and gallery screens. back hands each screen's result to its
 * starter, and recorded checks the records screen before unwinding to the main screen.
 */
package com.torvavik.artstation.main.appraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.constant.Constant;
import com.torvavik.artstation.main.appraisal.activity.AppraisalActivity;
import com.torvavik.artstation.main.appraisal.activity.ApplyPledgeActivity;
import com.torvavik.artstation.main.appraisal.activity.ApplySendShootActivity;
import com.torvavik.artstation.main.appraisal.activity.HomeAppraisalActivity;
import com.torvavik.artstation.main.mine.cart.activity.PaymentConfirmActivity;
import com.torvavik.artstation.main.mine.record.RecordActivity;
import com.torvavik.artstation.main.shopping.ShopTest;
import com.torvavik.artstation.main.shopping.activity.AppreciateDetailActivity;
import com.torvavik.artstation.main.shopping.activity.ExpertDetailActivity;
import com.torvavik.artstation.main.shopping.activity.ExpertListActivity;
import com.torvavik.artstation.main.shopping.activity.ImageSelectActivity;
import com.torvavik.artstation.main.shopping.activity.PhotoActivity;
import com.torvavik.artstation.main.shopping.activity.SelectExpertActivity;
import com.torvavik.artstation.main.shopping.bean.Payment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class AppraisalTest {
    /** The pictures on the device, as the media store lists them. */
    static final List<String> PHOTOS = new ArrayList<>();
    /** The appraisal menu last opened. */
    static AppraisalActivity menu;

    @Before
    public void setUp() throws Exception {
        // Runs the shop tests' setup first so these tests start from the same state; the media
        // fixtures below are added after it.
        new ShopTest().setUp();
        // PHOTOS is static and read by the provider below, so it is cleared before each test or it
        // would grow by six entries per test.
        PHOTOS.clear();
        // Real files are written so the listed paths exist on disk; mkdirs returning false when
        // the directory is already there does no harm.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 6; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            // Each file holds three bytes, the last being its index, so no two match; they enter
            // PHOTOS in order p0 to p5, which the checks against PHOTOS.get(2) and PHOTOS.get(3)
            // rely on.
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            PHOTOS.add(f.getPath());
        }
        // Registers the provider under the media authority with Robolectric's content resolver, so
        // media queries from the app land here.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // Answers every query, whatever its URI, selection or order, with one row per path
                // in PHOTOS; each row carries a single value, the path, to match a query that asks
                // for one column.
                MatrixCursor c = new MatrixCursor(columns);
                PHOTOS.forEach(p -> c.addRow(new Object[]{p}));
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
    }

    /** Hands the result the screen set, once it has finished, to the screen that started it. */
    static void back(Activity screen, Activity starter) {
        // Results are read only once the screen is finishing, so it has set them. Robolectric does
        // not route results to the starter on its own, so receiveResult passes over the original
        // intent, the code and the data.
        Ui.await(screen::isFinishing);
        shadowOf(starter).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Handling the result can show a dialog; waiting for it to close keeps the next step from
        // acting on a screen that is still loading.
        Ui.await(() -> !Ui.dialog().isShowing());
    }

    /** Taps the add tile of the form's pictures and picks the first n pictures of the gallery. */
    static void pick(Activity form, int n) throws Exception {
        RecyclerView grid = form.findViewById(R.id.recycler_view);
        // The add tile is the grid's last item: on an empty form it is item 0, and after 3
        // pictures it is item 3.
        Ui.row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        // The tile opens two screens in turn, a picker and then the gallery; both are taken so
        // their results can go back in order, gallery to picker and then picker to form.
        Activity picker = Ui.next();
        Activity gallery = Ui.next();
        RecyclerView images = gallery.findViewById(R.id.recycler_view);
        // Checks the first n rows; n must not exceed the six pictures setUp lists.
        for (int i = 0; i < n; i++) {
            Ui.row(images, i).findViewById(R.id.checkbox).performClick();
        }
        Ui.click(gallery, R.id.tv_right);
        back(gallery, picker);
        back(picker, form);
    }

    /**
     * The checks the three forms share, in order: title, description (missing, with an emoji),
     * pictures; ends with 3 pictures picked.
     */
    static void firstChecks(Activity form, int submit, String noDescription) throws Exception {
        // Each refused call taps submit with one field still wrong and expects that message, so
        // the steps here must follow the order in which the form validates.
        Ui.refused(form, submit, "请输入藏品标题");
        Ui.type(form, R.id.edittext_title, "清代山水立轴");
        Ui.refused(form, submit, noDescription);
        // A description holding an emoji gets its own refusal; the plain text typed next replaces
        // it.
        Ui.type(form, R.id.edittext_describe, "绢本设色😀");
        Ui.refused(form, submit, "暂不支持表情输入");
        Ui.type(form, R.id.edittext_describe, "绢本设色，有款识");
        Ui.refused(form, submit, "请上传图片");
        // Three pictures pass the "upload pictures" check but not the five-picture minimum, which
        // each test then triggers before picking 2 more.
        pick(form, 3);
    }

    /** After a form is sent the records list it; leaving them closes the form and the menu, and shows the Mine tab. */
    static void recorded(MainActivity main, Activity form, String type, String row) throws Exception {
        ShopTest.started();
        RecordActivity records = Ui.next();
        // The records screen holds one fragment per type. Only the fragment whose "type" argument
        // matches and whose view exists is checked, and its list must start with the new row. A
        // page not yet created yields false, so the wait polls again.
        Ui.await(() -> {
            for (android.support.v4.app.Fragment f : records.getSupportFragmentManager().getFragments()) {
                if (type.equals(f.getArguments().getString("type")) && f.getView() != null) {
                    return Ui.texts(f.getView().findViewById(R.id.recycler_view)).startsWith(row);
                }
            }
            return false;
        });
        // Cancelling finishes the records screen. Its result goes to the form, and the form's
        // result goes to the menu. The two asserts check that the menu then finishes and that the
        // main screen has switched to the Mine tab.
        Ui.click(records, R.id.cancel);
        back(records, form);
        back(form, menu);
        assertTrue(menu.isFinishing());
        assertTrue(((CompoundButton) main.findViewById(R.id.rb_mine)).isChecked());
    }

    /** Taps the view after the 600 ms in which the app drops a second tap. */
    static void tap(Activity screen, int id) throws InterruptedException {
        Ui.pause();
        Ui.click(screen, id);
    }

    /** Opens the appraisal menu of the main screen and the form behind one of its buttons. */
    static <T extends Activity> T form(MainActivity main, int button) throws Exception {
        Ui.click(main, R.id.ll_appraisal);
        // The menu is kept in the static field so recorded can later pass the form's result back
        // to it.
        menu = Ui.next();
        Ui.click(menu, button);
        T form = Ui.next();
        Spinner category = form.findViewById(R.id.spinner);
        // The category spinner fills after the form opens; four entries mark the form as loaded,
        // so every form returned has its data in.
        Ui.await(() -> category.getCount() == 4);
        return form;
    }

    /** The experts, one expert with the appraisals he made, and the report of one of them. */
    @Test
    public void showsExpertsTheirAppraisalsAndAReport() throws Exception {
        MainActivity main = Ui.login();
        Ui.click(main, R.id.tv_expert);
        ExpertListActivity experts = Ui.next();
        RecyclerView list = experts.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so its three rows are waited for before its texts are
        // compared.
        Ui.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("张明远 | 书画鉴定专家 | 刘瓷生 | 陶瓷鉴定专家 | 何玉华 | 玉石鉴定专家 |", Ui.texts(list));
        Ui.row(list, 0).performClick();
        ExpertDetailActivity expert = Ui.next();
        RecyclerView done = expert.findViewById(R.id.recycler_view_category);
        Ui.await(() -> done.getAdapter().getItemCount() == 2);
        // The decor view's texts cover the whole screen, so the header and the list of appraisals
        // are checked without knowing their view ids.
        String texts = Ui.texts(expert.getWindow().getDecorView());
        assertTrue(texts, texts.contains("张明远 | 书画鉴定专家 | 已鉴定128件 | 鉴定费用：¥200.00 | 鉴定品类 | 书画 |"));
        assertTrue(texts, texts.endsWith("清代山水... | 民国花鸟... |"));
        // Row 1 is the second appraisal, whose order number E1002 must reach the report screen.
        Ui.row(done, 1).performClick();
        AppreciateDetailActivity report = Ui.next();
        assertEquals("E1002", report.getIntent().getStringExtra("orderNo"));
        RecyclerView pictures = report.findViewById(R.id.recycler_view);
        // The report's pictures load separately; two rows mark it as fully shown.
        Ui.await(() -> pictures.getAdapter().getItemCount() == 2);
    }

    /** The menu next to the tabs opens the three forms. */
    @Test
    public void appraisalMenuOpensTheThreeForms() throws Exception {
        MainActivity main = Ui.login();
        // Each call reopens the menu from the main screen and overwrites the menu field.
        assertTrue(form(main, R.id.btn_apply_filming) instanceof ApplySendShootActivity);
        assertTrue(form(main, R.id.btn_evidence) instanceof HomeAppraisalActivity);
        assertTrue(form(main, R.id.btn_apply_pledge) instanceof ApplyPledgeActivity);
    }

    /**
     * The form's checks in order; a speed appraisal, then an expert of the category instead, with
     * a coupon: the order is the expert's at the coupon's price.
     */
    @Test
    public void appliesForAnExpertAppraisalWithACoupon() throws Exception {
        MainActivity main = Ui.login();
        // Claims coupon 2 for the logged-in user directly through the API before the form opens,
        // so the coupon spinner has it; the response is closed unread.
        RequestBody claim = RequestBody.create(MediaType.parse("application/json"),
                "{\"couponIds\":\"2\",\"token\":\"" + LoginUser.getInstance().getToken() + "\"}");
        new OkHttpClient().newCall(new Request.Builder().url(Constant.API_SERVER + "coupon/doReceiveCoupon").post(claim).build()).execute().close();
        HomeAppraisalActivity form = form(main, R.id.btn_evidence);
        firstChecks(form, R.id.tv_submit, "请输入鉴定描述");
        // After the shared checks, the form still refuses to submit until an expert is chosen.
        Ui.refused(form, R.id.tv_submit, "请选择专家");

        // The first choice ticks the box on the select screen and confirms its dialog, which is
        // the speed appraisal priced at ¥80.00.
        Ui.click(form, R.id.tv_select);
        SelectExpertActivity select = Ui.next();
        ((CompoundButton) select.findViewById(R.id.checkbox)).setChecked(true);
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_confirm);
        back(select, form);
        TextView cost = form.findViewById(R.id.tv_cost);
        assertEquals("¥80.00", cost.getText().toString());
        // tap waits out the repeat-tap window, since tv_select was tapped only moments ago.
        tap(form, R.id.tv_select);
        select = Ui.next();
        RecyclerView experts = select.findViewById(R.id.recycler_view);
        // The list shows a single expert of the form's category; the wait covers its asynchronous
        // load.
        Ui.await(() -> Ui.texts(experts).equals("张明远 | 书画鉴定专家 |"));
        Ui.row(experts, 0).findViewById(R.id.iv_select).performClick();
        Ui.click(select, R.id.tv_save);
        back(select, form);
        // The expert's fee of ¥200.00 replaces the ¥80.00 speed price.
        assertEquals("¥200.00", cost.getText().toString());
        Spinner coupons = form.findViewById(R.id.spinner_discount);
        // There are two entries, and choosing entry 1 brings the actual payment from ¥200.00 to
        // ¥180.00, the price the payment screen must carry.
        assertEquals(2, coupons.getCount());
        coupons.setSelection(1);
        Ui.await(() -> ((TextView) form.findViewById(R.id.tv_actual_payment)).getText().toString().contains("180.00"));
        // With only 3 pictures the five-picture minimum refuses; 2 more make 5.
        Ui.refused(form, R.id.tv_submit, "请至少展示5张清晰图片");
        pick(form, 2);
        tap(form, R.id.tv_submit);
        ShopTest.started();
        PaymentConfirmActivity pay = Ui.next();
        // The payment screen receives the order type and the discounted price, not the expert's
        // full fee.
        assertEquals("appraisal", pay.getIntent().getStringExtra("type"));
        assertEquals("180.00", ((Payment) pay.getIntent().getParcelableExtra("payment")).getPayPrice());
    }

    /** Sending an item for auction: its checks in order, then the records list it. */
    @Test
    public void sendsAnItemForAuction() throws Exception {
        MainActivity main = Ui.login();
        ApplySendShootActivity form = form(main, R.id.btn_apply_filming);
        firstChecks(form, R.id.tv_send_shoot, "请输入藏品描述");
        // After the shared checks come the start price, the buy-now price and the agreement box,
        // in that order.
        Ui.refused(form, R.id.tv_send_shoot, "请输入起拍价");
        Ui.type(form, R.id.edittext_starting_price, "3000");
        Ui.refused(form, R.id.tv_send_shoot, "请输入一口价");
        Ui.type(form, R.id.edittext_price, "5000");
        Ui.refused(form, R.id.tv_send_shoot, "请同意协议");
        ((CompoundButton) form.findViewById(R.id.rb_confirm)).setChecked(true);
        Ui.refused(form, R.id.tv_send_shoot, "请至少展示5张清晰图片");
        pick(form, 2);
        tap(form, R.id.tv_send_shoot);
        // Type "0" is the records page for auction items; the new row shows the 5000 buy-now price
        // that was typed.
        recorded(main, form, "0", "清代山水立轴 | 未开拍 | ¥5000.00 | x1 |");
    }

    /** Pledging an item: its checks in order, then the records list it. */
    @Test
    public void pledgesAnItem() throws Exception {
        MainActivity main = Ui.login();
        ApplyPledgeActivity form = form(main, R.id.btn_apply_pledge);
        firstChecks(form, R.id.tv_submit, "请输入藏品描述");
        Ui.refused(form, R.id.tv_submit, "请输入联系人");
        Ui.type(form, R.id.edittext_name, "李四");
        Ui.refused(form, R.id.tv_submit, "请输入联系人方式");
        // A five-digit number passes the empty check but fails the format check, so both messages
        // are reached before a valid 11-digit number.
        Ui.type(form, R.id.edittext_phone, "12345");
        Ui.refused(form, R.id.tv_submit, "请输入正确的联系人方式");
        Ui.type(form, R.id.edittext_phone, "13900000000");
        Ui.refused(form, R.id.tv_submit, "请同意协议");
        ((CompoundButton) form.findViewById(R.id.rb_confirm)).setChecked(true);
        Ui.refused(form, R.id.tv_submit, "请至少展示5张清晰图片");
        pick(form, 2);
        tap(form, R.id.tv_submit);
        // Pledges are listed under type "1", and their row shows ¥0.00 since this form takes no
        // price.
        recorded(main, form, "1", "清代山水立轴 | 未处理 | ¥0.00 | x1 |");
    }

    /** The gallery lists the device's pictures; a picture opens full size; the form shows, opens and drops those picked. */
    @Test
    public void picksPicturesAndShowsThemFullSize() throws Exception {
        ApplySendShootActivity form = form(Ui.login(), R.id.btn_apply_filming);
        RecyclerView grid = form.findViewById(R.id.recycler_view);
        // On an empty form the add tile is item 0.
        Ui.row(grid, 0).performClick();
        Activity picker = Ui.next();
        ImageSelectActivity gallery = Ui.next();
        RecyclerView images = gallery.findViewById(R.id.recycler_view);
        // The gallery must list all six files the fake media store reports.
        Ui.await(() -> images.getAdapter().getItemCount() == 6);
        Ui.row(images, 1).findViewById(R.id.checkbox).performClick();
        Ui.row(images, 2).findViewById(R.id.checkbox).performClick();
        // The confirm label counts the checked pictures.
        assertEquals("确定(2)", ((TextView) gallery.findViewById(R.id.tv_right)).getText().toString());
        // Tapping a row's body instead of its check box opens the full-size screen with that path
        // without checking it, so 2 pictures stay picked.
        Ui.row(images, 3).performClick();
        assertEquals(PHOTOS.get(3), Ui.<PhotoActivity>next().getIntent().getStringExtra("url"));
        Ui.click(gallery, R.id.tv_right);
        back(gallery, picker);
        back(picker, form);
        // Two picked pictures plus the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Grid row 1 is the second picked picture, PHOTOS index 2, so the grid keeps the gallery's
        // order.
        Ui.row(grid, 1).performClick();
        assertEquals(PHOTOS.get(2), Ui.<PhotoActivity>next().getIntent().getStringExtra("url"));
        // A long press offers delete; afterwards one picture and the add tile remain.
        Ui.row(grid, 0).performLongClick();
        Ui.click(Ui.dialog().getWindow().getDecorView(), R.id.tv_delete);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
