// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;

/**
 * The "mine" tab: gold membership, profile and avatar, real-name check, account deletion, delivery
 * addresses, the hotline, customer-service messages, file upload and the send-for-auction / pledge
 * records. Seeded from seed.json "mine" {addresses, records}. On the user: "goldInviter" (userId of
 * the gold member whose code was filled in), "smrz" {status "0" pending / "1" verified, ...}.
 * Other areas read addresses with address(user, addrId) and add records to records.
 */
public class MineApi {
    /** Delivery addresses: {userId, addrId, contactName, contactPhone, province/city/districtName and Code, address, defaultFlag y/n}. */
    public static List<JsonObject> addresses;
    /** Send-for-auction (type "0") and pledge (type "1") records: {userId, type, photo, collectionTitle, goodsPrice, status, collectionCount, createTime}. */
    public static List<JsonObject> records;
    static List<JsonObject> messages;
    static int seq;

    static void add(Map<String, Api.Handler> r) {
        JsonObject seed = Backend.state.seed.getAsJsonObject("mine");
        addresses = copy(seed.getAsJsonArray("addresses"));
        records = copy(seed.getAsJsonArray("records"));
        messages = new ArrayList<>();
        seq = 100;

        r.put("artUserCode/applyGoldMember", MineApi::applyGold);
        r.put("artUserCode/doFillInGoldInviteCode", MineApi::fillGoldCode);
        r.put("user/setUserNameAndSex", MineApi::setNameAndSex);
        r.put("fileUpload/doUploadFile", MineApi::upload);
        r.put("user/getUserSmrzStatus", q -> {
            JsonObject smrz = Api.user(q).getAsJsonObject("smrz");
            return Api.ok("查询成功", new JsonPrimitive(smrz == null ? "" : str(smrz, "status")));
        });
        r.put("user/setSmrz", MineApi::setSmrz);
        r.put("user/cancelAccount", MineApi::cancelAccount);
        r.put("artUserAddr/doGetAddr", q -> {
            JsonArray list = new JsonArray();
            mine(addresses, Api.user(q)).forEach(list::add);
            return Api.ok("查询成功", list);
        });
        r.put("artUserAddr/doSetDefaultAddr", q -> {
            JsonObject user = Api.user(q);
            JsonObject a = address(user, str(q, "addrId"));
            mine(addresses, user).forEach(x -> x.addProperty("defaultFlag", x == a ? "y" : "n"));
            return Api.ok("设置成功");
        });
        r.put("artUserAddr/doDelAddr", q -> {
            addresses.remove(address(Api.user(q), str(q, "addrId")));
            return Api.ok("删除成功");
        });
        r.put("artUserAddr/doSaveAddr", q -> saveAddress(q, null));
        r.put("artUserAddr/doUpdateAddr", q -> saveAddress(q, address(Api.user(q), str(q, "addrId"))));
        r.put("common/getCustomerHotLine", q -> Api.ok("查询成功",
                Backend.state.seed.getAsJsonObject("service").get("customerHotLine")));
        r.put("customerService/doSaveCustomerService", MineApi::saveMessage);
        r.put("collectionDeliveryInfo/getCollectionInfos", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : mine(records, Api.user(q))) {
                if (str(x, "type").equals(str(q, "type"))) {
                    list.add(0, x);
                }
            }
            return Api.page(q, list);
        });
    }

    static List<JsonObject> copy(JsonArray seed) {
        List<JsonObject> list = new ArrayList<>();
        seed.forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        return list;
    }

    /** The rows of list that belong to the user. */
    static List<JsonObject> mine(List<JsonObject> list, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list) {
            if (str(x, "userId").equals(str(user, "userId"))) {
                out.add(x);
            }
        }
        return out;
    }

    /** The user's address with that id; refused when it is not the user's. */
    public static JsonObject address(JsonObject user, String addrId) {
        for (JsonObject a : mine(addresses, user)) {
            if (str(a, "addrId").equals(addrId)) {
                return a;
            }
        }
        throw refuse("地址不存在");
    }

    /** Gold needs the code of a gold member first (500401); then a second application succeeds. */
    private static JsonObject applyGold(JsonObject q) {
        JsonObject user = Api.user(q);
        if (str(user, "userType").equals("Gold")) {
            throw refuse("您已是金牌会员");
        }
        if (!user.has("goldInviter")) {
            throw new Api.Fail(500401, "请先填写金牌会员邀请码");
        }
        user.addProperty("userType", "Gold");
        return Api.ok("恭喜您成为金牌会员");
    }

    private static JsonObject fillGoldCode(JsonObject q) {
        JsonObject user = Api.user(q);
        for (JsonObject u : Backend.state.users) {
            if (u != user && str(u, "userType").equals("Gold") && str(u, "inviteCode").equalsIgnoreCase(str(q, "artCode"))) {
                user.add("goldInviter", u.get("userId"));
                return Api.ok("邀请码填写成功，请再次申请");
            }
        }
        throw refuse("邀请码无效");
    }

    private static JsonObject setNameAndSex(JsonObject q) {
        JsonObject user = Api.user(q);
        if (str(q, "userName").trim().isEmpty()) {
            throw refuse("请输入昵称");
        }
        String img = str(q, "fileId").isEmpty() ? "" : "upload/" + str(q, "fileId") + ".jpg";
        if (!img.isEmpty()) {
            user.addProperty("userImg", img);
        }
        user.addProperty("userName", str(q, "userName").trim());
        user.addProperty("userSex", str(q, "userSex").equals("2") ? "2" : "1");
        return Api.ok("修改成功", new JsonPrimitive(img));
    }

    /** fileBase64Str: one or more files in Base64, joined by "&"; answers [{fileId}] in order. */
    private static JsonObject upload(JsonObject q) {
        Api.user(q);
        JsonArray ids = new JsonArray();
        for (String f : str(q, "fileBase64Str").split("&")) {
            if (f.isEmpty()) {
                continue;
            }
            byte[] file;
            try {
                file = Base64.getDecoder().decode(f);
            } catch (IllegalArgumentException e) {
                throw refuse("文件格式错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("fileId", "F" + ++seq);
            Backend.state.files.put("upload/F" + seq + ".jpg", file);
            ids.add(o);
        }
        if (ids.size() == 0) {
            throw refuse("请选择文件");
        }
        return Api.ok("上传成功", ids);
    }

    private static JsonObject setSmrz(JsonObject q) {
        JsonObject user = Api.user(q);
        if (user.has("smrz")) {
            throw refuse("已提交实名认证");
        }
        JsonArray ids = JsonParser.parseString(str(q, "fileIds").isEmpty() ? "[]" : str(q, "fileIds")).getAsJsonArray();
        boolean photos = ids.size() == 2;
        for (JsonElement id : ids) {
            photos &= !id.isJsonNull() && !id.getAsString().isEmpty();
        }
        if (str(q, "trueName").isEmpty() || !str(q, "phone").matches("1\\d{10}")
                || !str(q, "cardNo").matches("\\d{17}[\\dXx]") || !photos) {
            throw refuse("认证信息不完整");
        }
        JsonObject smrz = q.deepCopy();
        smrz.remove("token");
        smrz.addProperty("status", "0");
        user.add("smrz", smrz);
        return Api.ok("提交成功");
    }

    /** The account is gone: it can no longer log in, and its sessions end. Success is code 1. */
    private static JsonObject cancelAccount(JsonObject q) {
        JsonObject user = Api.user(q);
        Backend.state.users.remove(user);
        Backend.state.tokens.values().removeIf(u -> u == user);
        return Api.answer(1, "注销成功");
    }

    private static JsonObject saveAddress(JsonObject q, JsonObject a) {
        JsonObject user = Api.user(q);
        if (str(q, "contactName").isEmpty() || !str(q, "contactPhone").matches("1\\d{10}")
                || str(q, "provinceName").isEmpty() || str(q, "address").isEmpty()) {
            throw refuse("请填写完整的地址");
        }
        if (a == null) {
            a = new JsonObject();
            a.add("userId", user.get("userId"));
            a.addProperty("addrId", String.valueOf(++seq));
            addresses.add(a);
        }
        for (String k : new String[]{"contactName", "contactPhone", "provinceName", "provinceCode", "cityName",
                "cityCode", "districtName", "districtCode", "address"}) {
            a.addProperty(k, str(q, k));
        }
        boolean first = mine(addresses, user).size() == 1;
        a.addProperty("defaultFlag", first || str(q, "defaultFlag").equals("y") ? "y" : "n");
        if (str(a, "defaultFlag").equals("y")) {
            for (JsonObject x : mine(addresses, user)) {
                x.addProperty("defaultFlag", x == a ? "y" : "n");
            }
        }
        return Api.ok("保存成功", new JsonPrimitive(Integer.parseInt(str(a, "addrId"))));
    }

    private static JsonObject saveMessage(JsonObject q) {
        JsonObject user = Api.user(q);
        JsonElement ids = q.get("fileIds");
        if (str(q, "messageTitle").isEmpty() || str(q, "serviceDesc").isEmpty()
                || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw refuse("请填写完整的留言");
        }
        JsonObject m = q.deepCopy();
        m.remove("token");
        m.add("userId", user.get("userId"));
        m.addProperty("createTime", State.time(System.currentTimeMillis()));
        messages.add(m);
        return Api.ok("提交成功，客服会尽快联系您");
    }
}
