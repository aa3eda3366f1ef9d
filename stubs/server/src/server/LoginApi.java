// A small stand-in for the app's backend, for running and testing the app on this machine.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

import static server.Api.refuse;
import static server.Api.str;

/** Sign-in: login, register with an SMS code, invite code, forgotten and changed password, logout, profile. */
public class LoginApi {
    static void add(Map<String, Api.Handler> r) {
        r.put("login/doLogin", LoginApi::login);
        r.put("user/doSendRegistMsgCode", q -> sendCode(q, false));
        r.put("user/doRegister", LoginApi::register);
        r.put("artUserCode/doWriteInviteCodeByRegist", LoginApi::writeInviteCode);
        r.put("user/doSendForgetMsgCode", q -> sendCode(q, true));
        r.put("user/doForgetPass", LoginApi::forgetPass);
        r.put("user/setUserPass", LoginApi::setPass);
        r.put("login/doOut", q -> {
            Api.user(q);
            Backend.state.tokens.remove(str(q, "token"));
            return Api.ok("退出成功");
        });
        r.put("user/getUserInfo", q -> Api.ok("查询成功", Api.view(Api.user(q))));
    }

    /** Passwords come as MD5 hex: lower-case from login/register, upper-case from reset/change. */
    private static boolean samePass(JsonObject user, String md5) {
        return !md5.isEmpty() && md5.equalsIgnoreCase(str(user, "pass"));
    }

    private static JsonObject signedIn(String msg, JsonObject user) {
        JsonObject a = Api.ok(msg, Api.view(user));
        a.addProperty("token", Backend.state.newToken(user));
        return a;
    }

    private static JsonObject login(JsonObject q) {
        JsonObject user = Backend.state.userByPhone(str(q, "phone"));
        if (user == null || !samePass(user, str(q, "pass"))) {
            throw refuse("手机号或密码错误");
        }
        return signedIn("登录成功", user);
    }

    /** Register codes go to new phones only, forget codes to registered ones. */
    private static JsonObject sendCode(JsonObject q, boolean registered) {
        String phone = str(q, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式错误");
        }
        if ((Backend.state.userByPhone(phone) != null) != registered) {
            throw refuse(registered ? "该手机号未注册" : "该手机号已注册");
        }
        Backend.state.sendCode(phone);
        return Api.ok("验证码已发送");
    }

    private static JsonObject register(JsonObject q) {
        String phone = str(q, "phone");
        if (Backend.state.userByPhone(phone) != null) {
            throw refuse("该手机号已注册");
        }
        if (str(q, "pass").isEmpty()) {
            throw refuse("请输入密码");
        }
        if (!Backend.state.useCode(phone, str(q, "smsCode"))) {
            throw refuse("验证码错误");
        }
        return signedIn("注册成功", Backend.state.newUser(phone, str(q, "pass")));
    }

    private static JsonObject writeInviteCode(JsonObject q) {
        JsonObject user = Api.user(q);
        if (user.has("inviterId")) {
            throw refuse("已填写过邀请码");
        }
        for (JsonObject inviter : Backend.state.users) {
            if (inviter != user && str(inviter, "inviteCode").equalsIgnoreCase(str(q, "inviteCode"))) {
                user.add("inviterId", inviter.get("userId"));
                return Api.ok("填写成功");
            }
        }
        throw refuse("邀请码不存在");
    }

    private static JsonObject forgetPass(JsonObject q) {
        String phone = str(q, "phone");
        JsonObject user = Backend.state.userByPhone(phone);
        if (user == null) {
            throw refuse("该手机号未注册");
        }
        if (str(q, "newUserPass").isEmpty()) {
            throw refuse("请输入新密码");
        }
        if (!Backend.state.useCode(phone, str(q, "smsCode"))) {
            throw refuse("验证码错误");
        }
        user.addProperty("pass", str(q, "newUserPass").toLowerCase());
        return Api.ok("密码重置成功");
    }

    private static JsonObject setPass(JsonObject q) {
        JsonObject user = Api.user(q);
        if (!samePass(user, str(q, "oldUserPass"))) {
            throw refuse("原密码错误");
        }
        if (str(q, "newUserPass").isEmpty()) {
            throw refuse("请输入新密码");
        }
        user.addProperty("pass", str(q, "newUserPass").toLowerCase());
        return Api.ok("密码修改成功");
    }
}
