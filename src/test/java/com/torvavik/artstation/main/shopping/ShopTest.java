/*
 * Robolectric tests of the shop side of the app: the home tab's goods list and its links, and the
 * goods list with sorting, category filter and paging. They also cover sharing, a goods item's
 * details, collecting, the cart, buying now, and the 甄选 sessions. Tests log in, move from screen
 * to screen, and check view texts, intents, toasts and the clipboard. popup, started, goods and
 * item are shared helpers; goods and item wait for the data they need before they return. Some
 * tests change Backend.state before the app asks for that data.
 */
package com.torvavik.artstation.main.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvavik.artstation.MainActivity;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.CelebritySpecialActivity;
import com.torvavik.artstation.main.mine.cart.activity.GoodsOrderConfirmActivity;
import com.torvavik.artstation.main.mine.cart.activity.ShoppingCart2Activity;
import com.torvavik.artstation.main.mine.collection.activity.MyCollectionActivity;
import com.torvavik.artstation.main.mine.fragment.fragment.MineFragment;
import com.torvavik.artstation.main.shopping.activity.CelebrityAuctionActivity;
import com.torvavik.artstation.main.shopping.activity.CommodityDetailActivity;
import com.torvavik.artstation.main.shopping.activity.ExpertListActivity;
import com.torvavik.artstation.main.shopping.activity.SelectCommodityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** The home tab shows the shop's goods and leads to a goods item, the goods, 甄选 and the experts. */
    @Test
    public void homeTabLeadsToGoodsCelebritiesAndExperts() throws Exception {
        MainActivity main = Ui.login();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The home list shows 10 goods.
        Ui.await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Ui.texts(list).startsWith("山水清音图 | ¥3800.00"));
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.ll_recommend)).getChildCount());
        Ui.row(list, 1).performClick();
        CommodityDetailActivity detail = Ui.next();
        // Row 1 carries goodsId "2". The removal test below relies on the same pairing.
        assertEquals("2", detail.getIntent().getStringExtra("goodsId"));
        // The next buttons are clicked on main; each is checked by the type of the screen it
        // starts.
        Ui.click(main, R.id.tv_goods);
        assertTrue(Ui.next() instanceof SelectCommodityActivity);
        Ui.click(main, R.id.tv_celebrity);
        assertTrue(Ui.next() instanceof CelebrityAuctionActivity);
        Ui.click(main, R.id.tv_expert);
        assertTrue(Ui.next() instanceof ExpertListActivity);
    }

    /** The content of the popup shown last. */
    static View popup() {
        // Robolectric records the latest popup window shown in the application; the popup's own
        // views are looked up in its content view.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the app starts a screen (after the server's answer). */
    public static void started() {
        // peekNextStartedActivity leaves the started intent in Robolectric's queue, so a later
        // call can still take it.
        Ui.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Logs in and opens the goods list of the home tab. */
    static SelectCommodityActivity goods() throws Exception {
        MainActivity main = Ui.login();
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // The home list must have loaded before the goods entry is clicked.
        Ui.await(() -> home.getAdapter().getItemCount() > 0);
        Ui.click(main, R.id.tv_goods);
        return Ui.next();
    }

    /** By category (a child of the popup), by price both ways, newest first; paged by 20. */
    @Test
    public void browsesGoodsByCategoryPriceAndDate() throws Exception {
        SelectCommodityActivity screen = goods();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Ui.await(() -> list.getAdapter().getItemCount() == 10);
        ((CompoundButton) screen.findViewById(R.id.checkbox_price)).setChecked(true);
        Ui.await(() -> Ui.texts(list).startsWith("黄杨木雕弥勒 | ¥980.00 | 紫砂石瓢壶"));
        ((CompoundButton) screen.findViewById(R.id.checkbox_price)).setChecked(false);
        Ui.await(() -> Ui.texts(list).startsWith("花鸟四条屏 | ¥12800.00 | 油画《江南春晓》"));
        ((CompoundButton) screen.findViewById(R.id.rb_new)).setChecked(true);
        Ui.await(() -> Ui.texts(list).startsWith("黄杨木雕弥勒 | ¥980.00 | 紫砂石瓢壶"));

        ((CompoundButton) screen.findViewById(R.id.checkbox_classification)).setChecked(true);
        View popup = popup();
        RecyclerView parents = popup.findViewById(R.id.recycler_view);
        RecyclerView children = popup.findViewById(R.id.recycler_view1);
        // The first parent is selected at the start, so its children 国画, 书法 and 油画 are listed.
        Ui.await(() -> "国画 | 书法 | 油画 |".equals(Ui.texts(children)));
        Ui.row(parents, 1).performClick();
        Ui.await(() -> "青花瓷 | 粉彩 |".equals(Ui.texts(children)));
        // Child 1, 粉彩, is picked through its ll_item view, and the goods list narrows to one item.
        Ui.click(Ui.row(children, 1), R.id.ll_item);
        Ui.await(() -> "粉彩花卉赏盘 | ¥1880.00 |".equals(Ui.texts(list)));
        for (int i = 11; i <= 32; i++) { // 23 in the category picked: load more keeps it
            // Each copy comes from goodsId 6 and keeps its category but gets a new goodsId from 11
            // to 32. The 22 copies plus the original make 23.
            JsonObject g = Backend.state.find("goods", "goodsId", "6").deepCopy();
            g.addProperty("goodsId", "" + i);
            Backend.state.list("goods").add(g);
        }
        // The 23 rows come as 20 on the first page and 3 after loading more, all still in the
        // picked category.
        Ui.pages(list, 23);
    }

    /** The share dialog of the goods list and of a goods item copies the app's link. */
    @Test
    public void sharesTheAppLink() throws Exception {
        SelectCommodityActivity screen = goods();
        share(screen, R.id.iv_right);
        Ui.row(screen.findViewById(R.id.recycler_view), 0).performClick();
        share(Ui.next(), R.id.tv_share);
    }

    /**
     * Both share buttons open the same dialog: a title, the app link and a copy button. Copying
     * must put exactly that link on the clipboard.
     */
    private static void share(android.app.Activity screen, int button) {
        Ui.click(screen, button);
        View dialog = Ui.dialog().getWindow().getDecorView();
        String link = "http://203.0.113.10/shopIndex/shareApp?requestType=Android";
        assertEquals("分享链接 | " + link + " | 复制链接 |", Ui.texts(dialog));
        Ui.click(dialog, R.id.tv_copy);
        Ui.toast("已复制");
        // The clipboard is read through the activity's system service, so the check sees what the
        // copy button stored.
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens goods item i of the home tab, once it is shown. */
    static CommodityDetailActivity item(MainActivity main, int i) throws Exception {
        // Waits for tv_name to be filled, that is, for the detail request to answer, so callers
        // can read and click the screen at once.
        Ui.row(main.findViewById(R.id.recycler_view), i).performClick();
        CommodityDetailActivity detail = Ui.next();
        Ui.await(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        return detail;
    }

    /** A goods item: price, name, size, author, guarantee, flags and its description pictures. */
    @Test
    public void showsAGoodsItem() throws Exception {
        CommodityDetailActivity detail = item(Ui.login(), 0);
        // All text under the grandparent of tv_money, in view order: price, name, size, author,
        // guarantee tags, flags and section headings.
        assertEquals("¥3800.00 | 山水清音图 | 规格：68×136cm | 李青山 | 七天退货 鉴定证书 | 可质押 | 支持预付 | 领券中心 > | 商品介绍 |",
                Ui.texts((View) detail.findViewById(R.id.tv_money).getParent().getParent()));
        assertFalse(((CompoundButton) detail.findViewById(R.id.checkbox_kz)).isChecked());
        // The goods item has two description pictures.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The item is not collected at the start.
        assertEquals("收藏", ((TextView) detail.findViewById(R.id.tv_collection)).getText().toString());
    }

    /** A goods item gone from the server says so; its buy and cart buttons then do nothing. */
    @Test
    public void aGoodsItemGoneFromTheServerCannotBeBought() throws Exception {
        MainActivity main = Ui.login();
        // The row is taken before the goods item is removed, so the home list still shows it while
        // the detail request fails.
        View row = Ui.row(main.findViewById(R.id.recycler_view), 1);
        Backend.state.list("goods").remove(Backend.state.find("goods", "goodsId", "2"));
        row.performClick();
        CommodityDetailActivity detail = Ui.next();
        Ui.toast("商品不存在");
        Ui.click(detail, R.id.tv_purchase);
        Ui.click(detail, R.id.tv_add);
        // No popup was ever shown, so neither button opened the quantity popup.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** 甄选 lists the celebrity sessions and finds them by name; a fixed-price lot shows as goods, to collect and buy. */
    @Test
    public void findsCelebritySessionsAndBuysAFixedPriceLot() throws Exception {
        MainActivity main = Ui.login();
        Ui.click(main, R.id.tv_celebrity);
        CelebrityAuctionActivity screen = Ui.next();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Both sessions are listed with their state.
        Ui.await(() -> Ui.texts(list).equals("当代名家油画甄选 | 拍卖中 | 书法名家小品展 | 预展中 |"));
        // Typing alone filters the list by name; no search button is pressed.
        Ui.type(screen, R.id.clear_edittext, "书法");
        Ui.await(() -> Ui.texts(list).equals("书法名家小品展 | 预展中 |"));
        Ui.row(list, 0).performClick();
        CelebritySpecialActivity session = Ui.next();
        Ui.row(session.findViewById(R.id.recycler_view), 0).performClick();
        CommodityDetailActivity lot = Ui.next();
        Ui.await(() -> ((TextView) lot.findViewById(R.id.tv_name)).length() > 0);
        String texts = Ui.texts(lot.getWindow().getDecorView());
        assertTrue(texts, texts.contains("¥1600.00 | 行书斗方《宁静致远》 | 规格：68×68cm | 周墨白"));
        // A fixed-price lot shows no cart button: the bottom bar ends with collect, share and buy
        // now.
        assertTrue(texts, texts.endsWith("收藏 | 分享 | 立即购买 |"));
        Ui.click(lot, R.id.tv_collection);
        Ui.toast("收藏成功");
        Ui.click(lot, R.id.tv_purchase);
        Ui.click(popup(), R.id.tv_confirm);
        // The confirm screen starts only after the order request answers, so the test waits for it
        // before taking it.
        started();
        GoodsOrderConfirmActivity confirm = Ui.next();
        // The "selection" type marks a 甄选 purchase for the confirm screen.
        assertEquals("selection", confirm.getIntent().getStringExtra("type"));
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("行书斗方《宁静致远》 | ¥1600.00 | x1"));
        Ui.pause();
        Ui.click(lot, R.id.tv_purchase);
        // One add raises the quantity to 2, which the lot's stock cannot cover.
        Ui.click(popup(), R.id.tv_add);
        Ui.click(popup(), R.id.tv_confirm);
        Ui.toast("行书斗方《宁静致远》 库存不足");
    }

    /** Collecting toggles the label; the favourites list then holds the item; collecting again takes it out. */
    @Test
    public void collectsAndUncollectsAGoodsItem() throws Exception {
        MainActivity main = Ui.login();
        CommodityDetailActivity detail = item(main, 0);
        TextView label = detail.findViewById(R.id.tv_collection);
        Ui.click(detail, R.id.tv_collection);
        Ui.toast("收藏成功");
        // The label switches to 已收藏 straight after the success.
        assertEquals("已收藏", label.getText().toString());
        ((CompoundButton) main.findViewById(R.id.rb_mine)).setChecked(true);
        // MineFragment's view exists only once the Mine tab has been shown.
        Ui.await(() -> MineFragment.getInstance().getView() != null);
        Ui.click(MineFragment.getInstance().getView(), R.id.tv_collection);
        MyCollectionActivity mine = Ui.next();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        Ui.await(() -> Ui.texts(list).startsWith("山水清音图"));
        // Exactly the one collected item is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        Thread.sleep(700); // the label takes one click in 600 ms
        Ui.click(detail, R.id.tv_collection);
        Ui.toast("取消收藏成功");
        // The label returns to 收藏 once the item is taken out.
        assertEquals("收藏", label.getText().toString());
    }

    /** The popup keeps the quantity within 1..10; the chosen quantity goes into the cart. */
    @Test
    public void addsAGoodsItemToTheCart() throws Exception {
        CommodityDetailActivity detail = item(Ui.login(), 3);
        Ui.click(detail, R.id.tv_add);
        View popup = popup();
        TextView num = popup.findViewById(R.id.tv_num);
        // Reducing from 1 leaves 1.
        Ui.click(popup, R.id.tv_reduce);
        assertEquals("1", num.getText().toString());
        // Eleven adds from 1 would reach 12, but the cap holds the quantity at 10.
        for (int i = 0; i < 11; i++) {
            Ui.click(popup, R.id.tv_add);
        }
        assertEquals("10", num.getText().toString());
        // Eight reductions from 10 leave 2, the quantity checked in the cart.
        for (int i = 0; i < 8; i++) {
            Ui.click(popup, R.id.tv_reduce);
        }
        Ui.click(popup, R.id.tv_confirm);
        Ui.toast("加入购物车成功");
        Ui.click(detail, R.id.iv_right);
        ShoppingCart2Activity cart = Ui.next();
        RecyclerView list = cart.findViewById(R.id.recycler_view);
        // The cart row for 油画《江南春晓》 shows quantity 2 between its - and + controls.
        Ui.await(() -> Ui.texts(list).contains("油画《江南春晓》 | ¥19600.00 | - | 2 | +"));
    }

    /** Buy now: the chosen quantity and options go to the order confirmation with their price. */
    @Test
    public void buysAGoodsItemNow() throws Exception {
        CommodityDetailActivity detail = item(Ui.login(), 0);
        Ui.click(detail, R.id.tv_purchase);
        View popup = popup();
        // One add makes the quantity 2. ll_is_auth turns on the option that is sent as isAuth "y".
        Ui.click(popup, R.id.tv_add);
        Ui.click(popup, R.id.ll_is_auth);
        Ui.click(popup, R.id.tv_confirm);
        started();
        GoodsOrderConfirmActivity confirm = Ui.next();
        // The order travels as a JSON list of sku, quantity and options. isAddBorders stays "n"
        // because it was never clicked.
        assertEquals("[{\"skuId\":\"101\",\"goodsNum\":\"2\",\"isAuth\":\"y\",\"isAddBorders\":\"n\"}]",
                confirm.getIntent().getStringExtra("buyGoodsInfoVoList"));
        // With the option on, the unit price is 3900.00 against 3800.00 without it, so the option
        // adds 100.00, and 2 × 3900.00 = 7800.00.
        assertTrue(Ui.texts(confirm.getWindow().getDecorView()).contains("山水清音图 | ¥3900.00 | x2 | 商品金额 | ¥7800.00"));
    }
}
