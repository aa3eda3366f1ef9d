// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** What every area's handlers share: the handler type, the answer envelope, paging and the token. */
public class Api {
    public static final int PAGE = 20;
    /** The app's "session expired" code: it sends the user back to the login screen. */
    public static final int LOGIN_LOST = 500101;
    /** Code for a refused request whose msg the app shows as it is. */
    public static final int REFUSED = 500000;

    /** One path: gets the request body, gives the answer. May throw Fail. */
    public interface Handler {
        JsonObject handle(JsonObject request);
    }

    /** Thrown by a handler to answer {code, msg}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** throw Api.refuse("...") answers code REFUSED with that msg. */
    public static Fail refuse(String msg) {
        return new Fail(REFUSED, msg);
    }

    public static JsonObject answer(int code, String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("msg", msg);
        return a;
    }

    public static JsonObject ok(String msg) {
        return answer(0, msg);
    }

    public static JsonObject ok(String msg, JsonElement data) {
        JsonObject a = ok(msg);
        a.add("data", data);
        return a;
    }

    /** Page pageNum (from the request, "1" when absent) of all, 20 a page, with total = all.size(). */
    public static JsonObject page(JsonObject request, Iterable<? extends JsonElement> all) {
        JsonArray data = new JsonArray();
        int from = (Math.max(1, num(request, "pageNum", 1)) - 1) * PAGE;
        int i = 0;
        for (JsonElement e : all) {
            if (i >= from && i < from + PAGE) {
                data.add(e);
            }
            i++;
        }
        JsonObject a = ok("查询成功", data);
        a.addProperty("total", i);
        return a;
    }

    /** The user the request's token belongs to; a missing or unknown token answers 500101. */
    public static JsonObject user(JsonObject request) {
        JsonObject user = Backend.state.tokens.get(str(request, "token"));
        if (user == null) {
            throw new Fail(LOGIN_LOST, "登录失效，请重新登录");
        }
        return user;
    }

    /** The user as the app sees it: everything but the password. */
    public static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("pass");
        return v;
    }

    /** A request value as a string, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject o, String key, int otherwise) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
