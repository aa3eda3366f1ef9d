// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Api.refuse;
import static server.Api.str;

/**
 * The shop: the home tab, goods by category or name, a goods item, celebrity sessions, and the
 * favourites. A user's favourites are on the user: "collGoods" (goodsIds) and "collFamous"
 * (fieldInfoIds of celebrity lots), newest first.
 */
public class ShopApi {
    static void add(Map<String, Api.Handler> r) {
        r.put("shopIndex/index", ShopApi::home);
        r.put("goodsInfo/doGetGoodsListByCategory", ShopApi::byCategory);
        r.put("goodsInfo/doGetGoodsListBySearch", q -> Api.page(q, goods(g -> str(g, "goodsName").contains(str(q, "searchValue")))));
        r.put("goodsInfo/doGetGoodsInfo", ShopApi::goodsInfo);
        r.put("goodsColl/doCollGoods", q -> collect(q, "collGoods", "goods", "goodsId"));
        r.put("famousFieldInfo/doCollFamousInfo", q -> collect(q, "collFamous", null, null));
        r.put("famousField/doGetFamousFieldList", q -> Api.page(q, AuctionApi.fields("famousFields", str(q, "fieldName"), false)));
    }

    /** Banners, categories with their children, picture entries and the first page of goods. */
    private static JsonObject home(JsonObject q) {
        State s = Backend.state;
        JsonObject data = new JsonObject();
        data.addProperty("devId", UUID.randomUUID().toString().replace("-", ""));
        data.add("adsVoList", s.list("banners"));
        data.add("goodsCategoryVoList", s.list("categories"));
        data.add("pictureVoList", s.list("pictures"));
        JsonArray goods = new JsonArray();
        for (JsonElement g : Api.page(q, s.list("goods")).getAsJsonArray("data")) {
            goods.add(brief(g.getAsJsonObject()));
        }
        data.add("goodsInfoListVoList", goods);
        return Api.ok("查询成功", data);
    }

    /** A goods item as lists show it: without its skus and pictures. */
    public static JsonObject brief(JsonObject goods) {
        JsonObject b = goods.deepCopy();
        b.remove("goodsSkuVoList");
        b.remove("goodsLoopPicList");
        b.remove("goodsDescPicList");
        return b;
    }

    private static List<JsonObject> goods(java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement g : Backend.state.list("goods")) {
            if (which.test(g.getAsJsonObject())) {
                out.add(brief(g.getAsJsonObject()));
            }
        }
        return out;
    }

    /**
     * The goods of a category (a child, or a parent with all its children; "" = all); by price
     * (isPriceOrder "1" low to high, "0" high to low) or newest first (isCreateTimeOrder "1").
     */
    private static JsonObject byCategory(JsonObject q) {
        String id = str(q, "categoryId");
        List<String> ids = new ArrayList<>();
        ids.add(id);
        for (JsonElement c : Backend.state.list("categories")) {
            if (str(c.getAsJsonObject(), "categoryId").equals(id)) {
                c.getAsJsonObject().getAsJsonArray("childCategory").forEach(k -> ids.add(str(k.getAsJsonObject(), "categoryId")));
            }
        }
        List<JsonObject> list = goods(g -> id.isEmpty() || ids.contains(str(g, "categoryId")));
        if ("1".equals(str(q, "isCreateTimeOrder"))) {
            list.sort(Comparator.comparing((JsonObject g) -> str(g, "createTime")).reversed());
        } else if (!str(q, "isPriceOrder").isEmpty()) {
            Comparator<JsonObject> byPrice = Comparator.comparing(g -> new BigDecimal(str(g, "goodsPrice")));
            list.sort("1".equals(str(q, "isPriceOrder")) ? byPrice : byPrice.reversed());
        }
        return Api.page(q, list);
    }

    private static JsonObject goodsInfo(JsonObject q) {
        JsonObject g = Backend.state.find("goods", "goodsId", str(q, "goodsId"));
        if (g == null) {
            throw refuse("商品不存在");
        }
        JsonObject v = g.deepCopy();
        v.addProperty("isAuth", str(g, "authPrice").isEmpty() ? "n" : "y");
        v.addProperty("isAddBorders", str(g, "addBordersPrice").isEmpty() ? "n" : "y");
        v.addProperty("isCollection", collected(Backend.state.tokens.get(str(q, "token")), "collGoods", str(g, "goodsId")) ? "y" : "n");
        return Api.ok("查询成功", v);
    }

    /** The fieldInfoId of the celebrity lot sold as that sku, or "". */
    public static String lotOfSku(String skuId) {
        for (JsonObject lot : AuctionApi.lots.values()) {
            if (lot.has("goodsSkuVoList")) {
                for (JsonElement s : lot.getAsJsonArray("goodsSkuVoList")) {
                    if (str(s.getAsJsonObject(), "skuId").equals(skuId)) {
                        return str(lot, "fieldInfoId");
                    }
                }
            }
        }
        return "";
    }

    /** True when the user (null = nobody signed in) has id among the favourites under key. */
    public static boolean collected(JsonObject user, String key, String id) {
        return user != null && user.has(key) && user.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    /** Adds the item to the favourites, or takes it out when it is there: data "1" added, "0" removed. */
    private static JsonObject collect(JsonObject q, String key, String list, String idKey) {
        JsonObject user = Api.user(q);
        String id = str(q, "goodsId");
        if (list != null ? Backend.state.find(list, idKey, id) == null : !AuctionApi.lots.containsKey(id)) {
            throw refuse("商品不存在");
        }
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        JsonArray ids = user.getAsJsonArray(key);
        if (ids.remove(new JsonPrimitive(id))) {
            return Api.ok("取消收藏成功", new JsonPrimitive("0"));
        }
        JsonArray newest = new JsonArray();
        newest.add(id);
        newest.addAll(ids);
        user.add(key, newest);
        return Api.ok("收藏成功", new JsonPrimitive("1"));
    }
}
