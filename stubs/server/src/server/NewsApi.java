// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Api.str;

/** Notices: 1 系统, 2 拍卖, 3 鉴定, 4 订单; newest first, 20 a page. */
public class NewsApi {
    static void add(Map<String, Api.Handler> r) {
        r.put("artNotice/getNoticeList", NewsApi::notices);
    }

    private static JsonObject notices(JsonObject q) {
        String userId = str(Api.user(q), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : Backend.state.notices) {
            if (str(n, "noticeType").equals(str(q, "intentType"))
                    && (!n.has("userId") || str(n, "userId").equals(userId))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        return Api.page(q, list);
    }
}
