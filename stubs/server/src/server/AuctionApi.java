// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.Api.refuse;
import static server.Api.str;

/**
 * Auctions: sessions (auctionFields) and celebrity sessions (famousFields) of the seed with their lots,
 * reminders, bids, proxy bids and the bond. A session is 预展中 before its start, 拍卖中 until its end,
 * then 已结束. A bid must reach the current price plus the increment, needs the lot's bond (500301)
 * and is taken only while the session runs. A proxy bid bids the increment for its owner whenever
 * another bid is above him, up to its maximum. A lot of a session in preview can be bought at its
 * start price (an "auction" order of OrderApi) until someone has ordered it.
 */
public class AuctionApi {
    static final int NO_BOND = 500301;
    /** Every lot (auction and celebrity) by fieldInfoId, and the session each belongs to. */
    static final Map<String, JsonObject> lots = new HashMap<>();
    static final Map<String, JsonObject> fieldOf = new HashMap<>();
    /** Per lot: the proxy maximum of each user id. */
    static final Map<String, Map<String, BigDecimal>> proxies = new HashMap<>();
    /** Bond orders not paid yet, by orderNo. The bonds paid are the wallet's (WalletApi.bonds, by lot name). */
    static final Map<String, JsonObject> bondOrders = new HashMap<>();
    /** Forms given out by prePreviewOrder: formId -> "userId/fieldInfoId", until submitted. */
    static final Map<String, String> forms = new HashMap<>();
    static final Set<String> reminders = new HashSet<>();
    static final Map<String, Set<String>> watchers = new HashMap<>();

    static void add(Map<String, Api.Handler> r) {
        lots.clear();
        fieldOf.clear();
        proxies.clear();
        bondOrders.clear();
        reminders.clear();
        forms.clear();
        watchers.clear();
        for (String key : new String[]{"auctionFields", "famousFields"}) {
            for (JsonElement f : Backend.state.list(key)) {
                for (JsonElement l : f.getAsJsonObject().getAsJsonArray("lots")) {
                    JsonObject lot = l.getAsJsonObject();
                    lots.put(str(lot, "fieldInfoId"), lot);
                    fieldOf.put(str(lot, "fieldInfoId"), f.getAsJsonObject());
                    lot.addProperty("currentPrice", str(lot, "startPrice"));
                    lot.addProperty("incCount", 0);
                }
            }
        }
        r.put("auctionField/doGetAuctionFieldList", q -> Api.page(q, fields("auctionFields", "", false)));
        r.put("auctionField/doGetPreviewFieldList", q -> Api.page(q, fields("auctionFields", "", true)));
        r.put("auctionField/doGetSearchAuctionField",
                q -> Api.page(q, fields("auctionFields", str(q, "fieldName"), "true".equals(str(q, "fieldStatusFlag")))));
        r.put("auctionField/doGetAuctionField", q -> Api.ok("查询成功", view(field("auctionFields", q))));
        r.put("famousField/doGetFamousField", q -> Api.ok("查询成功", view(field("famousFields", q))));
        r.put("auctionFieldInfo/doGetAuctionFieldInfoList", AuctionApi::lotList);
        r.put("famousFieldInfo/doGetFamousFieldInfoList", AuctionApi::lotList);
        r.put("auctionFieldInfo/doGetAuctionFieldInfo", AuctionApi::lotInfo);
        r.put("famousFieldInfo/doGetAuctionFieldInfo", AuctionApi::lotInfo);
        r.put("auctionFieldInfo/doGetPreviewAuctionFieldInfo", AuctionApi::lotInfo);
        r.put("fieldOperate/doSendFieldStartSms", q -> remind(q, "auctionFields", "预展中"));
        r.put("fieldOperate/doSendFieldEndSms", q -> remind(q, "auctionFields", "拍卖中"));
        r.put("famousFieldOperate/doSendFamousFieldStartSms", q -> remind(q, "famousFields", "预展中"));
        r.put("famousFieldOperate/doSendFamousFieldEndSms", q -> remind(q, "famousFields", "拍卖中"));
        for (String op : new String[]{"fieldOperate/", "famousFieldOperate/"}) {
            r.put(op + "offerPrice", q -> offer(q, str(q, "offerPrice"), false));
            r.put(op + "proxyBid", q -> offer(q, str(q, "entrustPrice"), true));
        }
        r.put("fieldOperate/cancelProxyBid", AuctionApi::cancelProxy);
        r.put("fieldOperate/payAuctionBodBefore", AuctionApi::bondInfo);
        r.put("fieldOperate/payAuctionBondBefore", AuctionApi::bondOrder);
        r.put("fieldOperate/payAuctionBondAfter", AuctionApi::payBond);
        r.put("auctionOrder/prePreviewOrder", AuctionApi::preOrder);
        r.put("auctionOrder/changeOrderPayPrice", q -> Api.ok("查询成功", prices(q, Api.user(q), forSale(q))));
        r.put("auctionOrder/submitPreviewOrder", AuctionApi::submitOrder);
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static String status(JsonObject field) {
        long now = System.currentTimeMillis();
        return now < millis(str(field, "startTime")) ? "预展中" : now < millis(str(field, "endTime")) ? "拍卖中" : "已结束";
    }

    static JsonObject view(JsonObject field) {
        JsonObject v = field.deepCopy();
        v.remove("lots");
        v.addProperty("fieldStatusFlag", status(field));
        v.addProperty("fieldAuctionCount", String.valueOf(field.getAsJsonArray("lots").size()));
        return v;
    }

    /** The sessions whose name holds name; only those in preview when preview. */
    static List<JsonObject> fields(String key, String name, boolean preview) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.state.list(key)) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "fieldName").contains(name) && (!preview || "预展中".equals(status(f)))) {
                out.add(view(f));
            }
        }
        return out;
    }

    static JsonObject field(String key, JsonObject q) {
        JsonObject f = Backend.state.find(key, "fieldId", str(q, "fieldId"));
        if (f == null) {
            throw refuse("专场不存在");
        }
        return f;
    }

    static JsonObject lot(JsonObject q) {
        JsonObject lot = lots.get(str(q, "fieldInfoId"));
        if (lot == null) {
            throw refuse("拍品不存在");
        }
        return lot;
    }

    /** A lot as the app reads it; in preview it can be bought at its start price (auctionPrice). */
    static JsonObject lotView(JsonObject lot) {
        JsonObject v = lot.deepCopy();
        v.remove("leaderId");
        JsonObject field = fieldOf.get(str(lot, "fieldInfoId"));
        String status = status(field);
        v.addProperty("fieldInfoStatusFlag", "预展中".equals(status) ? "PreviewIn" : "拍卖中".equals(status) ? "AuctionIn"
                : lot.get("incCount").getAsInt() > 0 ? "AuctionSuccess" : "Flow");
        if ("预展中".equals(status)) {
            v.addProperty("auctionPrice", str(lot, "startPrice"));
        }
        v.addProperty("startTime", str(field, "startTime"));
        v.addProperty("endTime", str(field, "endTime"));
        return v;
    }

    /** The lots of a session (auction or celebrity), by auctionName when given. */
    private static JsonObject lotList(JsonObject q) {
        JsonObject f = Backend.state.find("auctionFields", "fieldId", str(q, "fieldId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : (f != null ? f : field("famousFields", q)).getAsJsonArray("lots")) {
            if (name(e.getAsJsonObject()).contains(str(q, "auctionName"))) {
                out.add(lotView(e.getAsJsonObject()));
            }
        }
        return Api.page(q, out);
    }

    /** One lot for its screen; a celebrity lot of productType 0 is fixed-price goods, in the goods form. */
    private static JsonObject lotInfo(JsonObject q) {
        JsonObject lot = lot(q);
        JsonObject v = lotView(lot);
        String id = str(lot, "fieldInfoId");
        Map<String, BigDecimal> mine = proxies.getOrDefault(id, new HashMap<>());
        JsonObject user = Backend.state.tokens.get(str(q, "token"));
        String userId = user == null ? "" : str(user, "userId");
        if (user != null) {
            watchers.computeIfAbsent(id, k -> new HashSet<>()).add(userId);
        }
        v.addProperty("isEntrust", mine.containsKey(userId) ? "y" : "n");
        v.addProperty("maxPrice", mine.containsKey(userId) ? mine.get(userId).toPlainString() : "");
        v.addProperty("watchCount", watchers.getOrDefault(id, new HashSet<>()).size());
        int signups = 0;
        for (JsonObject b : WalletApi.bonds) {
            signups += paid(b, lot) ? 1 : 0;
        }
        v.addProperty("signupCount", signups);
        if ("0".equals(str(lot, "productType"))) {
            v.addProperty("goodsId", id);
            v.addProperty("goodsName", str(lot, "famousName"));
            v.addProperty("goodsSpecPicUrl", str(lot, "specPicUrl"));
            v.addProperty("goodsStatus", "0");
            v.addProperty("goodsPostage", "0.00");
            v.addProperty("isCollection", ShopApi.collected(user, "collFamous", id) ? "y" : "n");
            v.add("goodsLoopPicList", lot.get("famousInfoLoopPicVoList"));
            v.add("goodsDescPicList", lot.get("famousInfoDescPicVoList"));
        }
        return Api.ok("查询成功", v);
    }

    /** A reminder before the start (预展中) or the end (拍卖中) of a session, once per user and kind. */
    private static JsonObject remind(JsonObject q, String key, String status) {
        JsonObject user = Api.user(q);
        JsonObject f = field(key, q);
        if (!status.equals(status(f))) {
            throw refuse("当前专场状态不可设置该提醒");
        }
        if (!reminders.add(str(user, "userId") + "/" + key + str(f, "fieldId") + status)) {
            throw refuse("您已设置过提醒");
        }
        long at = millis(str(f, "预展中".equals(status) ? "startTime" : "endTime")) - 600000L;
        System.out.println("SMS to " + str(q, "sendPhone") + ": 提醒 " + str(f, "fieldName")
                + ("预展中".equals(status) ? " 将于10分钟后开始 " : " 将于10分钟后结束 ") + State.time(at));
        return Api.ok("设置提醒成功");
    }

    static String name(JsonObject lot) {
        return str(lot, lot.has("auctionName") ? "auctionName" : "famousName");
    }

    static boolean paid(JsonObject bond, JsonObject lot) {
        return "Paid".equals(str(bond, "bondPayStatus")) && name(lot).equals(str(bond, "name"));
    }

    static boolean bondPaid(JsonObject user, JsonObject lot) {
        for (JsonObject b : WalletApi.mine(WalletApi.bonds, user)) {
            if (paid(b, lot)) {
                return true;
            }
        }
        return false;
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            throw refuse("请输入正确的价格");
        }
    }

    /** A bid (or, proxy, a proxy maximum) of the signed-in user on a running lot. */
    private static JsonObject offer(JsonObject q, String price, boolean proxy) {
        JsonObject user = Api.user(q);
        JsonObject lot = lot(q);
        String id = str(lot, "fieldInfoId");
        String userId = str(user, "userId");
        String status = status(fieldOf.get(id));
        if (!"拍卖中".equals(status)) {
            throw refuse("预展中".equals(status) ? "拍卖尚未开始" : "拍卖已结束");
        }
        if (!bondPaid(user, lot)) {
            throw new Api.Fail(NO_BOND, "请先缴纳保证金");
        }
        BigDecimal least = money(str(lot, "currentPrice"));
        if (lot.get("incCount").getAsInt() > 0) {
            least = least.add(money(str(lot, "incRangePrice")));
        }
        BigDecimal p = money(price);
        if (p.compareTo(least) < 0) {
            throw refuse("出价不能低于¥" + least.toPlainString());
        }
        if (userId.equals(str(lot, "leaderId")) && !proxy) {
            throw refuse("您已是当前最高出价");
        }
        Map<String, BigDecimal> mine = proxies.computeIfAbsent(id, k -> new HashMap<>());
        if (proxy) {
            mine.put(userId, p);
            if (!userId.equals(str(lot, "leaderId"))) {
                bid(lot, userId, least);
            }
        } else {
            bid(lot, userId, p);
        }
        // Each proxy of another user answers a higher bid by the increment while its maximum allows.
        for (boolean moved = true; moved; ) {
            moved = false;
            for (Map.Entry<String, BigDecimal> m : mine.entrySet()) {
                BigDecimal next = money(str(lot, "currentPrice")).add(money(str(lot, "incRangePrice")));
                if (!m.getKey().equals(str(lot, "leaderId")) && next.compareTo(m.getValue()) <= 0) {
                    bid(lot, m.getKey(), next);
                    moved = true;
                }
            }
        }
        return Api.ok(proxy ? "委托出价成功" : "出价成功");
    }

    private static void bid(JsonObject lot, String userId, BigDecimal price) {
        lot.addProperty("currentPrice", price.toPlainString());
        lot.addProperty("leaderId", userId);
        lot.addProperty("incCount", lot.get("incCount").getAsInt() + 1);
    }

    private static JsonObject cancelProxy(JsonObject q) {
        JsonObject user = Api.user(q);
        if (proxies.getOrDefault(str(lot(q), "fieldInfoId"), new HashMap<>()).remove(str(user, "userId")) == null) {
            throw refuse("您没有委托出价");
        }
        return Api.ok("已取消委托出价");
    }

    private static JsonObject bondInfo(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject lot = lot(q);
        if (bondPaid(user, lot)) {
            throw refuse("您已缴纳保证金");
        }
        JsonObject d = new JsonObject();
        d.addProperty("bondPrice", str(lot, "bondPrice"));
        d.addProperty("isShowReturnMoney", "y");
        return Api.ok("查询成功", d);
    }

    /** The bond order to pay; WeChat and Alipay get the parameters their SDKs take. */
    private static JsonObject bondOrder(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject lot = lot(q);
        String payType = str(q, "payType");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "B" + System.currentTimeMillis() + bondOrders.size());
        o.addProperty("payNo", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("payType", payType);
        o.addProperty("payParams", "BalancePay".equals(payType) ? "" : WalletApi.payParams(payType, str(o, "orderNo"), str(lot, "bondPrice")));
        bondOrders.put(str(o, "orderNo"), o);
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("fieldInfoId", str(lot, "fieldInfoId"));
        JsonObject d = o.deepCopy();
        d.remove("userId");
        return Api.ok("下单成功", d);
    }

    /** Pays a bond order: with the balance and the payment password; WeChat and Alipay report no payment here. */
    private static JsonObject payBond(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject o = bondOrders.get(str(q, "orderNo"));
        if (o == null || !str(o, "userId").equals(str(user, "userId")) || !str(o, "payNo").equals(str(q, "payNo"))) {
            throw refuse("订单不存在");
        }
        if (!"BalancePay".equals(str(o, "payType"))) {
            throw refuse("未收到支付结果");
        }
        JsonObject lot = lots.get(str(o, "fieldInfoId"));
        WalletApi.pay(user, q, str(lot, "bondPrice"), "拍卖保证金");
        bondOrders.remove(str(o, "orderNo"));
        JsonObject b = new JsonObject();
        b.addProperty("userId", str(user, "userId"));
        b.addProperty("mainPicUrl", str(lot, lot.has("auctionName") ? "auctionMainPicUrl" : "famousMainPicUrl"));
        b.addProperty("name", name(lot));
        b.addProperty("bondPrice", str(lot, "bondPrice"));
        b.addProperty("statusFlag", str(lotView(lot), "fieldInfoStatusFlag"));
        b.addProperty("bondPayStatus", "Paid");
        WalletApi.bonds.add(b);
        return Api.ok("保证金缴纳成功");
    }

    /** A lot of a session in preview that nobody has ordered yet. */
    static JsonObject forSale(JsonObject q) {
        JsonObject lot = lot(q);
        if (!"预展中".equals(status(fieldOf.get(str(lot, "fieldInfoId"))))) {
            throw refuse("该拍品不在预展中");
        }
        for (JsonObject o : OrderApi.orders) {
            if (str(o, "fieldInfoId").equals(str(lot, "fieldInfoId")) && !"Close".equals(str(o, "orderStatus"))) {
                throw refuse("该拍品已被购买");
            }
        }
        return lot;
    }

    /** The user's unused coupons for auctions (or all) whose threshold the price reaches. */
    static List<JsonObject> coupons(JsonObject user, BigDecimal price) {
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject c : WalletApi.mine(GoldApi.coupons, user)) {
            String range = str(c, "couponRangeNote");
            if (!c.has("used") && (range.equals("全场通用") || range.equals("拍卖可用"))
                    && price.compareTo(money(str(c, "fullPrice"))) >= 0) {
                fit.add(c);
            }
        }
        return fit;
    }

    /**
     * The price of a previewed lot (its start price) less the coupon chosen; with forward delivery
     * 30% is paid first, the rest with a storage fee of 0.5% of the price a month when it is delivered.
     */
    static JsonObject prices(JsonObject q, JsonObject user, JsonObject lot) {
        BigDecimal price = money(str(lot, "startPrice"));
        BigDecimal total = price;
        String couponId = str(q, "couponId");
        if (!couponId.isEmpty() && !"0".equals(couponId)) {
            JsonObject coupon = null;
            for (JsonObject c : coupons(user, price)) {
                coupon = str(c, "couponId").equals(couponId) ? c : coupon;
            }
            if (coupon == null) {
                throw refuse("优惠券不可用");
            }
            total = price.subtract(money(str(coupon, "reducePrice")));
        }
        BigDecimal first = total.multiply(new BigDecimal("0.3")).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal storage = price.multiply(new BigDecimal("0.005")).multiply(new BigDecimal(Math.max(0, Api.num(q, "storagePeriod", 0))))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        JsonObject d = new JsonObject();
        d.addProperty("forwardFirstPrice", first.toPlainString());
        d.addProperty("storagePrice", storage.toPlainString());
        d.addProperty("forwardBalancePrice", total.subtract(first).add(storage).toPlainString());
        d.addProperty("orderActualPrice", total.toPlainString());
        return d;
    }

    /** What the order confirm screen shows: the lot, the default address, storage periods, fitting coupons. */
    private static JsonObject preOrder(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject lot = forSale(q);
        BigDecimal price = money(str(lot, "startPrice"));
        JsonObject d = new JsonObject();
        d.addProperty("formId", "F" + System.currentTimeMillis() + forms.size());
        forms.put(str(d, "formId"), str(user, "userId") + "/" + str(lot, "fieldInfoId"));
        for (String k : new String[]{"fieldInfoId", "auctionName", "auctionMainPicUrl", "bondPrice"}) {
            d.addProperty(k, str(lot, k));
        }
        d.addProperty("auctionPrice", price.toPlainString());
        d.addProperty("auctionNum", "1");
        d.addProperty("postage", "0.00");
        d.addProperty("commissionPrice", "0.00");
        d.addProperty("orderActualPrice", price.toPlainString());
        d.addProperty("orderType", "Preview");
        d.addProperty("isSupportForwardPay", "y");
        JsonObject a = OrderApi.defaultAddress(user);
        if (a != null) {
            OrderApi.address(d, a);
        }
        JsonArray periods = new JsonArray();
        for (String m : new String[]{"3", "6", "12"}) {
            periods.add(m);
        }
        d.add("storagePeriodList", periods);
        JsonArray offers = new JsonArray();
        for (JsonObject c : coupons(user, price)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"couponId", "couponName", "couponResult", "useCondition"}) {
                o.addProperty(k, str(c, k));
            }
            o.addProperty("orderActualPrice", price.subtract(money(str(c, "reducePrice"))).toPlainString());
            offers.add(o);
        }
        d.add("couponUserOrderInfoVoList", offers);
        return Api.ok("查询成功", d);
    }

    /** Makes the unpaid auction order of the form (once): to pay the price, or with forward delivery its first part. */
    private static JsonObject submitOrder(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject lot = forSale(q);
        if (!(str(user, "userId") + "/" + str(lot, "fieldInfoId")).equals(forms.get(str(q, "formId")))) {
            throw refuse("订单已提交，请勿重复提交");
        }
        if (str(q, "addrId").isEmpty() || "0".equals(str(q, "addrId"))) {
            throw refuse("请选择收货地址");
        }
        boolean forward = "y".equals(str(q, "isForwardPay"));
        if (!forward) {
            q.addProperty("storagePeriod", "0"); // no forward delivery, no storage
        }
        JsonObject o = prices(q, user, lot);
        OrderApi.address(o, MineApi.address(user, str(q, "addrId")));
        String price = money(str(lot, "startPrice")).toPlainString();
        o.addProperty("fieldInfoId", str(lot, "fieldInfoId"));
        o.addProperty("picUrl", str(lot, "auctionMainPicUrl"));
        o.addProperty("auctionName", str(lot, "auctionName"));
        o.addProperty("auctionNum", 1);
        o.addProperty("auctionActualPrice", price);
        o.addProperty("auctionReductionPrice", money(price).subtract(money(str(o, "orderActualPrice"))).toPlainString());
        o.addProperty("bondPrice", "0.00");
        o.addProperty("commissionPrice", "0.00");
        o.addProperty("postage", "0.00");
        o.addProperty("orderTotalPrice", price);
        o.addProperty("isSupportForwardPay", "y");
        o.addProperty("isForwardPay", forward ? "y" : "n");
        o.addProperty("storagePeriod", str(q, "storagePeriod"));
        if (forward) {
            o.addProperty("orderActualPrice", str(o, "forwardFirstPrice"));
        }
        for (JsonObject c : coupons(user, money(price))) {
            if (str(c, "couponId").equals(str(q, "couponId"))) {
                c.addProperty("used", true);
            }
        }
        forms.remove(str(q, "formId"));
        o = OrderApi.create(user, "auction", o);
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", str(o, "orderNo"));
        p.addProperty("payPrice", str(o, "orderActualPrice"));
        return Api.ok("下单成功", p);
    }
}
