/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * The one table of API paths (those of the app's api/*.kt, relative to /api/): each path names
 * who may call it and the handler method that answers it. Adding an endpoint = one line here and
 * one small method in the *Endpoints class of its area.
 */
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Routes {

    /** OPEN: anyone. OPTIONAL: anyone, but a token that is sent must be valid. LOGIN: a valid session. */
    enum Access { OPEN, OPTIONAL, LOGIN }

    /** Answers one call with the wrapper's data, or throws Call.Failure. */
    @FunctionalInterface
    interface Handler {
        Object handle(Call call);
    }

    record Route(Access access, Handler handler) {
    }

    private Routes() {
    }

    static Map<String, Route> table() {
        Map<String, Route> t = new LinkedHashMap<>();
        // config
        t.put("config/agreement/list", new Route(Access.OPEN, ConfigEndpoints::agreementList));
        t.put("config/banner/list", new Route(Access.OPEN, ConfigEndpoints::bannerList));
        // account
        t.put("account/phone/code/send", new Route(Access.OPEN, AccountEndpoints::sendCode));
        t.put("account/phone/code/login", new Route(Access.OPEN, AccountEndpoints::codeLogin));
        t.put("account/info/get", new Route(Access.LOGIN, AccountEndpoints::infoGet));
        t.put("account/security/logout", new Route(Access.LOGIN, AccountEndpoints::logout));
        // mall
        t.put("mall/product/type/list", new Route(Access.OPEN, MallEndpoints::typeList));
        t.put("mall/product/list", new Route(Access.OPTIONAL, MallEndpoints::productList));
        t.put("mall/product/get", new Route(Access.OPTIONAL, MallEndpoints::productGet));
        // search
        t.put("mall/product/search/recommend", new Route(Access.OPEN, SearchEndpoints::recommend));
        t.put("mall/product/search", new Route(Access.OPTIONAL, SearchEndpoints::search));
        // notifications
        t.put("notify/unread/count", new Route(Access.OPTIONAL, NotifyEndpoints::unreadCount));
        t.put("notify/public/list", new Route(Access.OPTIONAL, NotifyEndpoints::publicList));
        t.put("notify/list", new Route(Access.LOGIN, NotifyEndpoints::list));
        t.put("notify/done", new Route(Access.LOGIN, NotifyEndpoints::done));
        t.put("notify/announce/get", new Route(Access.OPTIONAL, NotifyEndpoints::announceGet));
        t.put("notify/settings/get", new Route(Access.LOGIN, NotifyEndpoints::settingsGet));
        t.put("notify/settings/update", new Route(Access.LOGIN, NotifyEndpoints::settingsUpdate));
        t.put("notify/token/bind", new Route(Access.OPTIONAL, NotifyEndpoints::tokenBind));
        // profile (issue 14)
        t.put("account/setting/get", new Route(Access.LOGIN, ProfileEndpoints::settingGet));
        t.put("account/info/nickname/review", new Route(Access.LOGIN, ProfileEndpoints::nicknameReview));
        t.put("account/info/headImage/review", new Route(Access.LOGIN, ProfileEndpoints::headImageReview));
        t.put("account/setting/inviteCode/set", new Route(Access.LOGIN, ProfileEndpoints::inviteCodeSet));
        t.put("account/setting/invite/reward/take", new Route(Access.LOGIN, ProfileEndpoints::inviteRewardTake));
        t.put("config/tencent/token", new Route(Access.LOGIN, ProfileEndpoints::cosToken));
        // real name and Alipay binding (issue 14)
        t.put("wallet/face/certify/prepare", new Route(Access.LOGIN, SecurityEndpoints::certifyPrepare));
        t.put("wallet/face/certify/result", new Route(Access.LOGIN, SecurityEndpoints::certifyResult));
        t.put("wallet/alipay/bind/prepare", new Route(Access.LOGIN, SecurityEndpoints::alipayBindPrepare));
        t.put("wallet/alipay/seller/bind/prepare", new Route(Access.LOGIN, SecurityEndpoints::alipayBindPrepare));
        t.put("wallet/alipay/bind/do", new Route(Access.LOGIN, SecurityEndpoints::alipayBindDo));
        t.put("wallet/alipay/seller/bind/do", new Route(Access.LOGIN, SecurityEndpoints::alipayBindDo));
        t.put("wallet/alipay/seller/method", new Route(Access.LOGIN, SecurityEndpoints::sellerMethod));
        // favourites, sign-in, points mall, level rewards (issue 12)
        t.put("mall/user/favorite/list", new Route(Access.LOGIN, FavoriteEndpoints::list));
        t.put("mall/user/favorite/remove", new Route(Access.LOGIN, FavoriteEndpoints::toggle));
        t.put("points/user/sign/info", new Route(Access.LOGIN, PointsEndpoints::signInfo));
        t.put("points/user/sign", new Route(Access.LOGIN, PointsEndpoints::sign));
        t.put("points/user/sign/reward/get", new Route(Access.LOGIN, PointsEndpoints::signReward));
        t.put("points/product/list", new Route(Access.OPTIONAL, PointsEndpoints::productList));
        t.put("points/product/exchange", new Route(Access.LOGIN, PointsEndpoints::exchange));
        t.put("account/level/get", new Route(Access.LOGIN, LevelEndpoints::accountGet));
        t.put("account/level/reward/take", new Route(Access.LOGIN, LevelEndpoints::accountTake));
        t.put("egg/level/get", new Route(Access.LOGIN, LevelEndpoints::eggGet));
        t.put("egg/level/reward/take", new Route(Access.LOGIN, LevelEndpoints::eggTake));
        return t;
    }
}
