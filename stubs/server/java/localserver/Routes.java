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
        // mall orders, coupons (issue 8)
        t.put("mall/product/order/preview", new Route(Access.LOGIN, OrderEndpoints::preview));
        t.put("mall/product/buy", new Route(Access.LOGIN, OrderEndpoints::buy));
        t.put("mall/product/order/tail/preview", new Route(Access.LOGIN, OrderEndpoints::tailPreview));
        t.put("mall/product/order/tail/buy", new Route(Access.LOGIN, OrderEndpoints::tailBuy));
        t.put("mall/product/order/tail/cancel", new Route(Access.LOGIN, OrderEndpoints::tailCancel));
        t.put("mall/order/pay/result", new Route(Access.LOGIN, OrderEndpoints::payResult));
        t.put("mall/order/list", new Route(Access.LOGIN, OrderEndpoints::list));
        t.put("mall/order/get", new Route(Access.LOGIN, OrderEndpoints::get));
        t.put("mall/order/payment/info", new Route(Access.LOGIN, OrderEndpoints::paymentInfo));
        t.put("mall/order/pay", new Route(Access.LOGIN, OrderEndpoints::payOrder));
        t.put("mall/order/cancel", new Route(Access.LOGIN, OrderEndpoints::cancel));
        t.put("mall/order/pickup", new Route(Access.LOGIN, OrderEndpoints::pickup));
        t.put("mall/order/confirm", new Route(Access.LOGIN, OrderEndpoints::confirm));
        t.put("mall/order/delete", new Route(Access.LOGIN, OrderEndpoints::delete));
        t.put("mall/product/recommend", new Route(Access.OPTIONAL, OrderEndpoints::recommend));
        t.put("mall/coupon/list", new Route(Access.LOGIN, OrderEndpoints::couponList));
        // search
        t.put("mall/product/search/recommend", new Route(Access.OPEN, SearchEndpoints::recommend));
        t.put("mall/product/search", new Route(Access.OPTIONAL, SearchEndpoints::search));
        // notifications
        t.put("notify/unread/count", new Route(Access.OPTIONAL, NotifyEndpoints::unreadCount));
        t.put("notify/public/list", new Route(Access.OPTIONAL, NotifyEndpoints::publicList));
        return t;
    }
}
