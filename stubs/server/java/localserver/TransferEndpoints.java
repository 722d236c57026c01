/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * futures/*: the transfer market. A seller lists a paid pre-sale order at a price within its range; buyers browse,
 * favourite, prepare and buy it. Paying (by balance; Alipay and WeChat stay unpaid) moves the order from seller to
 * buyer; an unpaid transfer order can be paid later or cancelled, and a seller can take a listing down.
 */
package localserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TransferEndpoints {

    /** The answer of futures/order/prepare for a listing that is no longer on sale. */
    static final String STATE_GONE = "003018";

    private TransferEndpoints() {
    }

    // ---- the rules ----

    /** futures/config/get -> TradeConfigBean */
    static Object configGet(Call call) {
        return Call.obj("futuresMinPrice", call.store.transferRules.futuresMinPrice);
    }

    /** What the order costs in all: its pre-sale total (or, while the price is not open, the SKU's price) times the quantity. */
    static BigDecimal orderTotal(Store store, Store.Order o) {
        BigDecimal unit = o.unitPrice != null ? o.unitPrice
                : new BigDecimal(OrderEndpoints.skuOf(store.product(o.productId), o.itemId).price);
        return unit.multiply(BigDecimal.valueOf(o.quantity));
    }

    static BigDecimal minPrice(Store store) {
        return new BigDecimal(store.transferRules.minPrice);
    }

    /** The market's fee of a sale: the rate times the price, never below the fee floor. */
    static BigDecimal serviceFee(Store store, Store.Listing l) {
        return l.price.multiply(l.serviceRate).max(new BigDecimal(store.transferRules.futuresMinPrice))
                .setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal maxPrice(Store store, Store.Order o) {
        return orderTotal(store, o).multiply(new BigDecimal(store.transferRules.maxPriceRate));
    }

    /** An unpaid transfer order that holds the listing, or null. */
    static Store.TransferOrder pending(Store store, Store.Listing l) {
        closeExpired(store);
        for (Store.TransferOrder t : store.transferOrders) {
            if (t.listing == l && t.orderStatus == 0) {
                return t;
            }
        }
        return null;
    }

    /** Unpaid transfer orders past their time close, and their listings are on sale again. */
    static void closeExpired(Store store) {
        long now = System.currentTimeMillis();
        for (Store.TransferOrder t : store.transferOrders) {
            if (t.orderStatus == 0 && now > t.expiredAt) {
                close(t, "超时未支付");
            }
        }
    }

    static void close(Store.TransferOrder t, String reason) {
        t.orderStatus = 2;
        t.closedAt = System.currentTimeMillis();
        t.closeReason = reason;
    }

    /** A mall order of the user that may be listed: a pre-sale whose deposit is paid and tail not, not on sale already. */
    static boolean available(Store store, Store.User user, Store.Order o) {
        if (o.userId != user.id || o.saleMode == 0 || o.status < 1 || o.status > 3) {
            return false;
        }
        for (Store.Listing l : store.listings) {
            if (l.order == o && l.futuresStatus == 0) {
                return false;
            }
        }
        return true;
    }

    // ---- publish ----

    /** futures/mall/order/available/list {page, pageSize} -> OrderListBean of the orders the user may list. */
    static Object availableList(Call call) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Order o : call.store.ordersOf(call.user.id)) {
            if (available(call.store, call.user, o)) {
                all.add(orderView(call, o));
            }
        }
        return page(call, all);
    }

    /** futures/submit {orderId, price}: lists the order at the price; needs a bound payout account. */
    static Object submit(Call call) {
        if (!call.user.sellerAlipayBind) {
            throw Call.fail("请先绑定收款账户");
        }
        long orderId = call.requireLong("请选择订单", "orderId");
        Store.Order order = call.store.orders.get(orderId);
        if (order == null || !available(call.store, call.user, order)) {
            throw Call.fail("该订单不可转单");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(call.requireString("price", "请输入转单价格"));
        } catch (NumberFormatException e) {
            throw Call.fail("价格格式错误");
        }
        if (price.compareTo(minPrice(call.store)) < 0 || price.compareTo(maxPrice(call.store, order)) > 0) {
            throw Call.fail("转单价格需在" + Call.money(minPrice(call.store)) + "至"
                    + Call.money(maxPrice(call.store, order)) + "之间");
        }
        Store.Listing l = new Store.Listing();
        l.id = call.store.nextTransferId();
        l.sellerId = call.user.id;
        l.order = order;
        l.price = price.setScale(2, RoundingMode.HALF_UP);
        l.serviceRate = new BigDecimal(call.store.transferRules.serviceRate);
        l.createdAt = System.currentTimeMillis();
        call.store.listings.add(l);
        return null;
    }

    // ---- the market ----

    /** futures/market/list {page, pageSize, futuresStatus, keyword} -> MyTradeListBean, newest first. */
    static Object marketList(Call call) {
        closeExpired(call.store);
        int status = call.intOr("futuresStatus", 0);
        String keyword = call.string("keyword");
        String kw = keyword == null ? "" : keyword.trim();
        return listings(call, l -> l.futuresStatus == status && l.order.productName.contains(kw));
    }

    /** futures/market/futures/get {futuresId} -> MyTradeListItem */
    static Object marketGet(Call call) {
        return listingView(call, listing(call));
    }

    /** futures/market/favorite {futuresId, cancel}: favourites the listing, or no longer when cancel. */
    static Object favorite(Call call) {
        Store.Listing l = listing(call);
        if (Boolean.TRUE.equals(call.optBoolean("cancel"))) {
            l.favoritedBy.remove(call.user.id);
        } else {
            l.favoritedBy.add(call.user.id);
        }
        return null;
    }

    /** futures/order/prepare {futuresId} -> PreTradeBean; 003018 when the listing is no longer on sale. */
    static Object prepare(Call call) {
        Store.Listing l = listing(call);
        if (l.futuresStatus != 0 || pending(call.store, l) != null) {
            throw new Call.Failure(STATE_GONE, "该转单已下架");
        }
        if (l.sellerId == call.user.id) {
            throw Call.fail("不能购买自己发布的转单");
        }
        Store.TransferPrepare p = new Store.TransferPrepare();
        p.id = call.store.nextTransferId();
        p.buyerId = call.user.id;
        p.listing = l;
        p.totalPrice = l.price;
        call.store.transferPrepares.put(p.id, p);
        List<Map<String, Object>> payments = List.of(
                Call.obj("id", "jupay", "balance", Call.money(call.user.balance)),
                Call.obj("id", "alipay"),
                Call.obj("id", "wechat"));
        return Call.obj("payments", payments, "prepareId", p.id,
                "sellerUser", userView(call.store, l.sellerId), "totalPrice", Call.money(p.totalPrice));
    }

    /** futures/order/create {prepareId, paymentId} -> BuyBean; a balance payment pays it at once. */
    static Object create(Call call) {
        long prepareId = call.requireLong("参数错误", "prepareId");
        Store.TransferPrepare p = call.store.transferPrepares.get(prepareId);
        if (p == null || p.buyerId != call.user.id) {
            throw Call.fail("订单已失效，请重新下单");
        }
        String paymentId = paymentId(call);
        if (p.listing.futuresStatus != 0 || pending(call.store, p.listing) != null) {
            throw new Call.Failure(STATE_GONE, "该转单已下架");
        }
        if ("jupay".equals(paymentId) && call.user.balance.compareTo(p.totalPrice) < 0) {
            throw Call.fail("余额不足");
        }
        call.store.transferPrepares.remove(prepareId);
        Store.TransferOrder t = new Store.TransferOrder();
        t.id = call.store.nextTransferId();
        t.listing = p.listing;
        t.buyerId = call.user.id;
        t.tradeNo = "F" + t.id;
        t.paymentId = paymentId;
        t.price = p.totalPrice;
        t.createdAt = System.currentTimeMillis();
        t.expiredAt = t.createdAt + call.store.transferRules.payMinutes * 60_000L;
        call.store.transferOrders.add(t);
        return pay(call, t, paymentId);
    }

    /** futures/order/pay/create {futuresOrderId} -> BuyBean: pays an unpaid transfer order again. */
    static Object payCreate(Call call) {
        Store.TransferOrder t = transferOrder(call);
        closeExpired(call.store);
        if (t.buyerId != call.user.id || t.orderStatus != 0) {
            throw Call.fail("订单状态已变更");
        }
        String paymentId = call.string("paymentId");
        return pay(call, t, paymentId == null ? t.paymentId : paymentId);
    }

    private static String paymentId(Call call) {
        String paymentId = call.requireString("paymentId", "请选择支付方式");
        if (!List.of("jupay", "alipay", "wechat").contains(paymentId)) {
            throw Call.fail("不支持的支付方式");
        }
        return paymentId;
    }

    /** Balance pays whole and moves the order to the buyer; Alipay and WeChat answer unpaid. */
    private static Map<String, Object> pay(Call call, Store.TransferOrder t, String paymentId) {
        t.paymentId = paymentId;
        boolean paid = false;
        if ("jupay".equals(paymentId)) {
            if (call.user.balance.compareTo(t.price) < 0) {
                throw Call.fail("余额不足");
            }
            call.store.changeBalance(call.user, false, t.price.negate(), "购买转单");
            t.orderStatus = 1;
            t.paidAt = System.currentTimeMillis();
            Store.Listing l = t.listing;
            l.futuresStatus = 1;
            l.closedAt = t.paidAt;
            call.store.moveOrder(l.order, t.buyerId, t.tradeNo, t.paidAt);
            paid = true;
        }
        String payTradeNo = "P" + call.store.nextTransferId();
        t.payTradeNo = payTradeNo;
        return Call.obj(
                "order", Call.obj(),
                "orderStr", paid ? "" : payTradeNo,
                "alipayOrderInfo", paid ? "" : payTradeNo,
                "payTradeNo", payTradeNo,
                "paymentId", paymentId,
                "paid", paid,
                "orderId", t.listing.order.id,
                "futuresOrderId", t.id,
                "id", t.id);
    }

    // ---- my transfers ----

    /** futures/order/get {futuresOrderId | tradeNo} -> MyTradeListItem of the buyer's or the seller's order. */
    static Object orderGet(Call call) {
        closeExpired(call.store);
        Store.TransferOrder t = transferOrder(call);
        return transferView(call, t);
    }

    /** futures/order/cancel {futuresOrderId}: the buyer closes an unpaid transfer order. */
    static Object cancel(Call call) {
        Store.TransferOrder t = transferOrder(call);
        closeExpired(call.store);
        if (t.buyerId != call.user.id || t.orderStatus != 0) {
            throw Call.fail("订单状态已变更，无法取消");
        }
        close(t, "买家取消");
        return null;
    }

    /** futures/my/sale/disable {futuresId}: the seller takes a listing that no one is paying for off sale. */
    static Object disable(Call call) {
        Store.Listing l = listing(call);
        if (l.sellerId != call.user.id) {
            throw Call.fail("转单不存在");
        }
        if (l.futuresStatus != 0 || pending(call.store, l) != null) {
            throw Call.fail("该转单当前不能下架");
        }
        l.futuresStatus = 2;
        l.disableType = 0;
        l.closedAt = System.currentTimeMillis();
        return null;
    }

    /** futures/my/sale/list {page, pageSize, futuresStatus} -> the user's own listings. */
    static Object mySales(Call call) {
        closeExpired(call.store);
        int status = call.intOr("futuresStatus", 0);
        return listings(call, l -> l.sellerId == call.user.id && l.futuresStatus == status);
    }

    /** futures/my/favorite/list {page, pageSize, futuresStatus} -> the listings the user favourited. */
    static Object myFavorites(Call call) {
        closeExpired(call.store);
        int status = call.intOr("futuresStatus", 0);
        return listings(call, l -> l.favoritedBy.contains(call.user.id) && l.futuresStatus == status);
    }

    /** futures/seller/order/list {page, pageSize, orderStatus} -> transfer orders on the user's listings. */
    static Object sellerOrders(Call call) {
        int status = call.intOr("orderStatus", 0);
        return transferOrders(call, t -> t.listing.sellerId == call.user.id && t.orderStatus == status);
    }

    /** futures/buyer/order/list {page, pageSize, orderStatus} -> transfer orders the user made. */
    static Object buyerOrders(Call call) {
        int status = call.intOr("orderStatus", 0);
        return transferOrders(call, t -> t.buyerId == call.user.id && t.orderStatus == status);
    }

    // ---- reading and views ----

    private static Store.Listing listing(Call call) {
        long id = call.requireLong("转单不存在", "futuresId");
        for (Store.Listing l : call.store.listings) {
            if (l.id == id) {
                return l;
            }
        }
        throw Call.fail("转单不存在");
    }

    /** By futuresOrderId or tradeNo; only its buyer and its seller see it. */
    private static Store.TransferOrder transferOrder(Call call) {
        Long id = call.optLong("futuresOrderId");
        String tradeNo = call.string("tradeNo");
        for (Store.TransferOrder t : call.store.transferOrders) {
            boolean match = (id != null && id != 0 && t.id == id) || (tradeNo != null && tradeNo.equals(t.tradeNo));
            if (match && (t.buyerId == call.user.id || t.listing.sellerId == call.user.id)) {
                return t;
            }
        }
        throw Call.fail("订单不存在");
    }

    private static Object listings(Call call, Predicate<Store.Listing> filter) {
        List<Map<String, Object>> all = new ArrayList<>();
        call.store.listings.stream().filter(filter)
                .sorted(Comparator.comparingLong((Store.Listing l) -> l.createdAt).thenComparingLong(l -> l.id).reversed())
                .forEach(l -> all.add(listingView(call, l)));
        return page(call, all);
    }

    private static Object transferOrders(Call call, Predicate<Store.TransferOrder> filter) {
        closeExpired(call.store);
        List<Map<String, Object>> all = new ArrayList<>();
        call.store.transferOrders.stream().filter(filter)
                .sorted(Comparator.comparingLong((Store.TransferOrder t) -> t.createdAt).thenComparingLong(t -> t.id).reversed())
                .forEach(t -> all.add(transferView(call, t)));
        return page(call, all);
    }

    /** One page of ALL as {total, timestamp, data}. */
    private static Object page(Call call, List<Map<String, Object>> all) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 10)));
        int from = (int) Math.min((long) (page - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        return Call.obj("data", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                "timestamp", System.currentTimeMillis());
    }

    /** A listing as MyTradeListItem. */
    static Map<String, Object> listingView(Call call, Store.Listing l) {
        BigDecimal fee = serviceFee(call.store, l);
        Map<String, Object> view = Call.obj(
                "id", l.id,
                "createdAt", l.createdAt,
                "saleStartedAt", l.createdAt,
                "closedAt", l.closedAt,
                "orderPreview", orderView(call, l.order),
                "sellerUser", userView(call.store, l.sellerId),
                "price", Call.money(l.price),
                "favorite", call.user != null && l.favoritedBy.contains(call.user.id),
                "futuresStatus", l.futuresStatus,
                "disableType", l.disableType,
                "serviceFee", Call.money(fee),
                "serviceRate", l.serviceRate.toPlainString(),
                "sellerReceived", Call.money(l.price.subtract(fee)));
        return view;
    }

    /** A transfer order as MyTradeListItem: its listing's fields with the order's. */
    static Map<String, Object> transferView(Call call, Store.TransferOrder t) {
        Map<String, Object> view = listingView(call, t.listing);
        view.put("futuresOrderId", t.id);
        view.put("tradeNo", t.tradeNo);
        view.put("createdAt", t.createdAt);
        view.put("expiredAt", t.expiredAt);
        view.put("paidAt", t.paidAt);
        view.put("closedAt", t.closedAt);
        view.put("buyerUser", userView(call.store, t.buyerId));
        view.put("orderStatus", t.orderStatus);
        view.put("paymentId", t.paymentId);
        view.put("totalPaid", t.orderStatus == 1 ? Call.money(t.price) : null);
        view.put("closeReason", t.closeReason);
        view.put("secondRemaining", t.orderStatus == 0 ? Math.max(0, (t.expiredAt - System.currentTimeMillis()) / 1000) : 0);
        return view;
    }

    /** A mall order as OrderListItem, with the price range and fee rule of listing it. */
    static Map<String, Object> orderView(Call call, Store.Order o) {
        Map<String, Object> item = OrderEndpoints.orderBean(call, o);
        item.put("maxPrice", Call.money(maxPrice(call.store, o)));
        item.put("minPrice", Call.money(minPrice(call.store)));
        item.put("serviceRate", call.store.transferRules.serviceRate);
        item.put("serviceFeeRule", call.store.transferRules.serviceFeeRule);
        return item;
    }

    static Map<String, Object> userView(Store store, long userId) {
        Store.User u = store.users.get(userId);
        return Call.obj("uid", u.id, "name", u.nickname, "headImageUrl", u.headImageUrl);
    }
}
