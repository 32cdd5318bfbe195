package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Part of the server stand-in: sign-in. Issues session ids, draws a captcha (files/captcha.png) whose code it
 * keeps per session, and accepts a login whose sign equals md5(userName + password) of a seeded user (plus the
 * captcha when one was asked). It has no private key for the RSA-encrypted userKey / newPassWord, so it never
 * reads them. Seed stubs/server/seed/login.json: "users" (UserInfo.DataBean fields plus "password") and
 * "captchaAfterFailures" (failed logins on a session before a captcha is asked).
 */
public final class LoginApi {

    private LoginApi() {
    }

    public static void register(final StubServer s) {
        for (JsonElement u : s.seed("login").getAsJsonArray("users")) {
            s.addUser(u.getAsJsonObject());
        }
        s.on("api.com.o2o.other.getSessionId", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("lvsessionid", s.newSession().id);
            return ok(data);
        });
        s.on("api.com.o2o.validateCode.checkImageAuthCode", c -> {
            StubServer.Session session = c.session();
            if (session == null) return error(-1, "会话已失效，请重试");
            session.captchaAsked = session.failures >= s.seed("login").get("captchaAfterFailures").getAsInt();
            session.captcha = String.format("%04d", StubServer.randomInt(10000));
            s.captchaIssued(session);
            JsonObject data = new JsonObject();
            data.addProperty("needImageAuthCode", session.captchaAsked);
            // The app appends "&version=1.0.0&lvsessionid=..." to this url.
            data.addProperty("url", s.fileUrl("captcha.png?t=" + s.nextId()));
            return ok(data);
        });
        s.on("api.com.o2o.user.login", c -> {
            StubServer.Session session = c.session();
            if (session == null) return error(-1, "会话已失效，请重试");
            if (session.captchaAsked) {
                String code = session.captcha;
                // A captcha is good for one attempt.
                session.captcha = null;
                if (code == null || !code.equalsIgnoreCase(c.param("verificationCode", ""))) {
                    session.failures++;
                    return error(-1, "验证码错误");
                }
            }
            StubServer.User found = null;
            for (StubServer.User u : s.users()) {
                if (u.password != null && StubServer.md5(u.userName + u.password).equals(c.param("sign"))) found = u;
            }
            if (found == null) {
                session.failures++;
                return error(-1, "用户名或密码错误");
            }
            session.userName = found.userName;
            session.permStamp = found.permStamp;
            session.failures = 0;
            session.captchaAsked = false;
            return ok(found.info);
        });
        s.on("api.com.o2o.user.userUpdatePwd", c -> {
            StubServer.User u = c.user();
            if (u == null) return error(-1, "登录已失效，请重新登录");
            if (c.param("userKey", "").isEmpty() || c.param("newPassWord", "").isEmpty()) return error(-1, "密码不能为空");
            // The new password arrives RSA-encrypted and can't be read here: the change is recorded as pending and
            // the old password stops working. A test completes it with completePasswordChange.
            u.pendingPassword = c.param("newPassWord");
            u.password = null;
            u.info.addProperty("pwdUpdateFlag", "N");
            return ok(null);
        });
        s.on("api.com.o2o.user.getUserRole", c -> {
            StubServer.User u = c.user();
            if (u == null) return error(-1, "登录已失效，请重新登录");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"myReport", "orderList", "paidOrder", "auditOrder", "isDisplayUserMes", "rolePermissionVos"}) {
                data.add(k, u.info.get(k).deepCopy());
            }
            return ok(data);
        });
        s.noPermissionCheck.add("api.com.o2o.other.getSessionId");
        s.noPermissionCheck.add("api.com.o2o.validateCode.checkImageAuthCode");
        s.noPermissionCheck.add("api.com.o2o.user.login");
        s.noPermissionCheck.add("api.com.o2o.user.getUserRole");
    }

    /**
     * For tests only: completes a recorded password change with the password the test typed (the server
     * can't decrypt it). Returns false when no change is pending for that user.
     */
    public static boolean completePasswordChange(StubServer s, String userName, String newPassword) {
        StubServer.User u = s.user(userName);
        synchronized (s) {
            if (u == null || u.pendingPassword == null) return false;
            u.password = newPassword;
            u.pendingPassword = null;
            return true;
        }
    }
}
