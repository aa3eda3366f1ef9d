/*
 * Robolectric tests that drive the app's wallet screens against the backend in the server package.
 * Each test opens the wallet from the Mine area and walks one flow: setting, changing or resetting
 * the payment password, reading the balance history, topping up, withdrawing, or listing bonds.
 * Each flow is checked through the messages shown, the screens reached and the values left in
 * LoginUser. Some tests edit Backend.state between clicks, for example to add flows or to read the
 * last SMS code, so those edits must come before the screen that reads them opens. passwordChoice
 * gives the password tests a shared start with the known password 123456.
 */
package com.torvavik.artstation.main.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvavik.artstation.R;
import com.torvavik.artstation.Ui;
import com.torvavik.artstation.common.LoginUser;
import com.torvavik.artstation.main.mine.Mine;
import com.torvavik.artstation.main.mine.auction.activity.MyAuctionActivity;
import com.torvavik.artstation.main.mine.wallet.activity.BalanceActivity;
import com.torvavik.artstation.main.mine.wallet.activity.PaymentNewPwdActivity;
import com.torvavik.artstation.main.mine.wallet.activity.PaymentPwdActivity;
import com.torvavik.artstation.main.mine.wallet.activity.WalletActivity;
import com.torvavik.artstation.main.mine.wallet.activity.WithdrawalCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The tests below read and edit Backend.state without undoing
        // their edits, so any fresh start of that data for the next test has to come from this
        // call.
        Ui.backend();
    }

    /** No password yet -> set one (typed twice); then the entry leads to change/forget. */
    @Test
    public void setsPaymentPasswordThenWalletOffersChange() throws Exception {
        Activity wallet = Mine.open(R.id.btn_wallet);
        // The payment password entry is clicked only after the dialog is gone. The screen it leads
        // to depends on whether a password exists: the set screen here, the change-or-forget
        // screen at the end of this test.
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(wallet, R.id.tv_payment_pwd);
        PaymentNewPwdActivity set = Ui.next();
        // The twelve digits fill both entries at once: 123456 first and 654321 as the repeat,
        // which differ, so a mismatch is expected.
        Mine.keys(set, "123456654321");
        Ui.toast("两次密码输入不一致");
        // After the mismatch, only six digits are typed before completing, and the set then
        // succeeds.
        Mine.keys(set, "123456");
        Ui.click(set, R.id.tv_complete);
        Ui.toast("支付密码设置成功");
        // A successful set closes the screen.
        assertTrue(set.isFinishing());

        // The wallet is opened anew rather than returned to, so it loads the account again and
        // sees the password just set.
        Activity again = Ui.open(WalletActivity.class);
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(again, R.id.tv_payment_pwd);
        // With a password now set, the same entry leads to the screen that offers change or
        // forget.
        assertTrue(Ui.next() instanceof PaymentPwdActivity);
    }

    /** The balance, its history newest first paged by 20, one entry. */
    @Test
    public void showsBalanceHistoryAndEntry() throws Exception {
        Ui.click(Mine.open(R.id.btn_wallet), R.id.tv_balance);
        Activity balance = Ui.next();
        // The seeded balance of the phone user is 20000.00. The withdrawal test starts from the
        // same figure.
        Ui.await(() -> Ui.text(balance, R.id.tv_balance).equals("¥20000.00"));
        JsonArray flows = WalletApi.account(Backend.state.userByPhone(Ui.PHONE)).getAsJsonArray("flows");
        // i runs from 4 to 23, giving twenty copies of the third flow, each with its own dealId.
        // With the three flows already seeded, the history totals 23: 20 on the first page and 3
        // after loading more.
        for (int i = 4; i <= 23; i++) {
            // deepCopy keeps each copy apart from the seeded flow, so setting dealId changes only
            // the copy.
            JsonObject f = flows.get(2).getAsJsonObject().deepCopy();
            f.addProperty("dealId", "D" + i);
            flows.add(f);
        }
        // The history screen opens after the flows were added, so its first request already sees
        // all 23.
        Ui.click(balance, R.id.tv_right);
        RecyclerView list = Mine.rows(Ui.next(), R.id.recycler_view, 20);
        Ui.pages(list, 23);
        // The second argument is the row's own text, so a failed check shows what row 0 held
        // instead of the refund entry.
        assertTrue(Ui.texts(list.getChildAt(0)), Ui.texts(list.getChildAt(0)).contains("商城订单退款"));
        list.getChildAt(0).performClick();
        Activity deal = Ui.next();
        // The deal screen fills after its own request, hence the wait before its amount and
        // balance are read.
        Ui.await(() -> Ui.text(deal, R.id.tv_money).equals("+600.00"));
        assertEquals("20000.00", Ui.text(deal, R.id.tv_balance));
    }

    /** Top-up checks in order; WeChat Pay and Alipay need their apps, absent here. */
    @Test
    public void topUpChecksAmountAndMethod() throws Exception {
        Mine.grantPhoneAndStorage();
        Ui.click(Mine.open(R.id.btn_wallet), R.id.tv_balance);
        Activity balance = Ui.next();
        Ui.click(balance, R.id.tv_recharge);
        Activity recharge = Ui.next();
        Ui.click(recharge, R.id.tv_next);
        // The checks run in order: an empty amount is refused before the payment method is looked
        // at.
        Ui.toast("请输入充值金额");
        Ui.type(recharge, R.id.clear_edittext_amount, "100");
        // With an amount but no method chosen, the refusal now concerns the method.
        Ui.refused(recharge, R.id.tv_next, "请选择支付方式");
        // Two methods are listed. Judged by the messages they give, row 0 is WeChat Pay and row 1
        // Alipay.
        RecyclerView methods = Mine.rows(recharge, R.id.recycler_view, 2);
        methods.getChildAt(0).performClick();
        // The test machine has no WeChat app, so choosing it ends in an install prompt instead of
        // a payment.
        Ui.refused(recharge, R.id.tv_next, "请安装微信");
        methods.getChildAt(1).performClick();
        Ui.refused(recharge, R.id.tv_next, "请安装支付宝");
    }

    /** Withdrawal checks in order, the server's refusal of two accounts, the balance falls. */
    @Test
    public void withdrawsToAlipay() throws Exception {
        Ui.click(Mine.open(R.id.btn_wallet), R.id.tv_balance);
        Activity balance = Ui.next();
        Ui.await(() -> Ui.text(balance, R.id.tv_balance).equals("¥20000.00"));
        Ui.click(balance, R.id.tv_withdraw);
        Activity withdraw = Ui.next();
        Ui.click(withdraw, R.id.tv_immediately);
        Ui.toast("请输入提现金额");
        // One cent more than the 20000.00 balance is refused.
        Ui.type(withdraw, R.id.clear_edittext_amount, "20000.01");
        Ui.refused(withdraw, R.id.tv_immediately, "提现金额不能超过可提现余额");
        // A lone point is no amount, so it gets the same refusal as an empty field.
        Ui.type(withdraw, R.id.clear_edittext_amount, ".");
        Ui.refused(withdraw, R.id.tv_immediately, "请输入提现金额");
        // tv_all fills in the whole balance. That 20000.00 is the amount the completion screen
        // shows at the end.
        Ui.click(withdraw, R.id.tv_all);
        Ui.pause();
        Ui.click(withdraw, R.id.tv_immediately);
        Activity account = Ui.next();
        // The account checks run in a fixed order: empty account, empty repeat, format of the
        // first entry, then equality of the two. Each step fixes only the field the previous
        // refusal named.
        Ui.click(account, R.id.tv_confirm);
        Ui.toast("请输入支付宝账号");
        Ui.type(account, R.id.clear_edittext_account, "abc");
        Ui.refused(account, R.id.tv_confirm, "请再次输入支付宝账号");
        Ui.type(account, R.id.clear_edittext_account_again, "abc");
        Ui.refused(account, R.id.tv_confirm, "支付宝账号格式错误");
        // 13900000000 passes the format check while the repeat still holds abc, so the mismatch is
        // the refusal that remains.
        Ui.type(account, R.id.clear_edittext_account, "13900000000");
        Ui.refused(account, R.id.tv_confirm, "两次输入的支付宝账号不一致");
        Ui.type(account, R.id.clear_edittext_account_again, "13900000000");
        Ui.pause();
        Ui.click(account, R.id.tv_confirm);
        // The account screen closes itself once the withdrawal is accepted, before the completion
        // screen is taken.
        Ui.await(account::isFinishing);
        WithdrawalCompleteActivity done = Ui.next();
        // Amount and account are joined into one string, so a failure shows both values.
        assertEquals("¥20000.00 13900000000", Ui.text(done, R.id.tv_amount) + " " + Ui.text(done, R.id.tv_account));

        // A new balance screen is opened so that it reads the balance after the withdrawal took
        // all 20000.00.
        Activity after = Ui.open(BalanceActivity.class);
        Ui.await(() -> Ui.text(after, R.id.tv_balance).equals("¥0.00"));
        Ui.click(after, R.id.tv_withdraw);
        Activity empty = Ui.next();
        Ui.type(empty, R.id.clear_edittext_amount, "1");
        Ui.click(empty, R.id.tv_immediately);
        // With nothing left, even an amount of 1 is refused with the zero-balance message rather
        // than the over-limit one.
        Ui.toast("可提现余额为0");
    }

    /** The bonds paid, with their state. */
    @Test
    public void listsBonds() throws Exception {
        Ui.click(Mine.open(R.id.btn_wallet), R.id.tv_bond);
        // Three bonds, one in each state: auctioning, won and unsold.
        RecyclerView list = Mine.rows(Ui.next(), R.id.recycler_view, 3);
        String texts = Ui.texts(list);
        assertTrue(texts, texts.contains("齐派虾趣图 | 保证金:¥500.00") && texts.contains("拍卖中")
                && texts.contains("获拍") && texts.contains("流拍"));
    }

    /** The old password is checked by the server, then the new one is stored for payments. */
    @Test
    public void changesPaymentPassword() throws Exception {
        // The test starts on the change screen, with 123456 as the current password.
        Activity modify = passwordChoice(R.id.tv_modify);
        // 111111 is not the current password, so the old-password check fails.
        Mine.keys(modify, "111111");
        Ui.click(modify, R.id.tv_complete);
        Ui.toast("支付密码错误");
        Mine.keys(modify, "123456");
        Ui.click(modify, R.id.tv_complete);
        // The same screen changes its title to ask for the new password; no new screen opens.
        Ui.await(() -> Ui.text(modify, R.id.tv_payment).equals("设置新的支付密码"));
        Mine.keys(modify, "654321");
        Ui.click(modify, R.id.tv_complete);
        Ui.toast("支付密码修改成功");
        // The new password reaches LoginUser, where payments read it.
        assertEquals("654321", LoginUser.getInstance().getPayPass());
    }

    /** Forgotten password: the SMS code from the server's log, then a new password. */
    @Test
    public void resetsForgottenPaymentPassword() throws Exception {
        Activity forget = passwordChoice(R.id.tv_forget);
        // Completing before any code is typed is refused first.
        Ui.click(forget, R.id.tv_complete);
        Ui.toast("请输入验证码");
        Ui.click(forget, R.id.tv_send);
        Ui.toast("验证码已发送");
        // The code is taken from the backend's record of the last code sent to this phone.
        Ui.type(forget, R.id.clear_edittext, Backend.state.lastCode(Ui.PHONE));
        Ui.pause();
        Ui.click(forget, R.id.tv_complete);
        Activity reset = Ui.next();
        // Twelve digits: the new password 222222, entered twice.
        Mine.keys(reset, "222222222222");
        Ui.click(reset, R.id.tv_complete);
        Ui.toast("支付密码重置成功");
        // Finishing the reset also closes the forget screen behind it.
        Ui.await(forget::isFinishing);
        assertEquals("222222", LoginUser.getInstance().getPayPass());
    }

    /** Forgotten password: a new first entry, then cancel; the old password still pays. */
    @Test
    public void cancelledNewPasswordKeepsTheOld() throws Exception {
        Activity forget = passwordChoice(R.id.tv_forget);
        Ui.click(forget, R.id.tv_send);
        Ui.toast("验证码已发送");
        Ui.type(forget, R.id.clear_edittext, Backend.state.lastCode(Ui.PHONE));
        Ui.click(forget, R.id.tv_complete);
        Activity reset = Ui.next();
        Mine.keys(reset, "111111");
        // The cancel comes after only the first of the two entries, so the stored password must
        // stay 123456.
        Ui.click(reset, R.id.cancel);
        // A payment is reached from a row of My Auctions so that the old password can be tried on
        // a real payment.
        Ui.row(Mine.tab(Ui.open(MyAuctionActivity.class), 0, 3), 2).performClick();
        Ui.click(Mine.quiet(Ui.next()), R.id.tv_payment);
        Ui.await(() -> !Ui.dialog().isShowing());
        // Paying with 123456 leads back to My Auctions, which shows that the old password still
        // pays.
        assertTrue(Mine.payWithBalance(Ui.next(), "123456") instanceof MyAuctionActivity);
    }

    /** With the payment password 123456 set: the wallet, its password entry, then the choice (change or forget). */
    private static Activity passwordChoice(int choice) throws Exception {
        // The password is set before the wallet opens, so the entry leads to the change-or-forget
        // screen and not to the set screen.
        Mine.payPass("123456");
        Activity wallet = Mine.open(R.id.btn_wallet);
        Ui.await(() -> !Ui.dialog().isShowing());
        Ui.click(wallet, R.id.tv_payment_pwd);
        Ui.click(Ui.next(), choice);
        // Returns the screen opened by choice: tv_modify for changing, tv_forget for resetting.
        return Ui.next();
    }
}
