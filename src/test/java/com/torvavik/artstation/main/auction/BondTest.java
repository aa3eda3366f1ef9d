package com.torvavik.artstation.main.auction;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.main.auction.activity.AuctionActivity;
import com.torvavik.artstation.main.auction.activity.AuctionBondActivity;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.cart.activity.PaymentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Backend;
import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BondTest {

    @Before
    public void setUp() throws Exception {
        Ui.backend();
    }

    /** Picks the pay method (0 WeChat, 1 Alipay, 2 balance) and taps agree. */
    static void pay(AuctionBondActivity bond, int method) throws Exception {
        RecyclerView methods = bond.findViewById(R.id.recycler_view);
        methods.getLayoutManager().findViewByPosition(method).performClick();
        Ui.pause();
        Ui.click(bond, R.id.tv_agree);
    }

    /**
     * A bid without the lot's bond leads to the bond; it needs a method and the agreement;
     * WeChat and Alipay find no wallet app; the balance with the right payment password pays it and the bid goes through.
     */
    @Test
    public void paysTheBondFromTheBalanceThenBids() throws Exception {
        Mine.payPass("123456");
        Mine.grantPhoneAndStorage();
        AuctionActivity lot = BidTest.lot(2);
        Ui.click(lot, R.id.tv_add);
        Ui.click(lot, R.id.tv_offer);
        AuctionBondActivity bond = Auction.next();
        Ui.await(() -> Ui.text(bond, R.id.tv_bond_price).equals("保证金:¥1000.00"));
        Ui.click(bond, R.id.tv_agree);
        Ui.toast("请选择支付方式");
        pay(bond, 2);
        Ui.toast("请同意竞拍协议");
        Auction.tick(bond, R.id.rb_agreement);
        pay(bond, 0);
        Ui.toast("请安装微信");
        pay(bond, 1);
        Ui.toast("请安装支付宝");
        pay(bond, 2);
        PaymentDetailActivity detail = Auction.next();
        Mine.keys(detail, "111111");
        Ui.toast("支付密码错误");
        Mine.keys(detail, "123456");
        Ui.toast("保证金缴纳成功");
        Mine.result(detail, bond);
        Mine.result(bond, lot);
        Ui.toast("出价成功");
        Ui.await(() -> Ui.text(lot, R.id.tv_current_price).equals("当前价:¥15500.00"));
        assertEquals("19000.00", WalletApi.account(Backend.state.userByPhone(Ui.PHONE)).get("balance").getAsString());
    }
}
