// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;
import static server.WalletApi.plain;

/**
 * The orders of every kind in one store: "goods" (mall, goodsOrder/*), "auction" (auctionOrder/*),
 * "exp" (appraisal, expOrder/*) and "famous" (celebrity/selection, famousFieldOrder/*); their
 * payment (pay-before, then pay-after with the balance), cancel, delete, receipt, parcel track and
 * refunds. Seeded from seed.json "orders" (states only the seller reaches: shipped, refund agreed).
 * Other areas make an order with create(user, kind, fields).
 *
 * Order states: NoPay 待付款 -> (paid) NoShip 待发货 (exp: WaitIden 待鉴定) -> (seller ships)
 * NoReceipt 待收货 -> Success 交易成功; NoPay -> Close 交易关闭 when cancelled. Refund notes (per goods
 * line, or per order): 无退款申请 -> 退款申请处理中 (submitted) -> 退货中 (seller agreed, the goods to be
 * sent back) -> 退货已寄出; cancelling the refund goes back to 无退款申请.
 */
public class OrderApi {
    public static List<JsonObject> orders;
    static int seq;
    static final Map<String, String> NOTES = new HashMap<>();
    static final String NO_REFUND = "无退款申请";

    static {
        String[] n = {"NoPay", "待付款", "NoPayTail", "待付尾款", "NoShip", "待发货", "NoReceipt", "待收货",
                "Success", "交易成功", "Close", "交易关闭", "WaitIden", "待鉴定", "SuccessIden", "已鉴定"};
        for (int i = 0; i < n.length; i += 2) {
            NOTES.put(n[i], n[i + 1]);
        }
    }

    static void add(Map<String, Api.Handler> r) {
        orders = new ArrayList<>();
        seq = 100;
        for (JsonElement o : Backend.state.seed.getAsJsonArray("orders")) {
            orders.add(o.getAsJsonObject().deepCopy());
        }
        String[][] kinds = {{"goods", "goodsOrder/", "Goods"}, {"auction", "auctionOrder/", "Auction"},
                {"exp", "expOrder/", "Exp"}, {"famous", "famousFieldOrder/", "Famous"}};
        for (String[] k : kinds) {
            String kind = k[0];
            r.put(k[1] + "pay" + k[2] + "OrderBefore", q -> payBefore(q, kind));
            r.put(k[1] + "pay" + k[2] + "OrderAfter", q -> payAfter(q, kind));
            if (!kind.equals("exp")) {
                r.put(k[1] + "getOrderExpress", q -> express(q, kind));
            }
        }
        r.put("goodsOrder/getGoodsOrderList", q -> list(q, "goods"));
        r.put("auctionOrder/getAuctionOrderList", q -> list(q, "auction"));
        r.put("expOrder/getExpOrderList", q -> list(q, "exp"));
        r.put("famousFieldOrder/getMyFamousFieldOrderList", q -> list(q, "famous"));
        r.put("goodsOrder/getGoodsOrderInfoByOrderNo", q -> Api.ok("查询成功", view(order(q, "goods"))));
        r.put("auctionOrder/getAuctionOrderInfoByOrderNo", q -> Api.ok("查询成功", view(order(q, "auction"))));
        r.put("expOrder/getExpOrderInfo", q -> Api.ok("查询成功", view(order(q, "exp"))));
        r.put("famousFieldOrder/getFamousOrderInfoByOrderNo", q -> Api.ok("查询成功", view(order(q, "famous"))));
        r.put("goodsOrder/cancelOrder", q -> cancel(q, "goods"));
        r.put("auctionOrder/cancelOrder", q -> cancel(q, "auction"));
        r.put("expOrder/closeExpOrder", q -> cancel(q, "exp"));
        r.put("famousFieldOrder/cancelOrder", q -> cancel(q, "famous"));
        r.put("goodsOrder/deleteOrder", q -> delete(q, "goods"));
        r.put("auctionOrder/deleteAuctionOrder", q -> delete(q, "auction"));
        r.put("famousFieldOrder/deleteFamousOrder", q -> delete(q, "famous"));
        r.put("goodsOrder/goodsConfirmReceipt", q -> receipt(q, "goods"));
        r.put("auctionOrder/auctionConfirmReceipt", q -> receipt(q, "auction"));
        r.put("famousFieldOrder/famousConfirmReceipt", q -> receipt(q, "famous"));
        r.put("goodsOrder/payGoodsOrderPrice", q -> payment(unpaid(order(q, "goods"))));
        r.put("famousFieldOrder/payFamousOrderPrice", q -> payment(unpaid(order(q, "famous"))));
        r.put("auctionOrder/submitNoPayOrder", OrderApi::submitNoPay);
        r.put("goodsOrder/buyGoods", q -> buy(q, false));
        r.put("famousFieldOrder/buyGoods", q -> buy(q, true));
        r.put("goodsOrder/submitGoodsOrder", q -> submit(q, false));
        r.put("famousFieldOrder/submitFamousOrder", q -> submit(q, true));
        r.put("goodsOrder/urgeOrder", q -> {
            Api.user(q);
            return Api.ok("已提醒商家尽快处理");
        });
        r.putIfAbsent("common/getSysReturnAddr", q -> {
            Api.user(q);
            return Api.ok("查询成功", Backend.state.seed.getAsJsonObject("service"));
        });
        r.put("goodsOrderRefund/getRefundGoodsInfo", q -> Api.ok("查询成功", refundInfo(line(q), 0)));
        r.put("goodsOrderRefund/changeGoodsRefundNum", q -> {
            // refundNum stays the most that can be sent back (the screen's ceiling); the price is for the count asked.
            JsonObject line = line(q);
            int num = Api.num(q, "refundNum", 0);
            if (num < 1 || num > Api.num(line, "goodsNum", 1)) {
                throw refuse("退款数量超出购买数量");
            }
            JsonObject v = refundInfo(line, 0);
            v.addProperty("refundPrice", plain(new BigDecimal(str(line, "goodsActualPrice")).multiply(new BigDecimal(num))));
            return Api.ok("查询成功", v);
        });
        r.put("goodsOrderRefund/submitGoodsRefund", q -> submitRefund(q, line(q)));
        r.put("goodsOrderRefund/closeGoodsOrderRefund", q -> closeRefund(line(q)));
        // The app sends the return parcel without a token: the number finds the order.
        r.put("goodsOrderRefund/submitGoodsLogistics", q -> sendBack(q, line(q, false)));
        for (String[] k : new String[][]{{"auction", "auctionOrderRefund/", "Auction"}, {"famous", "famousOrderRefund/", "Famous"}}) {
            String kind = k[0];
            r.put(k[1] + "getRefund" + k[2] + "Info", q -> Api.ok("查询成功", refundInfo(order(q, kind), 0)));
            r.put(k[1] + "submit" + k[2] + "Refund", q -> submitRefund(q, order(q, kind)));
            r.put(k[1] + "close" + k[2] + "Refund", q -> closeRefund(order(q, kind)));
            r.put(k[1] + "submit" + k[2] + "Logistics", q -> sendBack(q, order(q, kind, false)));
        }
        r.put("expOrderRefund/getRefundExpOrderInfo", q -> Api.ok("查询成功", view(order(q, "exp"))));
        r.put("expOrderRefund/getExpRefundInfo", q -> Api.ok("查询成功", view(order(q, "exp"))));
        r.put("expOrderRefund/submitExpRefund", OrderApi::expRefund);
    }

    /**
     * A new unpaid order of kind for the user, with the fields the screens read (at least
     * orderActualPrice, the price to pay); returns it with its orderNo.
     */
    public static JsonObject create(JsonObject user, String kind, JsonObject fields) {
        JsonObject o = fields.deepCopy();
        o.addProperty("kind", kind);
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("orderNo", kind.substring(0, 1).toUpperCase() + System.currentTimeMillis() % 100000000 + (++seq));
        o.addProperty("createTime", State.time(System.currentTimeMillis()));
        o.addProperty("refundStatusNote", kind.equals("exp") ? "不可申请退款" : NO_REFUND);
        status(o, "NoPay");
        orders.add(o);
        return o;
    }

    /** The user's order of kind with the request's orderNo, or refused. */
    public static JsonObject order(JsonObject q, String kind) {
        return order(q, kind, true);
    }

    static JsonObject order(JsonObject q, String kind, boolean mine) {
        String userId = mine ? str(Api.user(q), "userId") : null;
        for (JsonObject o : orders) {
            if (str(o, "kind").equals(kind) && str(o, "orderNo").equals(str(q, "orderNo"))
                    && (userId == null || str(o, "userId").equals(userId))) {
                return o;
            }
        }
        throw refuse("订单不存在");
    }

    static void status(JsonObject o, String status) {
        o.addProperty("orderStatus", status);
        o.addProperty("orderStatusNote", NOTES.get(status));
    }

    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("userId");
        v.remove("kind");
        v.remove("expressList");
        return v;
    }

    private static boolean is(JsonObject o, String... states) {
        for (String s : states) {
            if (s.equals(str(o, "orderStatus"))) {
                return true;
            }
        }
        return false;
    }

    /** Newest first; orderStatus All (or none) lists every state. */
    private static JsonObject list(JsonObject q, String kind) {
        String want = str(q, "orderStatus");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject o : WalletApi.mine(orders, Api.user(q))) {
            if (str(o, "kind").equals(kind) && (want.isEmpty() || want.equals("All") || want.equals(str(o, "orderStatus")))) {
                list.add(0, view(o));
            }
        }
        return Api.page(q, list);
    }

    private static JsonObject unpaid(JsonObject o) {
        if (!is(o, "NoPay", "NoPayTail")) {
            throw refuse("订单不是待付款状态");
        }
        return o;
    }

    private static JsonObject payment(JsonObject o) {
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", str(o, "orderNo"));
        p.addProperty("payPrice", str(o, "orderActualPrice"));
        return Api.ok("查询成功", p);
    }

    private static JsonObject cancel(JsonObject q, String kind) {
        status(unpaid(order(q, kind)), "Close");
        return Api.ok("订单已取消");
    }

    private static JsonObject delete(JsonObject q, String kind) {
        JsonObject o = order(q, kind);
        if (!is(o, "Success", "Close")) {
            throw refuse("订单未完成，不能删除");
        }
        orders.remove(o);
        return Api.ok("删除成功");
    }

    private static JsonObject receipt(JsonObject q, String kind) {
        JsonObject o = order(q, kind);
        if (!is(o, "NoReceipt")) {
            throw refuse("订单不是待收货状态");
        }
        status(o, "Success");
        o.addProperty("receiptTime", State.time(System.currentTimeMillis()));
        return Api.ok("确认收货成功");
    }

    private static JsonObject express(JsonObject q, String kind) {
        JsonObject o = order(q, kind);
        if (!o.has("expressList")) {
            throw refuse("暂无物流信息");
        }
        return Api.ok("查询成功", o.get("expressList"));
    }

    /** Starts paying: a pay number, and for WeChat Pay / Alipay what their apps are handed. */
    private static JsonObject payBefore(JsonObject q, String kind) {
        JsonObject o = unpaid(order(q, kind));
        String type = str(q, "payType");
        String payNo = "P" + System.currentTimeMillis() + (++seq);
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", str(o, "orderNo"));
        info.addProperty("payNo", payNo);
        info.addProperty("payType", type);
        info.addProperty("payParams", type.equals("BalancePay") ? "" : WalletApi.payParams(type, payNo, str(o, "orderActualPrice")));
        o.addProperty("pendingPayNo", payNo);
        o.addProperty("pendingPayType", type);
        return Api.ok("下单成功", info);
    }

    /** Pays with the balance and the payment password; WeChat Pay and Alipay report no payment here. */
    private static JsonObject payAfter(JsonObject q, String kind) {
        JsonObject user = Api.user(q);
        JsonObject o = unpaid(order(q, kind));
        if (!str(o, "pendingPayNo").equals(str(q, "payNo"))) {
            throw refuse("支付单不存在");
        }
        if (!str(o, "pendingPayType").equals("BalancePay")) {
            throw refuse("未收到支付结果");
        }
        WalletApi.pay(user, q, str(o, "orderActualPrice"), kindName(kind) + "支付");
        o.remove("pendingPayType");
        o.addProperty("payNo", str(o, "pendingPayNo"));
        o.remove("pendingPayNo");
        o.addProperty("payTypeNote", "余额支付");
        o.addProperty("payTime", State.time(System.currentTimeMillis()));
        status(o, kind.equals("exp") ? "WaitIden" : "NoShip");
        if (kind.equals("exp")) {
            o.addProperty("refundStatusNote", "允许申请退款");
        }
        return Api.ok("支付成功");
    }

    private static String kindName(String kind) {
        return kind.equals("goods") ? "商城订单" : kind.equals("auction") ? "拍卖订单" : kind.equals("exp") ? "鉴定订单" : "名人精选订单";
    }

    /** An auction order to pay: the address picked on the detail screen is kept. */
    private static JsonObject submitNoPay(JsonObject q) {
        JsonObject o = unpaid(order(q, "auction"));
        if (!str(q, "addrId").isEmpty() && !str(q, "addrId").equals("0")) {
            address(o, MineApi.address(Api.user(q), str(q, "addrId")));
        }
        if (str(o, "contactAddress").isEmpty()) {
            throw refuse("请选择收货地址");
        }
        return payment(o);
    }

    static void address(JsonObject o, JsonObject a) {
        o.addProperty("addrId", str(a, "addrId"));
        o.addProperty("contactName", str(a, "contactName"));
        o.addProperty("contactPhone", str(a, "contactPhone"));
        o.addProperty("contactAddress", str(a, "provinceName") + str(a, "cityName") + str(a, "districtName") + str(a, "address"));
    }

    /** The user's default address, else the first, else null. */
    static JsonObject defaultAddress(JsonObject user) {
        JsonObject first = null;
        for (JsonObject a : WalletApi.mine(MineApi.addresses, user)) {
            if ("y".equals(str(a, "defaultFlag"))) {
                return a;
            }
            first = first == null ? a : first;
        }
        return first;
    }

    /** The goods lines of a buy: from the JSON string list [{skuId, goodsNum, isAuth, isAddBorders}]. */
    private static JsonArray lines(JsonObject q, boolean famous) {
        String key = famous ? "buyFamousInfoVoList" : "buyGoodsInfoVoList";
        JsonArray asked;
        try {
            asked = JsonParser.parseString(str(q, key)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw refuse("请选择商品");
        }
        if (asked.size() == 0) {
            throw refuse("请选择商品");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            int num = Api.num(a, "goodsNum", 0);
            if (num < 1) {
                throw refuse("购买数量错误");
            }
            JsonObject line = new JsonObject();
            if (famous) {
                // buyGoods names the lot only by its sku; submitFamousOrder also sends fieldInfoId.
                JsonObject lot = famousLot(q.has("fieldInfoId") ? str(q, "fieldInfoId") : ShopApi.lotOfSku(str(a, "skuId")));
                for (JsonElement s : lot.getAsJsonArray("goodsSkuVoList")) {
                    if (str(s.getAsJsonObject(), "skuId").equals(str(a, "skuId")) && num > s.getAsJsonObject().get("stock").getAsInt()) {
                        throw refuse(str(lot, "famousName") + " 库存不足");
                    }
                }
                line.addProperty("goodsId", str(lot, "fieldInfoId"));
                line.addProperty("skuId", str(a, "skuId"));
                line.addProperty("goodsName", str(lot, "famousName"));
                line.addProperty("mainPicUrl", str(lot, "famousMainPicUrl"));
                line.addProperty("skuPrice", str(lot, "goodsPrice"));
                line.addProperty("authPrice", "0.00");
                line.addProperty("addBordersPrice", "0.00");
            } else {
                JsonObject[] gs = WalletApi.sku(str(a, "skuId"));
                if (num > gs[1].get("stock").getAsInt()) {
                    throw refuse(str(gs[0], "goodsName") + " 库存不足");
                }
                line.addProperty("goodsId", str(gs[0], "goodsId"));
                line.addProperty("skuId", str(a, "skuId"));
                line.addProperty("goodsName", str(gs[0], "goodsName"));
                line.addProperty("mainPicUrl", str(gs[0], "goodsMainPicUrl"));
                line.addProperty("skuPrice", str(gs[1], "skuPrice"));
                line.addProperty("authPrice", str(gs[0], "authPrice"));
                line.addProperty("addBordersPrice", str(gs[0], "addBordersPrice"));
            }
            line.addProperty("isAuth", "y".equals(str(a, "isAuth")) ? "y" : "n");
            line.addProperty("isAddBorders", "y".equals(str(a, "isAddBorders")) ? "y" : "n");
            line.addProperty("goodsActualPrice", plain(WalletApi.linePrice(line)));
            line.addProperty("goodsNum", String.valueOf(num));
            lines.add(line);
        }
        return lines;
    }

    private static JsonObject famousLot(String fieldInfoId) {
        for (JsonElement f : Backend.state.list("famousFields")) {
            for (JsonElement l : f.getAsJsonObject().getAsJsonArray("lots")) {
                if (str(l.getAsJsonObject(), "fieldInfoId").equals(fieldInfoId) && !str(l.getAsJsonObject(), "goodsPrice").isEmpty()) {
                    return l.getAsJsonObject();
                }
            }
        }
        throw refuse("商品不存在");
    }

    private static BigDecimal total(JsonArray lines) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonElement l : lines) {
            t = t.add(new BigDecimal(str(l.getAsJsonObject(), "goodsActualPrice"))
                    .multiply(new BigDecimal(str(l.getAsJsonObject(), "goodsNum"))));
        }
        return t;
    }

    /** The user's coupons that fit a goods total: unused, for the mall or all, its threshold reached. */
    private static List<JsonObject> coupons(JsonObject user, BigDecimal total) {
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject c : WalletApi.mine(GoldApi.coupons, user)) {
            String range = str(c, "couponRangeNote");
            if (!c.has("used") && (range.equals("全场通用") || range.equals("商城可用"))
                    && total.compareTo(new BigDecimal(str(c, "fullPrice"))) >= 0) {
                fit.add(c);
            }
        }
        return fit;
    }

    /** What the confirm screen shows before the order is made: lines, address, coupons, totals. */
    private static JsonObject buy(JsonObject q, boolean famous) {
        JsonObject user = Api.user(q);
        JsonArray lines = lines(q, famous);
        BigDecimal total = total(lines);
        JsonObject d = new JsonObject();
        JsonObject a = defaultAddress(user);
        if (a != null) {
            address(d, a);
        }
        d.addProperty("orderGoodsPrice", plain(total));
        d.addProperty("postage", "0.00");
        d.addProperty("orderActualPrice", plain(total));
        int num = 0;
        for (JsonElement l : lines) {
            num += Api.num(l.getAsJsonObject(), "goodsNum", 0);
        }
        d.addProperty("orderGoodsNum", String.valueOf(num));
        d.addProperty("formId", "F" + (++seq));
        d.add("orderGoodsInfoVoList", lines);
        JsonArray offers = new JsonArray();
        for (JsonObject c : coupons(user, total)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"couponId", "couponName", "couponResult", "useCondition"}) {
                o.addProperty(k, str(c, k));
            }
            o.addProperty("orderActualPrice", plain(total.subtract(new BigDecimal(str(c, "reducePrice")))));
            offers.add(o);
        }
        d.add("couponUserOrderInfoVoList", offers);
        return Api.ok("查询成功", d);
    }

    /** Makes the unpaid order; a cart buy takes its goods out of the cart. */
    private static JsonObject submit(JsonObject q, boolean famous) {
        JsonObject user = Api.user(q);
        JsonArray lines = lines(q, famous);
        BigDecimal total = total(lines);
        JsonObject o = new JsonObject();
        if (str(q, "addrId").isEmpty() || str(q, "addrId").equals("0")) {
            throw refuse("请选择收货地址");
        }
        address(o, MineApi.address(user, str(q, "addrId")));
        BigDecimal reduce = BigDecimal.ZERO;
        String couponId = str(q, "couponId");
        JsonObject coupon = null;
        if (!couponId.isEmpty() && !couponId.equals("0")) {
            for (JsonObject c : coupons(user, total)) {
                coupon = str(c, "couponId").equals(couponId) ? c : coupon;
            }
            if (coupon == null) {
                throw refuse("优惠券不可用");
            }
            reduce = new BigDecimal(str(coupon, "reducePrice"));
            coupon.addProperty("used", true);
        }
        int num = 0;
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            num += Api.num(line, "goodsNum", 0);
            line.addProperty("descNo", "DN" + (++seq));
            line.addProperty("refundStatus", "NoRefund");
            line.addProperty("refundStatusNote", NO_REFUND);
            if (!famous && "CartBuy".equals(str(q, "orderType"))) {
                WalletApi.carts.removeIf(c -> str(c, "userId").equals(str(user, "userId"))
                        && str(c, "skuId").equals(str(line, "skuId")) && str(c, "isAuth").equals(str(line, "isAuth"))
                        && str(c, "isAddBorders").equals(str(line, "isAddBorders")));
            }
        }
        String price = plain(total.subtract(reduce));
        o.addProperty("orderActualPrice", price);
        o.addProperty("postage", "0.00");
        if (famous) {
            JsonObject line = lines.get(0).getAsJsonObject();
            o.addProperty("fieldInfoId", str(q, "fieldInfoId"));
            o.addProperty("productType", "0");
            o.addProperty("picUrl", str(line, "mainPicUrl"));
            o.addProperty("auctionName", str(line, "goodsName"));
            o.addProperty("famousName", str(line, "goodsName"));
            o.addProperty("goodsPrice", str(line, "skuPrice"));
            o.addProperty("auctionNum", num);
            o.addProperty("auctionActualPrice", plain(total));
            o.addProperty("orderTotalPrice", price);
            o.addProperty("famousTotalPrice", plain(total));
            o.addProperty("famousReductionPrice", plain(reduce));
            o.addProperty("auctionReductionPrice", plain(reduce));
            o.addProperty("orderFamousPrice", price);
            o.addProperty("isSupportForwardPay", "n");
        } else {
            o.addProperty("orderType", str(q, "orderType"));
            o.addProperty("shipType", "Express");
            o.addProperty("goodsTotalPrice", plain(total));
            o.addProperty("goodsReductionPrice", plain(reduce));
            o.addProperty("orderGoodsNum", String.valueOf(num));
            o.add("goodsOrderDescVoList", lines);
        }
        return payment(create(user, famous ? "famous" : "goods", o));
    }

    /** The goods line (of one of the user's mall orders) with the request's descNo. */
    private static JsonObject line(JsonObject q) {
        return line(q, true);
    }

    private static JsonObject line(JsonObject q, boolean mine) {
        for (JsonObject o : mine ? WalletApi.mine(orders, Api.user(q)) : orders) {
            if (o.has("goodsOrderDescVoList")) {
                for (JsonElement l : o.getAsJsonArray("goodsOrderDescVoList")) {
                    if (str(l.getAsJsonObject(), "descNo").equals(str(q, "descNo"))) {
                        l.getAsJsonObject().addProperty("orderNo", str(o, "orderNo"));
                        l.getAsJsonObject().addProperty("orderStatus", str(o, "orderStatus"));
                        return l.getAsJsonObject();
                    }
                }
            }
        }
        throw refuse("订单不存在");
    }

    /** A refund's figures: those applied for, else the whole goods line (or order). */
    private static JsonObject refundInfo(JsonObject t, int num) {
        JsonObject v = view(t);
        if (t.has("descNo")) {
            int n = num > 0 ? num : t.has("refundNum") ? Api.num(t, "refundNum", 1) : Api.num(t, "goodsNum", 1);
            v.addProperty("refundNum", String.valueOf(n));
            v.addProperty("refundPrice", plain(new BigDecimal(str(t, "goodsActualPrice")).multiply(new BigDecimal(n))));
        } else {
            v.addProperty("refundNum", str(t, "auctionNum"));
            v.addProperty("refundPrice", str(t, "orderActualPrice"));
            v.addProperty("famousActualPrice", str(t, "auctionActualPrice"));
        }
        return v;
    }

    /** An application for a refund of a paid order (or goods line) with no refund under way. */
    private static JsonObject submitRefund(JsonObject q, JsonObject t) {
        if (!is(t, "NoShip", "NoReceipt", "Success")) {
            throw refuse("该订单不能申请退款");
        }
        if (!NO_REFUND.equals(str(t, "refundStatusNote"))) {
            throw refuse("退款申请已提交，请勿重复申请");
        }
        if (str(q, "receStatus").isEmpty() || str(q, "refundReson").isEmpty()) {
            throw refuse("请选择退款原因");
        }
        if (!str(q, "contactPhone").matches("1\\d{10}")) {
            throw refuse("联系电话输入错误");
        }
        JsonObject info = refundInfo(t, Api.num(q, "refundNum", 0));
        if (t.has("descNo") && Api.num(info, "refundNum", 0) > Api.num(t, "goodsNum", 0)) {
            throw refuse("退款数量超出购买数量");
        }
        for (String k : new String[]{"receStatus", "refundReson", "refundResonNote", "contactPhone"}) {
            t.addProperty(k, str(q, k));
        }
        t.addProperty("refundNum", str(info, "refundNum"));
        t.addProperty("refundPrice", str(info, "refundPrice"));
        t.addProperty("refundStatus", "Apply");
        t.addProperty("refundStatusNote", "退款申请处理中");
        return Api.ok("退款申请已提交");
    }

    /** Gives up a refund application (before the goods are sent back). */
    private static JsonObject closeRefund(JsonObject t) {
        String note = str(t, "refundStatusNote");
        if (!note.equals("退款申请处理中") && !note.equals("退货中")) {
            throw refuse("没有可取消的退款申请");
        }
        t.addProperty("refundStatus", "NoRefund");
        t.addProperty("refundStatusNote", NO_REFUND);
        t.remove("refundNum");
        return Api.ok("退款申请已取消");
    }

    /** The parcel of the goods sent back, once the seller has agreed (退货中). */
    private static JsonObject sendBack(JsonObject q, JsonObject t) {
        if (!"退货中".equals(str(t, "refundStatusNote"))) {
            throw refuse("当前退款状态不能填写寄回信息");
        }
        if (str(q, "expressName").isEmpty() || str(q, "expressNo").isEmpty()) {
            throw refuse("请填写快递信息");
        }
        if (!str(q, "expressPhone").matches("1\\d{10}")) {
            throw refuse("请填写正确的联系方式");
        }
        JsonObject back = new JsonObject();
        for (String k : new String[]{"expressName", "expressNo", "expressPhone", "expressNote"}) {
            back.addProperty(k, str(q, k));
        }
        t.add("returnExpress", back);
        t.addProperty("refundStatusNote", "退货已寄出");
        return Api.ok("提交成功");
    }

    /** An appraisal not made yet is refunded at once, to the balance. */
    private static JsonObject expRefund(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject o = order(q, "exp");
        if (!is(o, "WaitIden") || !"允许申请退款".equals(str(o, "refundStatusNote"))) {
            throw refuse("该订单不能申请退款");
        }
        WalletApi.credit(user, str(o, "orderActualPrice"), "鉴定订单退款");
        status(o, "Close");
        o.addProperty("refundStatusNote", "已退款");
        o.addProperty("finishTime", State.time(System.currentTimeMillis()));
        return Api.ok("退款成功，款项已退回余额");
    }
}
