// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;

/**
 * The wallet: balance and its history, top-up, withdrawal, auction bonds and the payment password;
 * and the shopping cart. Seeded from seed.json "wallet" {accounts, bonds, carts}. Other areas pay
 * from the balance with pay(...), give money back with credit(...) and record a bond with bonds.
 */
public class WalletApi {
    /** userId -> {balance, payPass (upper-case MD5, absent until set), flows [newest last]}. */
    static Map<String, JsonObject> accounts;
    /** Bonds paid: {userId, mainPicUrl, name, bondPrice, statusFlag, bondPayStatus}. */
    public static List<JsonObject> bonds;
    /** Cart rows: {userId, cartId, skuId, goodsId, goodsName, goodsMainPicUrl, skuPrice, cartNum, isAuth, isAddBorders, ...}. */
    static List<JsonObject> carts;
    static int seq;

    static void add(Map<String, Api.Handler> r) {
        JsonObject seed = Backend.state.seed.getAsJsonObject("wallet");
        accounts = new HashMap<>();
        bonds = new ArrayList<>();
        carts = new ArrayList<>();
        seq = 1000;
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.put(str(a.getAsJsonObject(), "userId"), a.getAsJsonObject().deepCopy());
        }
        seed.getAsJsonArray("bonds").forEach(b -> bonds.add(b.getAsJsonObject().deepCopy()));
        seed.getAsJsonArray("carts").forEach(c -> carts.add(c.getAsJsonObject().deepCopy()));

        r.put("account/doQueryAccountIsSetPass", q -> Api.ok("查询成功", new JsonPrimitive(
                String.valueOf(account(Api.user(q)).has("payPass")))));
        r.put("account/doQueryAccount", q -> Api.ok("查询成功",
                new JsonPrimitive(new BigDecimal(money(account(Api.user(q)), "balance")))));
        r.put("account/doQueryAccountFlowList", q -> {
            List<JsonElement> flows = new ArrayList<>();
            account(Api.user(q)).getAsJsonArray("flows").forEach(f -> flows.add(0, f));
            return Api.page(q, flows);
        });
        r.put("account/doQueryAccountFlowDeal", q -> {
            for (JsonElement f : account(Api.user(q)).getAsJsonArray("flows")) {
                if (str(f.getAsJsonObject(), "dealId").equals(str(q, "dealId"))) {
                    return Api.ok("查询成功", f);
                }
            }
            throw refuse("记录不存在");
        });
        r.put("account/doRecharge", WalletApi::recharge);
        r.put("account/doWithdraw", WalletApi::withdraw);
        r.put("myWallet/getMyBond", q -> Api.page(q, mine(bonds, Api.user(q))));
        r.put("account/doSetAccPayPass", q -> {
            JsonObject a = account(Api.user(q));
            if (a.has("payPass")) {
                throw refuse("支付密码已设置");
            }
            return setPass(a, str(q, "payPass"), "支付密码设置成功");
        });
        r.put("account/doCheckAccPayPass", q -> {
            checkPass(account(Api.user(q)), str(q, "payPass"));
            return Api.ok("验证成功");
        });
        r.put("account/doUpdateAccPayPass", q -> {
            JsonObject a = account(Api.user(q));
            checkPass(a, str(q, "oldPayPass"));
            return setPass(a, str(q, "newPayPass"), "支付密码修改成功");
        });
        r.put("account/doSendForgetMsgCode", q -> {
            Backend.state.sendCode(str(Api.user(q), "userPhone"));
            return Api.ok("验证码已发送");
        });
        r.put("account/doForgetPayPass", q -> {
            JsonObject user = Api.user(q);
            if (!Backend.state.useCode(str(user, "userPhone"), str(q, "smsCode"))) {
                throw refuse("验证码错误");
            }
            return setPass(account(user), str(q, "newPayPass"), "支付密码重置成功");
        });

        r.put("goodsCart/doQueryCart", q -> {
            JsonArray rows = new JsonArray();
            for (JsonObject c : mine(carts, Api.user(q))) {
                JsonObject row = c.deepCopy();
                row.addProperty("cartGoodsTotalPrice", plain(linePrice(c).multiply(new BigDecimal(str(c, "cartNum")))));
                rows.add(row);
            }
            return Api.ok("查询成功", rows);
        });
        r.put("goodsCart/doAddGoodsToCart", q -> {
            JsonObject c = cartRow(Api.user(q), str(q, "cartId"));
            int num = c.get("cartNum").getAsInt();
            if (num >= stock(str(c, "skuId"))) {
                return Api.ok("库存不足", new JsonPrimitive("false"));
            }
            c.addProperty("cartNum", num + 1);
            return Api.ok("操作成功", new JsonPrimitive("true"));
        });
        r.put("goodsCart/doSubGoodsToCart", q -> {
            JsonObject c = cartRow(Api.user(q), str(q, "cartId"));
            int num = c.get("cartNum").getAsInt();
            if (num <= 1) {
                return Api.ok("数量不能少于1件", new JsonPrimitive("false"));
            }
            c.addProperty("cartNum", num - 1);
            return Api.ok("操作成功", new JsonPrimitive("true"));
        });
        r.put("goodsCart/doDelByCartId", q -> {
            if (!carts.removeIf(c -> str(c, "cartId").equals(str(q, "cartId")))) {
                throw refuse("购物车中没有该商品");
            }
            return Api.ok("删除成功");
        });
        r.put("goodsCart/doCleanCart", q -> {
            String userId = str(Api.user(q), "userId");
            carts.removeIf(c -> str(c, "userId").equals(userId));
            return Api.ok("清空成功");
        });
        r.put("goodsCart/doAddGoodsToCartNew", WalletApi::addToCart);
    }

    /** The user's account, made empty (balance 0) on first use. */
    public static JsonObject account(JsonObject user) {
        return accounts.computeIfAbsent(str(user, "userId"), id -> {
            JsonObject a = new JsonObject();
            a.addProperty("balance", "0.00");
            a.add("flows", new JsonArray());
            return a;
        });
    }

    /** The items of list that belong to the user, in order. */
    public static List<JsonObject> mine(List<JsonObject> list, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (str(o, "userId").equals(str(user, "userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * A balance payment, for every area: the password q.payPass (MD5 hex) must be the account's
     * (else "支付密码错误"), the balance must cover price (else 500203 "余额不足"). The balance falls
     * and its history gets an entry with the note.
     */
    public static void pay(JsonObject user, JsonObject q, String price, String note) {
        JsonObject a = account(user);
        if (!a.has("payPass")) {
            throw refuse("请先设置支付密码");
        }
        checkPass(a, str(q, "payPass"));
        BigDecimal amount = new BigDecimal(price);
        if (new BigDecimal(money(a, "balance")).compareTo(amount) < 0) {
            throw new Api.Fail(500203, "余额不足");
        }
        flow(a, amount.negate(), note, "支出");
    }

    /** Money back to the balance (a refund). */
    public static void credit(JsonObject user, String price, String note) {
        flow(account(user), new BigDecimal(price), note, "退款");
    }

    /** 2 decimals, as the app shows money. */
    public static String plain(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String money(JsonObject o, String key) {
        return str(o, key).isEmpty() ? "0.00" : str(o, key);
    }

    private static void flow(JsonObject a, BigDecimal amount, String note, String inOrOut) {
        String balance = plain(new BigDecimal(money(a, "balance")).add(amount));
        a.addProperty("balance", balance);
        JsonObject f = new JsonObject();
        f.addProperty("dealId", "D" + (++seq));
        f.addProperty("dealNote", note);
        f.addProperty("dealPrice", plain(amount.abs()));
        f.addProperty("inOrOutNote", inOrOut);
        f.addProperty("balancePrice", balance);
        f.addProperty("createTime", State.time(System.currentTimeMillis()));
        a.getAsJsonArray("flows").add(f);
    }

    private static void checkPass(JsonObject a, String md5) {
        if (md5.isEmpty() || !md5.equalsIgnoreCase(str(a, "payPass"))) {
            throw refuse("支付密码错误");
        }
    }

    private static JsonObject setPass(JsonObject a, String md5, String msg) {
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            throw refuse("请输入6位支付密码");
        }
        a.addProperty("payPass", md5.toUpperCase());
        return Api.ok(msg);
    }

    private static BigDecimal amount(JsonObject q, String key, String msg) {
        try {
            BigDecimal d = new BigDecimal(str(q, key).trim());
            if (d.signum() > 0 && d.scale() <= 2) {
                return d;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse(msg);
    }

    /** Makes a top-up order for the payment app; the balance rises only when that payment is made. */
    private static JsonObject recharge(JsonObject q) {
        Api.user(q);
        BigDecimal amount = amount(q, "chargePrice", "请输入正确的充值金额");
        String type = str(q, "chargeType");
        String no = "R" + System.currentTimeMillis() + (++seq);
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", no);
        info.addProperty("payNo", no);
        info.addProperty("payType", type);
        info.addProperty("payParams", payParams(type, no, plain(amount)));
        return Api.ok("下单成功", info);
    }

    /** What a payment app is handed: an Alipay order string, or WeChat's fields as a JSON string. */
    public static String payParams(String payType, String orderNo, String price) {
        if ("WeChatPay".equals(payType)) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "YOUR_WX_APP_ID");
            w.addProperty("partnerid", "1900000000");
            w.addProperty("prepayid", "wx" + orderNo);
            w.addProperty("noncestr", Long.toHexString(orderNo.hashCode()));
            w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", Long.toHexString((orderNo + price).hashCode()));
            return w.toString();
        }
        if ("Alipay".equals(payType)) {
            return "out_trade_no=" + orderNo + "&total_amount=" + price + "&subject=ArtStation";
        }
        throw refuse("请选择支付方式");
    }

    private static JsonObject withdraw(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject a = account(user);
        BigDecimal amount = amount(q, "extPrice", "请输入正确的提现金额");
        String payee = str(q, "payeeAccount").trim();
        if (!"Alipay".equals(str(q, "payType"))) {
            throw refuse("暂只支持提现到支付宝");
        }
        if (payee.isEmpty()) {
            throw refuse("请输入支付宝账号");
        }
        if (!payee.equals(str(q, "payeeAccountAgain").trim())) {
            throw refuse("两次输入的支付宝账号不一致");
        }
        if (new BigDecimal(money(a, "balance")).compareTo(amount) < 0) {
            throw refuse("提现金额超出可提现余额");
        }
        flow(a, amount.negate(), "提现到支付宝 " + payee, "支出");
        JsonObject w = new JsonObject();
        w.addProperty("extPrice", plain(amount));
        w.addProperty("paySuccessET", State.time(System.currentTimeMillis() + 2 * 3600000L));
        w.addProperty("payTypeNode", "支付宝");
        w.addProperty("payeeAccount", payee);
        return Api.ok("提现申请成功", w);
    }

    /** The goods and its sku of a skuId: {goods, sku}, or refused. */
    public static JsonObject[] sku(String skuId) {
        for (JsonElement g : Backend.state.list("goods")) {
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("goodsSkuVoList")) {
                if (str(s.getAsJsonObject(), "skuId").equals(skuId)) {
                    return new JsonObject[]{g.getAsJsonObject(), s.getAsJsonObject()};
                }
            }
        }
        throw refuse("商品不存在");
    }

    private static int stock(String skuId) {
        return sku(skuId)[1].get("stock").getAsInt();
    }

    /** One piece with its options: sku price, plus authorisation and mounting when chosen. */
    public static BigDecimal linePrice(JsonObject c) {
        BigDecimal p = new BigDecimal(str(c, "skuPrice"));
        if ("y".equals(str(c, "isAuth"))) {
            p = p.add(new BigDecimal(str(c, "authPrice")));
        }
        if ("y".equals(str(c, "isAddBorders"))) {
            p = p.add(new BigDecimal(str(c, "addBordersPrice")));
        }
        return p;
    }

    private static JsonObject cartRow(JsonObject user, String cartId) {
        for (JsonObject c : mine(carts, user)) {
            if (str(c, "cartId").equals(cartId)) {
                return c;
            }
        }
        throw refuse("购物车中没有该商品");
    }

    /** Adds buyNum of a sku with its options; the same sku and options add up in one row. */
    private static JsonObject addToCart(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject[] gs = sku(str(q, "skuId"));
        int buyNum = Math.max(1, Api.num(q, "buyNum", 1));
        String auth = "y".equals(str(q, "isAuth")) ? "y" : "n";
        String borders = "y".equals(str(q, "isAddBorders")) ? "y" : "n";
        JsonObject row = null;
        for (JsonObject c : mine(carts, user)) {
            if (str(c, "skuId").equals(str(q, "skuId")) && str(c, "isAuth").equals(auth)
                    && str(c, "isAddBorders").equals(borders)) {
                row = c;
            }
        }
        int num = buyNum + (row == null ? 0 : row.get("cartNum").getAsInt());
        if (num > gs[1].get("stock").getAsInt()) {
            throw refuse("库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", str(user, "userId"));
            row.addProperty("cartId", String.valueOf(++seq));
            row.addProperty("skuId", str(q, "skuId"));
            row.addProperty("goodsId", str(gs[0], "goodsId"));
            row.addProperty("goodsName", str(gs[0], "goodsName"));
            row.addProperty("goodsMainPicUrl", str(gs[0], "goodsMainPicUrl"));
            row.addProperty("skuPrice", str(gs[1], "skuPrice"));
            row.addProperty("isAuth", auth);
            row.addProperty("isAddBorders", borders);
            row.addProperty("authPrice", str(gs[0], "authPrice"));
            row.addProperty("addBordersPrice", str(gs[0], "addBordersPrice"));
            carts.add(row);
        }
        row.addProperty("cartNum", num);
        return Api.ok("加入购物车成功", new JsonPrimitive("true"));
    }
}
