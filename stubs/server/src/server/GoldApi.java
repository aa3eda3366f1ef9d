// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;

/**
 * Coupons (the catalogue in seed.json "coupons", register = the new-user gift), the favourites list
 * (ids kept by ShopApi on the user as "collGoods") and art gold (艺金): balance, transfers, the
 * products it buys and its history, seeded from seed.json "mine" "artScores". Other areas read a
 * user's coupons in coupons and give art gold with deal(user, "1", amount).
 */
public class GoldApi {
    /** Claimed coupons: the catalogue entry with userId and validDate. */
    public static List<JsonObject> coupons;
    /** userId -> {artScore, deals [{dealId, dealMemo, dealScore, createTime}], expends [exchange records]}. */
    public static Map<String, JsonObject> scores;
    static int seq;

    static void add(Map<String, Api.Handler> r) {
        coupons = new ArrayList<>();
        scores = new HashMap<>();
        seq = 100;
        for (JsonObject s : MineApi.copy(Backend.state.seed.getAsJsonObject("mine").getAsJsonArray("artScores"))) {
            scores.put(str(s, "userId"), s);
        }

        r.put("coupon/doGetCouponInfo", q -> {
            Api.user(q);
            JsonObject data = new JsonObject();
            data.add("couponInfoList", catalogue(false, null));
            return Api.ok("查询成功", data);
        });
        r.put("coupon/doGetRegisterCouponInfo", q -> Api.ok("查询成功", catalogue(true, Api.user(q))));
        r.put("coupon/doReceiveCoupon", GoldApi::receive);
        r.put("coupon/doGetMyCouponInfo", q -> {
            List<JsonObject> list = MineApi.mine(coupons, Api.user(q));
            java.util.Collections.reverse(list);
            return Api.page(q, list);
        });
        r.put("goodsColl/doQueryColl", q -> {
            JsonObject user = Api.user(q);
            List<JsonObject> list = new ArrayList<>();
            if (user.has("collGoods")) {
                for (JsonElement id : user.getAsJsonArray("collGoods")) {
                    JsonObject g = Backend.state.find("goods", "goodsId", id.getAsString());
                    if (g != null) {
                        list.add(ShopApi.brief(g));
                    }
                }
            }
            return Api.page(q, list);
        });
        r.put("artScore/doQueryArtScore", q -> Api.ok("查询成功", new JsonPrimitive(str(account(Api.user(q)), "artScore"))));
        r.put("artScore/doArtScoreTurn", GoldApi::turn);
        r.put("artScore/doGetArtScoreDealList", q -> Api.page(q, newest(account(Api.user(q)), "deals")));
        r.put("artScore/doGetArtScoreDealDetail", q -> {
            for (JsonObject a : scores.values()) {
                for (JsonElement d : a.getAsJsonArray("deals")) {
                    if (str(d.getAsJsonObject(), "dealId").equals(str(q, "dealId"))) {
                        return Api.ok("查询成功", d);
                    }
                }
            }
            throw refuse("记录不存在");
        });
        r.put("artScore/doGetArtScoreExpendList", q -> Api.page(q, newest(account(Api.user(q)), "expends")));
        r.put("productInfo/doGetProductList", q -> Api.page(q, Backend.state.list("products")));
        r.put("productInfo/doGetProductInfo", q -> Api.ok("查询成功", product(str(q, "productId"))));
        r.put("productInfo/doExchange", GoldApi::exchange);
    }

    /** The coupons on offer: the gift (without those the user has) or the coupon centre's. */
    private static JsonArray catalogue(boolean register, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement c : Backend.state.list("coupons")) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.addProperty("validLong", "领取后" + str(o, "validLong") + "天内有效");
            if (o.get("register").getAsBoolean() == register && (user == null || claimed(user, str(o, "couponId")) == null)) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject claimed(JsonObject user, String couponId) {
        for (JsonObject c : MineApi.mine(coupons, user)) {
            if (str(c, "couponId").equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    /** couponIds: one id or several joined by ","; each coupon once per user, all or none. */
    private static JsonObject receive(JsonObject q) {
        JsonObject user = Api.user(q);
        List<JsonObject> take = new ArrayList<>();
        for (String id : str(q, "couponIds").split(",")) {
            JsonObject c = Backend.state.find("coupons", "couponId", id.trim());
            if (c == null) {
                throw refuse("优惠券不存在");
            }
            if (claimed(user, id.trim()) != null) {
                throw refuse("您已领取过该优惠券");
            }
            take.add(c);
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : take) {
            JsonObject mine = c.deepCopy();
            mine.add("userId", user.get("userId"));
            mine.addProperty("validDate", State.time(now).substring(0, 10) + "至"
                    + State.time(now + Long.parseLong(str(c, "validLong")) * 86400000L).substring(0, 10));
            coupons.add(mine);
        }
        return Api.ok("领取成功");
    }

    /** The user's art gold account; a new one holds 0. */
    static JsonObject account(JsonObject user) {
        return scores.computeIfAbsent(str(user, "userId"), id -> {
            JsonObject a = new JsonObject();
            a.addProperty("artScore", "0");
            a.add("deals", new JsonArray());
            return a;
        });
    }

    private static List<JsonElement> newest(JsonObject account, String key) {
        List<JsonElement> list = new ArrayList<>();
        if (account.has(key)) {
            account.getAsJsonArray(key).forEach(e -> list.add(0, e));
        }
        return list;
    }

    /**
     * Books a deal: memo 1 购买商品, 2 推荐奖励, 5 转入 add the amount; 3 兑换, 4 转出 take it (refused
     * "艺金不足" beyond the balance).
     */
    public static JsonObject deal(JsonObject user, String memo, BigDecimal amount) {
        JsonObject a = account(user);
        BigDecimal balance = new BigDecimal(str(a, "artScore"));
        boolean in = "125".contains(memo);
        if (!in && amount.compareTo(balance) > 0) {
            throw refuse("艺金不足");
        }
        a.addProperty("artScore", (in ? balance.add(amount) : balance.subtract(amount)).stripTrailingZeros().toPlainString());
        JsonObject d = new JsonObject();
        d.addProperty("dealId", String.valueOf(++seq));
        d.addProperty("dealMemo", memo);
        d.addProperty("dealScore", amount.stripTrailingZeros().toPlainString());
        d.addProperty("createTime", State.time(System.currentTimeMillis()));
        a.getAsJsonArray("deals").add(d);
        return d;
    }

    private static JsonObject turn(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject to = Backend.state.userByPhone(str(q, "userPhone"));
        if (to == null) {
            throw refuse("该账户不存在");
        }
        if (to == user) {
            throw refuse("不能转让给自己");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(q, "turnScore"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw refuse("请输入正确的转让数量");
        }
        deal(user, "4", amount);
        deal(to, "5", amount);
        return Api.ok("转让成功");
    }

    private static JsonObject product(String id) {
        JsonObject p = Backend.state.find("products", "productId", id);
        if (p == null) {
            throw refuse("商品不存在");
        }
        return p;
    }

    /** Pays the product's price in art gold and sends it to the chosen address. */
    private static JsonObject exchange(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonObject p = product(str(q, "productId"));
        JsonObject addr = MineApi.address(user, str(q, "addrId"));
        deal(user, "3", new BigDecimal(str(p, "redeemScore")));
        JsonObject info = addr.deepCopy();
        for (String k : new String[]{"productMainPicUrl", "productName", "marketPrice"}) {
            info.add(k, p.get(k));
        }
        info.add("orderTotalScore", p.get("redeemScore"));
        info.addProperty("redeemCount", "1");
        info.addProperty("orderNo", "EX" + System.currentTimeMillis() + seq);
        JsonObject record = new JsonObject();
        record.addProperty("expendTime", State.time(System.currentTimeMillis()));
        record.add("productMainPicUrl", p.get("productMainPicUrl"));
        record.add("productName", p.get("productName"));
        record.add("redeemScore", p.get("redeemScore"));
        record.addProperty("expendCount", "1");
        JsonObject a = account(user);
        if (!a.has("expends")) {
            a.add("expends", new JsonArray());
        }
        a.getAsJsonArray("expends").add(record);
        return Api.ok("兑换成功", info);
    }
}
