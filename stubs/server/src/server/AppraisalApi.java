// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;
import static server.WalletApi.plain;

/**
 * Appraisal: the experts (seed.json "experts", with their past appraisals "idenOrderList"), an
 * appraisal order (kept with the other orders in OrderApi, kind "exp"), and the applications to send
 * an item for auction or to pledge it (kept with the records in MineApi).
 */
public class AppraisalApi {
    /** The fee of a speed appraisal (expId "0"), done by whichever expert is free. */
    static final String SPEED_PRICE = "80.00";

    static void add(Map<String, Api.Handler> r) {
        r.put("expOrder/getExpCategory", q -> {
            Api.user(q);
            JsonArray list = new JsonArray();
            for (JsonElement c : Backend.state.list("categories")) {
                JsonObject e = new JsonObject();
                e.add("categoryId", c.getAsJsonObject().get("categoryId"));
                e.add("categoryName", c.getAsJsonObject().get("categoryName"));
                list.add(e);
            }
            return Api.ok("查询成功", list);
        });
        r.put("expOrder/getExpUser", AppraisalApi::experts);
        r.put("expUser/getExpUserDetail", q -> Api.ok("查询成功", expert(str(q, "expId"))));
        r.put("expUser/getExpOrderReport", AppraisalApi::report);
        r.put("expOrder/changeExpUser", q -> Api.ok("查询成功", cost(Api.user(q), str(q, "expId"))));
        r.put("expOrder/submitExpOrder", AppraisalApi::submit);
        r.put("collectionDeliveryInfo/doSaveCollectionInfo", q -> apply(q, "0"));
        r.put("collectionPledgeInfo/doSavePledgeInfo", q -> apply(q, "1"));
    }

    /** Experts whose name holds expName and who appraise categoryId ("" = all). */
    private static JsonObject experts(JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Backend.state.list("experts")) {
            JsonObject x = e.getAsJsonObject();
            boolean category = str(q, "categoryId").isEmpty();
            for (JsonElement c : x.getAsJsonArray("expCategoryVoList")) {
                category |= str(c.getAsJsonObject(), "categoryId").equals(str(q, "categoryId"));
            }
            if (category && str(x, "expName").contains(str(q, "expName"))) {
                list.add(x);
            }
        }
        return Api.page(q, list);
    }

    private static JsonObject expert(String expId) {
        JsonObject x = Backend.state.find("experts", "expId", expId);
        if (x == null) {
            throw refuse("专家不存在");
        }
        return x;
    }

    /** The report of a past appraisal of an expert, or of one of the user's finished appraisal orders. */
    private static JsonObject report(JsonObject q) {
        for (JsonElement x : Backend.state.list("experts")) {
            for (JsonElement o : x.getAsJsonObject().getAsJsonArray("idenOrderList")) {
                if (str(o.getAsJsonObject(), "orderNo").equals(str(q, "orderNo"))) {
                    return Api.ok("查询成功", o);
                }
            }
        }
        for (JsonObject o : OrderApi.orders) {
            if (str(o, "orderNo").equals(str(q, "orderNo")) && o.has("idenReport")) {
                return Api.ok("查询成功", o);
            }
        }
        throw refuse("鉴定报告不存在");
    }

    /** The fee (of the expert, or of a speed appraisal) and what each fitting coupon makes of it. */
    private static JsonObject cost(JsonObject user, String expId) {
        BigDecimal price = new BigDecimal("0".equals(expId) ? SPEED_PRICE : str(expert(expId), "cost"));
        JsonObject c = new JsonObject();
        c.addProperty("idenPrice", plain(price));
        c.addProperty("orderActualPrice", plain(price));
        JsonArray offers = new JsonArray();
        JsonObject none = new JsonObject();
        none.addProperty("couponId", "0");
        none.addProperty("couponName", "不使用优惠券");
        none.addProperty("orderActualPrice", plain(price));
        offers.add(none);
        for (JsonObject k : coupons(user, price)) {
            JsonObject o = new JsonObject();
            o.addProperty("couponId", str(k, "couponId"));
            o.addProperty("couponName", str(k, "couponName"));
            o.addProperty("orderActualPrice", plain(price.subtract(new BigDecimal(str(k, "reducePrice")))));
            offers.add(o);
        }
        c.add("couponUserOrderInfoVoList", offers);
        return c;
    }

    /** The user's unused coupons for appraisals (or for all) whose threshold the fee reaches. */
    private static List<JsonObject> coupons(JsonObject user, BigDecimal price) {
        List<JsonObject> fit = new ArrayList<>();
        for (JsonObject k : WalletApi.mine(GoldApi.coupons, user)) {
            String range = str(k, "couponRangeNote");
            if (!k.has("used") && (range.equals("鉴定可用") || range.equals("全场通用"))
                    && price.compareTo(new BigDecimal(str(k, "fullPrice"))) >= 0) {
                fit.add(k);
            }
        }
        return fit;
    }

    /** At least 5 uploaded pictures: the list of fileIds (a JSON array, or its single-quoted form). */
    private static JsonArray files(JsonElement ids) {
        JsonArray files = ids == null || ids.isJsonNull() ? new JsonArray()
                : ids.isJsonArray() ? ids.getAsJsonArray() : JsonParser.parseString(ids.getAsString()).getAsJsonArray();
        if (files.size() < 5) {
            throw refuse("请至少展示5张清晰图片");
        }
        return files;
    }

    private static JsonObject category(String categoryId) {
        for (JsonElement c : Backend.state.list("categories")) {
            if (str(c.getAsJsonObject(), "categoryId").equals(categoryId)) {
                return c.getAsJsonObject();
            }
        }
        throw refuse("请选择藏品分类");
    }

    /** An unpaid appraisal order: by the chosen expert (ExpIden), or a speed appraisal (SpeedIden, expId "0"). */
    private static JsonObject submit(JsonObject q) {
        JsonObject user = Api.user(q);
        String expId = str(q, "expId");
        boolean speed = "SpeedIden".equals(str(q, "orderType"));
        if (speed != "0".equals(expId) || !speed && !"ExpIden".equals(str(q, "orderType"))) {
            throw refuse(speed ? "极速鉴定不能指定专家" : "请选择专家");
        }
        if (str(q, "idenName").trim().isEmpty() || str(q, "idenNote").trim().isEmpty()) {
            throw refuse("请填写藏品标题和鉴定描述");
        }
        JsonObject category = category(str(q, "categoryId"));
        JsonArray files = files(q.get("orderFileList"));
        JsonObject cost = cost(user, expId);
        String couponId = str(q, "couponId").isEmpty() ? "0" : str(q, "couponId");
        JsonObject offer = null;
        for (JsonElement o : cost.getAsJsonArray("couponUserOrderInfoVoList")) {
            offer = str(o.getAsJsonObject(), "couponId").equals(couponId) ? o.getAsJsonObject() : offer;
        }
        if (offer == null) {
            throw refuse("优惠券不可用");
        }
        for (JsonObject k : WalletApi.mine(GoldApi.coupons, user)) {
            if (str(k, "couponId").equals(couponId) && !k.has("used")) {
                k.addProperty("used", true);
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderType", speed ? "SpeedIden" : "ExpIden");
        o.addProperty("orderTypeNote", speed ? "极速鉴定" : "专家鉴定");
        o.addProperty("idenName", str(q, "idenName").trim());
        o.addProperty("idenNote", str(q, "idenNote").trim());
        o.addProperty("categoryName", str(category, "categoryName"));
        JsonObject x = speed ? null : expert(expId);
        o.addProperty("expName", x == null ? "极速鉴定" : str(x, "expName"));
        o.addProperty("expInfo", x == null ? "" : str(x, "expInfo"));
        o.addProperty("expPicUrl", x == null ? "" : str(x, "picUrl"));
        o.addProperty("orderTotalPrice", str(cost, "idenPrice"));
        o.addProperty("reductionPrice", plain(new BigDecimal(str(cost, "idenPrice")).subtract(new BigDecimal(str(offer, "orderActualPrice")))));
        o.addProperty("orderActualPrice", str(offer, "orderActualPrice"));
        JsonArray imgs = new JsonArray();
        for (JsonElement id : files) {
            JsonObject img = new JsonObject();
            img.addProperty("picUrl", "upload/" + id.getAsString() + ".jpg");
            img.addProperty("picOrderBy", String.valueOf(imgs.size() + 1));
            imgs.add(img);
        }
        o.addProperty("mainPicUrl", str(imgs.get(0).getAsJsonObject(), "picUrl"));
        o.add("imgList", imgs);
        o = OrderApi.create(user, "exp", o);
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", str(o, "orderNo"));
        p.addProperty("payPrice", str(o, "orderActualPrice"));
        return Api.ok("提交成功", p);
    }

    /** An application to send an item for auction (type "0") or to pledge it ("1"); the records list it. */
    private static JsonObject apply(JsonObject q, String type) {
        JsonObject user = Api.user(q);
        category(str(q, "categoryId"));
        if (str(q, "collectionTitle").trim().isEmpty() || str(q, "collectionDesc").trim().isEmpty()) {
            throw refuse("请填写藏品标题和描述");
        }
        if (!"y".equals(str(q, "isAuth"))) {
            throw refuse("请同意协议");
        }
        JsonArray files = files(q.get("fileIds"));
        String price = "";
        if (type.equals("0")) {
            for (String k : new String[]{"goodsStartingPrice", "goodsPrice"}) {
                try {
                    if (new BigDecimal(str(q, k)).signum() <= 0) {
                        throw refuse("请输入正确的价格");
                    }
                } catch (NumberFormatException e) {
                    throw refuse("请输入正确的价格");
                }
            }
            price = plain(new BigDecimal(str(q, "goodsPrice")));
        } else if (str(q, "linkMan").trim().isEmpty() || !str(q, "linkPhone").matches("1\\d{10}")) {
            throw refuse("请输入正确的联系人方式");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", str(user, "userId"));
        record.addProperty("type", type);
        record.addProperty("photo", "upload/" + files.get(0).getAsString() + ".jpg");
        record.addProperty("collectionTitle", str(q, "collectionTitle").trim());
        record.addProperty("goodsPrice", price);
        record.addProperty("status", type.equals("0") ? "NoAuction" : "NoDeal");
        record.addProperty("collectionCount", 1);
        record.addProperty("createTime", State.time(System.currentTimeMillis()));
        MineApi.records.add(record);
        return Api.ok("提交成功");
    }
}
