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
        // account: deletion and the version check of the settings page
        t.put("account/delete", new Route(Access.LOGIN, AccountEndpoints::delete));
        t.put("config/version/check", new Route(Access.OPEN, ConfigEndpoints::versionCheck));
        // mall
        t.put("mall/product/type/list", new Route(Access.OPEN, MallEndpoints::typeList));
        t.put("mall/product/list", new Route(Access.OPTIONAL, MallEndpoints::productList));
        t.put("mall/product/get", new Route(Access.OPTIONAL, MallEndpoints::productGet));
        // mall orders, coupons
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
        // transfer market
        t.put("futures/config/get", new Route(Access.LOGIN, TransferEndpoints::configGet));
        t.put("futures/mall/order/available/list", new Route(Access.LOGIN, TransferEndpoints::availableList));
        t.put("futures/submit", new Route(Access.LOGIN, TransferEndpoints::submit));
        t.put("futures/market/list", new Route(Access.OPTIONAL, TransferEndpoints::marketList));
        t.put("futures/market/futures/get", new Route(Access.OPTIONAL, TransferEndpoints::marketGet));
        t.put("futures/market/favorite", new Route(Access.LOGIN, TransferEndpoints::favorite));
        t.put("futures/order/prepare", new Route(Access.LOGIN, TransferEndpoints::prepare));
        t.put("futures/order/create", new Route(Access.LOGIN, TransferEndpoints::create));
        t.put("futures/order/pay/create", new Route(Access.LOGIN, TransferEndpoints::payCreate));
        t.put("futures/order/get", new Route(Access.LOGIN, TransferEndpoints::orderGet));
        t.put("futures/order/cancel", new Route(Access.LOGIN, TransferEndpoints::cancel));
        t.put("futures/my/sale/disable", new Route(Access.LOGIN, TransferEndpoints::disable));
        t.put("futures/my/sale/list", new Route(Access.LOGIN, TransferEndpoints::mySales));
        t.put("futures/my/favorite/list", new Route(Access.LOGIN, TransferEndpoints::myFavorites));
        t.put("futures/seller/order/list", new Route(Access.LOGIN, TransferEndpoints::sellerOrders));
        t.put("futures/buyer/order/list", new Route(Access.LOGIN, TransferEndpoints::buyerOrders));
        t.put("notify/list", new Route(Access.LOGIN, NotifyEndpoints::list));
        t.put("notify/done", new Route(Access.LOGIN, NotifyEndpoints::done));
        t.put("notify/announce/get", new Route(Access.OPTIONAL, NotifyEndpoints::announceGet));
        t.put("notify/settings/get", new Route(Access.LOGIN, NotifyEndpoints::settingsGet));
        t.put("notify/settings/update", new Route(Access.LOGIN, NotifyEndpoints::settingsUpdate));
        t.put("notify/token/bind", new Route(Access.OPTIONAL, NotifyEndpoints::tokenBind));
        // profile
        t.put("account/setting/get", new Route(Access.LOGIN, ProfileEndpoints::settingGet));
        t.put("account/info/nickname/review", new Route(Access.LOGIN, ProfileEndpoints::nicknameReview));
        t.put("account/info/headImage/review", new Route(Access.LOGIN, ProfileEndpoints::headImageReview));
        t.put("account/setting/inviteCode/set", new Route(Access.LOGIN, ProfileEndpoints::inviteCodeSet));
        t.put("account/setting/invite/reward/take", new Route(Access.LOGIN, ProfileEndpoints::inviteRewardTake));
        t.put("config/tencent/token", new Route(Access.LOGIN, ProfileEndpoints::cosToken));
        // real name and Alipay binding
        t.put("wallet/face/certify/prepare", new Route(Access.LOGIN, SecurityEndpoints::certifyPrepare));
        t.put("wallet/face/certify/result", new Route(Access.LOGIN, SecurityEndpoints::certifyResult));
        t.put("wallet/alipay/bind/prepare", new Route(Access.LOGIN, SecurityEndpoints::alipayBindPrepare));
        t.put("wallet/alipay/seller/bind/prepare", new Route(Access.LOGIN, SecurityEndpoints::alipayBindPrepare));
        t.put("wallet/alipay/bind/do", new Route(Access.LOGIN, SecurityEndpoints::alipayBindDo));
        t.put("wallet/alipay/seller/bind/do", new Route(Access.LOGIN, SecurityEndpoints::alipayBindDo));
        t.put("wallet/alipay/seller/method", new Route(Access.LOGIN, SecurityEndpoints::sellerMethod));
        // backpack
        t.put("backpack/product/list", new Route(Access.LOGIN, BackpackEndpoints::productList));
        t.put("backpack/product/delivery/apply", new Route(Access.LOGIN, BackpackEndpoints::deliveryApply));
        t.put("backpack/product/delivery/submit", new Route(Access.LOGIN, BackpackEndpoints::deliverySubmit));
        t.put("backpack/order/pay/result", new Route(Access.LOGIN, BackpackEndpoints::payResult));
        t.put("backpack/order/list", new Route(Access.LOGIN, BackpackEndpoints::orderList));
        t.put("backpack/order/item/list", new Route(Access.LOGIN, BackpackEndpoints::orderItemList));
        t.put("backpack/order/detail", new Route(Access.LOGIN, BackpackEndpoints::orderDetail));
        t.put("backpack/order/delivery/cancel", new Route(Access.LOGIN, BackpackEndpoints::deliveryCancel));
        t.put("backpack/product/target/list", new Route(Access.LOGIN, BackpackEndpoints::targetList));
        t.put("backpack/product/merge", new Route(Access.LOGIN, BackpackEndpoints::merge));
        t.put("backpack/merge/list", new Route(Access.LOGIN, BackpackEndpoints::mergeList));
        // addresses
        t.put("account/address/list", new Route(Access.LOGIN, AddressEndpoints::list));
        t.put("account/address/add", new Route(Access.LOGIN, AddressEndpoints::add));
        t.put("account/address/update", new Route(Access.LOGIN, AddressEndpoints::update));
        t.put("account/address/delete", new Route(Access.LOGIN, AddressEndpoints::delete));
        t.put("account/address/default/set", new Route(Access.LOGIN, AddressEndpoints::setDefault));
        // wallet
        t.put("wallet/balance", new Route(Access.LOGIN, WalletEndpoints::balance));
        t.put("wallet/eggBalance", new Route(Access.LOGIN, WalletEndpoints::eggBalance));
        t.put("wallet/topup/menu2", new Route(Access.LOGIN, WalletEndpoints::menu));
        t.put("wallet/topup/prepare", new Route(Access.LOGIN, WalletEndpoints::prepare));
        // favourites, sign-in, points mall, level rewards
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
        // web pages, share codes, themes, feedback
        t.put("config/theme/list", new Route(Access.OPEN, WebEndpoints::themeList));
        t.put("share/decode", new Route(Access.OPTIONAL, WebEndpoints::shareDecode));
        t.put("account/feedback/submit", new Route(Access.LOGIN, WebEndpoints::feedbackSubmit));
        // egg checkout
        t.put("egg/order/preview", new Route(Access.LOGIN, EggEndpoints::preview));
        t.put("egg/order/buy", new Route(Access.LOGIN, EggEndpoints::buy));
        t.put("egg/order/pay/result", new Route(Access.LOGIN, EggEndpoints::payResult));
        return t;
    }
}
