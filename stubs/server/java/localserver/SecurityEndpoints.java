/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * Account security: the real-name and face certification, and the Alipay binding of
 * the buyer account and of the seller's payout account. The face check and the Alipay
 * authorisation are outside services that are not served here, so a certification is begun but
 * never passes, and no Alipay authorisation code can be verified.
 */
package localserver;

import java.util.regex.Pattern;

final class SecurityEndpoints {

    /** A mainland resident ID number: 17 digits and a check character. */
    private static final Pattern CERT_NO = Pattern.compile("\\d{17}[\\dXx]");
    private static final int[] CERT_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CERT_CHECK = "10X98765432";
    /** The state that sends the app to its account security page (/account/safe). */
    static final String STATE_SECURITY_CHECK = "002128";

    private SecurityEndpoints() {
    }

    /** wallet/face/certify/prepare {name, certNo} -> the certifyId for the face check. */
    static Object certifyPrepare(Call call) {
        if (call.user.faceCertified) {
            throw Call.fail("已完成实名认证");
        }
        String name = call.requireString("name", "请输入真实姓名");
        String certNo = call.requireString("certNo", "请输入身份证号码").toUpperCase();
        if (!validCertNo(certNo)) {
            throw Call.fail("身份证号码格式错误");
        }
        Store.FaceCertify certify = new Store.FaceCertify();
        certify.certifyId = call.store.randomHex(16);
        certify.name = name;
        certify.certNo = certNo;
        call.user.certify = certify;
        return certify.certifyId;
    }

    /** wallet/face/certify/result {certifyId} -> 1 when that check passed, else 0. */
    static Object certifyResult(Call call) {
        String certifyId = call.requireString("certifyId", "参数错误");
        Store.FaceCertify certify = call.user.certify;
        if (certify == null || !certify.certifyId.equals(certifyId)) {
            throw Call.fail("认证记录不存在");
        }
        return certify.passed ? 1 : 0;
    }

    /**
     * wallet/alipay[/seller]/bind/prepare -> AuthInfo: the Alipay authorisation request for this user. A payout
     * account is paid out to the verified person only: before the real-name check has passed the answer is
     * STATE_SECURITY_CHECK, on which the app opens its account security page.
     */
    static Object alipayBindPrepare(Call call) {
        boolean seller = call.path.contains("/seller/");
        if (!seller && call.user.alipayBind) {
            throw Call.fail("已绑定支付宝");
        }
        if (seller && !call.user.faceCertified) {
            throw new Call.Failure(STATE_SECURITY_CHECK, "请先完成实名认证");
        }
        call.user.alipayBindPrepares.add(seller ? "seller" : "buyer");
        String url = "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + call.user.id + "-" + (seller ? "seller" : "buyer") + "-" + call.store.randomHex(8);
        return Call.obj("url", url);
    }

    /** wallet/alipay[/seller]/bind/do {code}: the code would be exchanged with Alipay, which is not served. */
    static Object alipayBindDo(Call call) {
        call.requireString("code", "授权码不能为空");
        throw Call.fail("支付宝授权码无效");
    }

    /** wallet/alipay/seller/method -> AliBindInfo of the seller's payout account. */
    static Object sellerMethod(Call call) {
        return Call.obj(
                "alipayAvatarUrl", call.user.sellerAlipayBind ? call.user.alipayAvatarUrl : "",
                "alipayBind", call.user.sellerAlipayBind,
                "alipayUserName", call.user.sellerAlipayBind ? call.user.alipayUserName : "");
    }

    static boolean validCertNo(String certNo) {
        if (!CERT_NO.matcher(certNo).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * CERT_WEIGHTS[i];
        }
        return CERT_CHECK.charAt(sum % 11) == certNo.charAt(17);
    }
}
