// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows, in memory for the run: the catalogue read from seed.json and what the
 * users change (accounts, tokens, SMS codes; other areas add theirs here).
 */
public class State {
    private static final Pattern RELATIVE_TIME = Pattern.compile("now([+-]\\d+)([mhd])");
    private final Random random = new Random();

    /** The catalogue the app only reads: goods, categories, banners, pictures, experts, sessions ... */
    public final JsonObject seed;
    public final List<JsonObject> users = new ArrayList<>();
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** The last SMS code sent to each phone, until it is used. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** All notices; one with a userId is that user's only. */
    public final List<JsonObject> notices = new ArrayList<>();
    /** Uploaded files by their address, e.g. "upload/F101.jpg". */
    public final Map<String, byte[]> files = new HashMap<>();

    public State(String seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        resolveTimes(seed, System.currentTimeMillis());
        for (JsonElement u : list("users")) {
            users.add(u.getAsJsonObject());
        }
        for (JsonElement n : list("notices")) {
            notices.add(n.getAsJsonObject());
        }
    }

    /** A catalogue list of the seed, e.g. list("goods"). */
    public JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The item of catalogue list key whose field idKey equals id, or null. */
    public JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : list(key)) {
            if (Api.str(e.getAsJsonObject(), idKey).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (Api.str(u, "userPhone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Sends a new 6-digit code to the phone: here it is written to the log. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** The code last sent to the phone and not used yet, or null. */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True, and the code is used up, when it is the one last sent to the phone. */
    public boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** A new ordinary account; pass is the MD5 hex the app sends. */
    public JsonObject newUser(String phone, String pass) {
        int id = 0;
        for (JsonObject u : users) {
            id = Math.max(id, u.get("userId").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("userId", id + 1);
        u.addProperty("userPhone", phone);
        u.addProperty("pass", pass.toLowerCase());
        u.addProperty("userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("userImg", "");
        u.addProperty("userSex", "1");
        u.addProperty("userType", "Ordinary");
        u.addProperty("userAutograph", "");
        u.addProperty("userBirthday", "");
        u.addProperty("inviteCode", "ART" + (1001 + id));
        u.addProperty("devId", "");
        users.add(u);
        return u;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Replaces every string "now+2h", "now-3d", "now+30m" in the seed by that time from now. */
    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                resolveTimes(x, now);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                Matcher t = v.isJsonPrimitive() ? RELATIVE_TIME.matcher(v.getAsString()) : null;
                if (t != null && t.matches()) {
                    long unit = t.group(2).equals("m") ? 60000L : t.group(2).equals("h") ? 3600000L : 86400000L;
                    m.setValue(new JsonPrimitive(time(now + Long.parseLong(t.group(1)) * unit)));
                } else {
                    resolveTimes(v, now);
                }
            }
        }
    }
}
