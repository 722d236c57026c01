/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * account/*: phone login by SMS code (the code is logged, not sent), sessions, the user's info.
 */
package localserver;

import java.util.Map;
import java.util.regex.Pattern;

final class AccountEndpoints {

    /** How long a sent code can be used. */
    static final long CODE_VALID_MILLIS = 5 * 60 * 1000L;

    private static final Pattern PHONE = Pattern.compile("\\+?\\d{5,20}");

    private AccountEndpoints() {
    }

    private static String phone(Call call) {
        String phone = call.requireString("phone", "请输入手机号").replace(" ", "");
        if (!PHONE.matcher(phone).matches()) {
            throw Call.fail("手机号格式错误");
        }
        return phone;
    }

    /** account/phone/code/send {phone} -> VerificationBean; makes a 6-digit code for the phone. */
    static Object sendCode(Call call) {
        String phone = phone(call);
        String code = String.format("%06d", call.store.random.nextInt(1_000_000));
        long now = System.currentTimeMillis();
        call.store.codes.put(phone, new Store.SmsCode(code, now + CODE_VALID_MILLIS));
        System.out.println("[localserver] SMS code for " + phone + ": " + code);
        return Call.obj("sign", call.store.randomHex(8), "timestamp", now);
    }

    /** account/phone/code/login {phone, code} -> LoginBean; a new phone makes a new user. */
    static Object codeLogin(Call call) {
        String phone = phone(call);
        String code = call.requireString("code", "请填写验证码");
        Store.SmsCode sent = call.store.codes.get(phone);
        if (sent == null || !sent.code.equals(code)) {
            throw Call.fail("验证码错误");
        }
        long now = System.currentTimeMillis();
        if (now > sent.expiresAt) {
            call.store.codes.remove(phone);
            throw Call.fail("验证码已过期，请重新获取");
        }
        call.store.codes.remove(phone);
        Store.User user = call.store.userByPhone(phone);
        if (user == null) {
            user = call.store.newUser(phone);
        }
        String token = call.store.newToken();
        call.store.sessions.put(token, user.id);
        return Call.obj(
                "needBind", false,
                "hasEmail", false,
                "timestamp", now,
                "userId", user.id,
                "token", token,
                "loginType", "phone",
                "isBind", false,
                "newDevice", false);
    }

    /** account/info/get -> UserInfoBean */
    static Object infoGet(Call call) {
        return userInfo(call.store, call.user);
    }

    /** account/security/logout: ends this session. */
    static Object logout(Call call) {
        call.store.sessions.remove(call.token);
        return null;
    }

    /** A user as UserInfoBean (with its UserInfoInviteBean). */
    static Map<String, Object> userInfo(Store store, Store.User u) {
        Map<String, Object> invite = Call.obj(
                "inviteCode", u.inviteCode,
                "inviteCount", u.inviteCount,
                "inviteCountTarget", store.invite.countTarget,
                "inviteAmountTarget", store.invite.amountTarget,
                "rewardEnable", u.inviteCount >= store.invite.countTarget && !u.inviteRewardTaken,
                "recommendUsername", u.recommendUsername);
        return Call.obj(
                "nickname", u.nickname,
                "headImageUrl", u.headImageUrl,
                "level", u.level,
                "eggLevel", u.eggLevel,
                "id", u.id,
                "balance", Call.money(u.balance),
                "eggBalance", Call.money(u.eggBalance),
                "faceCertified", u.faceCertified,
                "alipayBind", u.alipayBind,
                "inviteInfo", invite,
                "sellerAlipayBind", u.sellerAlipayBind);
    }
}
