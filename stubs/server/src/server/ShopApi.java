// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/** The shop: the home tab. */
public class ShopApi {
    static void add(Map<String, Api.Handler> r) {
        r.put("shopIndex/index", ShopApi::home);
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
}
