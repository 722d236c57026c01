/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * Mall orders: checkout preview and buy (spot, pre-sale deposit, tail), payment by balance (Alipay and WeChat
 * stay unpaid), the pay result, the order list, detail and actions, and the user's coupons.
 * Prices are worked out here from the SKU, the pre-sale price, the count, the coupons and the delivery.
 */
package localserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OrderEndpoints {

    /** The client's code for "this order's tail is due: open the tail checkout". */
    static final String STATE_TAIL_DUE = "002027";

    /** How many products the pay result page recommends. */
    static final int RECOMMEND_COUNT = 6;

    private OrderEndpoints() {
    }

    // ---- checkout ----

    /** mall/product/order/preview {itemId, priceId, preSaleId, selfPickUp, quantity, selected*CouponId, selectedAddressId}. */
    static Object preview(Call call) {
        synchronized (call.store) {
            long itemId = call.requireLong("商品不存在", "itemId");
            Store.Product product = productOf(call.store, itemId);
            Store.Sku sku = skuOf(product, itemId);
            if (product == null || sku == null || product.disable) {
                throw Call.fail("商品不存在");
            }
            int quantity = call.intOr("quantity", 1);
            if (quantity < 1) {
                throw Call.fail("购买数量有误");
            }
            if (sku.purchaseLimit > 0 && quantity > sku.purchaseLimit) {
                throw Call.fail("每人限购" + sku.purchaseLimit + "件");
            }
            if (quantity > sku.stock) {
                throw Call.fail("库存不足");
            }
            Store.Prepared p = new Store.Prepared();
            p.userId = call.user.id;
            p.itemId = itemId;
            p.productId = product.id;
            p.quantity = quantity;
            Store.PresalePrice presale = null;
            if (product.saleMode != 0) {
                presale = presaleOf(sku, call.optLong("priceId"));
                if (presale == null) {
                    throw Call.fail("请选择预售价格");
                }
                p.priceId = presale.priceId;
                p.preSaleId = presale.id;
                p.unitPrice = new BigDecimal(presale.head);
                // a pre-sale deposit ships with the tail: no delivery, no coupons now
                p.amount = p.unitPrice.multiply(BigDecimal.valueOf(quantity));
            } else {
                p.unitPrice = new BigDecimal(sku.price);
                price(call, p, Boolean.TRUE.equals(call.optBoolean("selfPickUp")), p.unitPrice.multiply(BigDecimal.valueOf(quantity)));
            }
            p.prepareId = call.store.newPrepareId();
            call.store.prepared.put(p.prepareId, p);
            return previewBean(call, p, product, sku, presale, null);
        }
    }

    /** mall/product/order/tail/preview {orderId, selfPickUp, selected*CouponId, selectedAddressId}: the tail of a pre-sale order. */
    static Object tailPreview(Call call) {
        synchronized (call.store) {
            Store.Order order = ownOrder(call);
            if (order.status != 2) {
                throw Call.fail("当前订单无需支付尾款");
            }
            Store.Product product = call.store.product(order.productId);
            Store.Sku sku = skuOf(product, order.itemId);
            Store.Prepared p = new Store.Prepared();
            p.userId = call.user.id;
            p.itemId = order.itemId;
            p.productId = order.productId;
            p.quantity = order.quantity;
            p.priceId = order.priceId;
            p.preSaleId = order.preSaleId;
            p.unitPrice = order.unitPrice;
            p.tailOfOrder = order.id;
            BigDecimal total = order.unitPrice.multiply(BigDecimal.valueOf(order.quantity));
            price(call, p, Boolean.TRUE.equals(call.optBoolean("selfPickUp")), total);
            // the deposit already paid counts towards the price
            p.amount = p.amount.subtract(order.firstPaid).max(BigDecimal.ZERO);
            p.prepareId = call.store.newPrepareId();
            call.store.prepared.put(p.prepareId, p);
            return previewBean(call, p, product, sku, presaleOf(sku, order.priceId), order);
        }
    }

    /** Delivery, coupons and address of a checkout whose goods cost SUBTOTAL; sets p.amount. */
    private static void price(Call call, Store.Prepared p, boolean selfPickUp, BigDecimal subtotal) {
        Store.OrderTerms terms = call.store.orderTerms;
        p.selfPickUp = selfPickUp;
        if (!selfPickUp) {
            Long addressId = call.optLong("selectedAddressId");
            p.address = call.store.address(call.user.id, addressId == null ? null : (int) (long) addressId);
            if (addressId != null && p.address == null) {
                throw Call.fail("收货地址不存在");
            }
            p.deliveryFee = p.quantity >= terms.deliveryFreeItemRequire ? BigDecimal.ZERO : new BigDecimal(terms.deliveryFee);
        }
        Long productCouponId = call.optLong("selectedProductCouponId");
        if (productCouponId != null) {
            Store.UserCoupon c = usableCoupon(call, productCouponId, 1, subtotal, selfPickUp);
            p.productCouponId = productCouponId;
            p.productReduce = new BigDecimal(c.coupon.amount).min(subtotal);
        }
        Long deliveryCouponId = call.optLong("selectedDeliveryCouponId");
        if (deliveryCouponId != null) {
            Store.UserCoupon c = usableCoupon(call, deliveryCouponId, 2, subtotal, selfPickUp);
            p.deliveryCouponId = deliveryCouponId;
            p.deliveryReduce = new BigDecimal(c.coupon.amount).min(p.deliveryFee);
        }
        p.amount = subtotal.subtract(p.productReduce).add(p.deliveryFee).subtract(p.deliveryReduce);
    }

    private static Store.UserCoupon usableCoupon(Call call, long couponId, int type, BigDecimal subtotal, boolean selfPickUp) {
        for (Store.UserCoupon c : call.store.couponsOf(call.user.id)) {
            if (c.coupon.couponId == couponId && c.coupon.type == type) {
                if (!usable(c, subtotal, selfPickUp)) {
                    throw Call.fail("该优惠券不可用");
                }
                return c;
            }
        }
        throw Call.fail("优惠券不存在");
    }

    private static boolean usable(Store.UserCoupon c, BigDecimal subtotal, boolean selfPickUp) {
        long now = System.currentTimeMillis();
        return c.usedByOrder == null && now >= c.startTime && now < c.endTime
                && (c.coupon.lowestPayAmount == null || subtotal.compareTo(new BigDecimal(c.coupon.lowestPayAmount)) >= 0)
                && (c.coupon.type != 2 || !selfPickUp);
    }

    private static Map<String, Object> previewBean(Call call, Store.Prepared p, Store.Product product, Store.Sku sku,
            Store.PresalePrice presale, Store.Order tailOf) {
        boolean deposit = product.saleMode != 0 && tailOf == null;
        BigDecimal subtotal = p.unitPrice.multiply(BigDecimal.valueOf(p.quantity));
        List<Map<String, Object>> productCoupons = new ArrayList<>();
        List<Map<String, Object>> deliveryCoupons = new ArrayList<>();
        if (!deposit) {
            for (Store.UserCoupon c : call.store.couponsOf(call.user.id)) {
                if (c.usedByOrder != null) {
                    continue;
                }
                (c.coupon.type == 2 ? deliveryCoupons : productCoupons).add(couponBean(c, usable(c, subtotal, p.selfPickUp)));
            }
        }
        Store.OrderTerms terms = call.store.orderTerms;
        BigDecimal reduce = p.productReduce.add(p.deliveryReduce);
        Map<String, Object> bean = Call.obj(
                "deliverIncluded", false,
                "deliveryCoupons", deliveryCoupons,
                "deliveryFee", Call.money(p.deliveryFee.subtract(p.deliveryReduce)),
                "itemPreview", itemPreview(product, sku, presale),
                "payments", payments(call.user),
                "pickUpStore", !p.selfPickUp ? null : Call.obj("address", terms.pickUpStoreAddress,
                        "businessTime", terms.pickUpStoreBusinessTime, "phone", terms.pickUpStorePhone),
                "address", p.address == null ? null : addressBean(p.address),
                "prepareId", p.prepareId,
                "productCoupons", productCoupons,
                "selectedDeliveryCouponId", p.deliveryCouponId,
                "selectedProductCouponId", p.productCouponId,
                "enableProductCoupon", !deposit,
                "selfPickUp", p.selfPickUp,
                // what the checkout's total line shows and the balance must cover: the amount to pay now
                "totalPrice", Call.money(p.amount),
                "deliveryFeeOrigin", Call.money(p.deliveryFee),
                "deliveryFeeFinal", Call.money(p.deliveryFee.subtract(p.deliveryReduce)),
                "amount", Call.money(p.amount),
                "quantity", p.quantity,
                "deliveryFreeItemRequire", terms.deliveryFreeItemRequire,
                "totalReducePrice", Call.money(reduce),
                "productReducePrice", Call.money(p.productReduce));
        if (tailOf != null) {
            bean.put("headPricePaid", Call.money(tailOf.firstPaid));
            bean.put("tailPriceNeed", Call.money(p.amount));
        }
        return bean;
    }

    /** mall/product/buy {itemId, prepareId, note, paymentId}: makes the order and starts its payment. */
    static Object buy(Call call) {
        synchronized (call.store) {
            Store.Prepared p = ownPrepared(call);
            if (p.tailOfOrder != null) {
                throw Call.fail("订单已失效，请重新下单");
            }
            Long itemId = call.optLong("itemId");
            if (itemId != null && itemId != p.itemId) {
                throw Call.fail("订单已失效，请重新下单");
            }
            String paymentId = paymentId(call);
            Store.Product product = call.store.product(p.productId);
            Store.Sku sku = skuOf(product, p.itemId);
            if (p.quantity > sku.stock) {
                throw Call.fail("库存不足");
            }
            if (product.saleMode == 0 && !p.selfPickUp && p.address == null) {
                throw Call.fail("请填写地址");
            }
            requireBalance(call, paymentId, p.amount);

            Store.Order o = new Store.Order();
            o.id = call.store.newOrderId();
            o.userId = call.user.id;
            o.tradeNo = "M" + o.id + Long.toString(System.currentTimeMillis() % 1_000_000);
            o.productId = product.id;
            o.productName = product.name;
            o.itemId = sku.itemId;
            o.specification = sku.specification;
            o.pictureUrl = sku.pictures == null || sku.pictures.isEmpty() ? product.primaryImageUrl : sku.pictures.get(0);
            o.saleMode = product.saleMode;
            o.quantity = p.quantity;
            o.note = call.string("note");
            o.selfPickUp = p.selfPickUp;
            o.address = p.address;
            o.productReduce = p.productReduce;
            o.deliveryFee = p.deliveryFee;
            o.deliveryReduce = p.deliveryReduce;
            o.productCouponId = p.productCouponId;
            o.deliveryCouponId = p.deliveryCouponId;
            o.firstNeed = p.amount;
            if (product.saleMode != 0) {
                Store.PresalePrice presale = presaleOf(sku, p.priceId);
                o.priceId = p.priceId;
                o.preSaleId = p.preSaleId;
                o.unitHead = p.unitPrice;
                o.unitPrice = presale.total == null ? null : new BigDecimal(presale.total);
            } else {
                o.unitPrice = p.unitPrice;
            }
            o.status = 0;
            o.createdAt = System.currentTimeMillis();
            o.expiredAt = o.createdAt + call.store.orderTerms.unpaidMinutes * 60_000L;
            claimCoupons(call, p, o.id);
            call.store.prepared.remove(p.prepareId);
            sku.stock -= p.quantity;
            call.store.orders.put(o.id, o);
            return pay(call, o, false, paymentId);
        }
    }

    /** mall/product/order/tail/buy {prepareId, paymentId, note}: pays the tail of a pre-sale order. */
    static Object tailBuy(Call call) {
        synchronized (call.store) {
            Store.Prepared p = ownPrepared(call);
            if (p.tailOfOrder == null) {
                throw Call.fail("订单已失效，请重新下单");
            }
            String paymentId = paymentId(call);
            Store.Order o = call.store.orders.get(p.tailOfOrder);
            if (o == null || o.status != 2) {
                throw Call.fail("当前订单无需支付尾款");
            }
            if (!p.selfPickUp && p.address == null) {
                throw Call.fail("请填写地址");
            }
            requireBalance(call, paymentId, p.amount);
            claimCoupons(call, p, o.id);
            call.store.prepared.remove(p.prepareId);
            o.selfPickUp = p.selfPickUp;
            o.address = p.address;
            o.productReduce = p.productReduce;
            o.deliveryFee = p.deliveryFee;
            o.deliveryReduce = p.deliveryReduce;
            o.productCouponId = p.productCouponId;
            o.deliveryCouponId = p.deliveryCouponId;
            o.tailNeed = p.amount;
            String note = call.string("note");
            if (note != null && !note.isEmpty()) {
                o.note = note;
            }
            return pay(call, o, true, paymentId);
        }
    }

    /** Marks the checkout's coupons used by the order (checked again: another order may have used them meanwhile). */
    private static void claimCoupons(Call call, Store.Prepared p, long orderId) {
        BigDecimal subtotal = p.unitPrice.multiply(BigDecimal.valueOf(p.quantity));
        List<Store.UserCoupon> claimed = new ArrayList<>();
        for (Store.UserCoupon c : call.store.couponsOf(call.user.id)) {
            Long id = c.coupon.couponId;
            if (id.equals(p.productCouponId) || id.equals(p.deliveryCouponId)) {
                if (!usable(c, subtotal, p.selfPickUp)) {
                    throw Call.fail("该优惠券不可用");
                }
                claimed.add(c);
            }
        }
        for (Store.UserCoupon c : claimed) {
            c.usedByOrder = orderId;
        }
    }

    private static void requireBalance(Call call, String paymentId, BigDecimal need) {
        if ("jupay".equals(paymentId) && call.user.balance.compareTo(need) < 0) {
            throw Call.fail("余额不足");
        }
    }

    /**
     * Starts paying the order's first payment (or its tail): by balance it is paid at once when the balance covers it
     * (refused otherwise); Alipay and WeChat are not rebuilt here, so their trade stays unpaid.
     */
    private static Map<String, Object> pay(Call call, Store.Order o, boolean tail, String paymentId) {
        BigDecimal need = tail ? o.tailNeed : o.firstNeed;
        requireBalance(call, paymentId, need);
        Store.PayTrade trade = new Store.PayTrade();
        trade.payTradeNo = "P" + call.store.randomHex(8);
        trade.orderId = o.id;
        trade.tail = tail;
        trade.paymentId = paymentId;
        call.store.payTrades.put(trade.payTradeNo, trade);
        boolean paid = false;
        // In this stub only a balance ("jupay") payment is settled; an Alipay or WeChat trade is
        // stored with result 0 and no code in this file ever marks it paid. payResult therefore
        // answers 0 until the order is cancelled or expires, and then answers 2. With those
        // services, the provider confirms a completed payment to the merchant's server after the
        // user pays.
        if ("jupay".equals(paymentId)) {
            call.store.changeBalance(call.user, false, need.negate(), "购买商品");
            settle(o, trade, need);
            paid = true;
        }
        // alipayOrderInfo carries only a biz_content holding out_trade_no, and wechatParams
        // carries only a prepayId, both unsigned. The Alipay SDK needs a signed order string to
        // open a payment, and the WeChat SDK needs a signed set of appid, partnerid, package,
        // noncestr and timestamp.
        return Call.obj(
                "orderStr", "",
                "alipayOrderInfo", "alipay".equals(paymentId) ? "biz_content={\"out_trade_no\":\"" + trade.payTradeNo + "\"}" : "",
                "payTradeNo", trade.payTradeNo,
                "paymentId", paymentId,
                "wechatParams", "wechat".equals(paymentId) ? Call.obj("prepayId", trade.payTradeNo) : null,
                "paid", paid,
                "orderId", o.id,
                "id", o.id);
    }

    /** A payment went through: the order moves on and its items are the user's. */
    private static void settle(Store.Order o, Store.PayTrade trade, BigDecimal amount) {
        long now = System.currentTimeMillis();
        trade.result = 1;
        if (trade.tail) {
            o.tailPaid = amount;
            o.tailPaidTime = now;
            o.tailPaymentId = trade.paymentId;
            afterFullPayment(o);
            return;
        }
        o.firstPaid = amount;
        o.firstPaidTime = now;
        o.firstPaymentId = trade.paymentId;
        o.inBackpack = true;
        if (o.saleMode == 0) {
            afterFullPayment(o);
        } else {
            // the deposit is paid: the tail is due once the price is open
            o.status = o.unitPrice == null ? 3 : 2;
        }
    }

    private static void afterFullPayment(Store.Order o) {
        if (o.selfPickUp) {
            o.status = 6;
            o.pickUpCode = String.format("%06d", (o.id * 7919 + o.createdAt) % 1_000_000);
        } else {
            o.status = 11;
        }
    }

    /** mall/order/pay/result {payTradeNo} -> JPayResult{result}: 0 pending, 1 paid, 2 failed (order closed). */
    static Object payResult(Call call) {
        synchronized (call.store) {
            String no = call.requireString("payTradeNo", "支付单不存在");
            Store.PayTrade trade = call.store.payTrades.get(no);
            Store.Order o = trade == null ? null : call.store.orders.get(trade.orderId);
            if (o == null || o.userId != call.user.id) {
                throw Call.fail("支付单不存在");
            }
            expire(o);
            if (trade.result == 0 && o.status == 44) {
                trade.result = 2;
            }
            return Call.obj("result", trade.result);
        }
    }

    /** mall/product/recommend -> ModelPreviewBean: the best-selling products on sale (the pay result page's grid). */
    static Object recommend(Call call) {
        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : call.store.products) {
            if (!p.disable) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Integer.compare(b.sales, a.sales));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Product p : found.subList(0, Math.min(RECOMMEND_COUNT, found.size()))) {
            data.add(MallEndpoints.preview(call, p));
        }
        return Call.obj("data", data, "total", data.size(), "version", System.currentTimeMillis());
    }

    // ---- orders ----

    /** mall/order/list {page, pageSize, showType, keyword} -> OrderListBean, newest first. */
    static Object list(Call call) {
        synchronized (call.store) {
            int page = Math.max(1, call.intOr("page", 1));
            int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 10)));
            Long showType = call.optLong("showType");
            String keyword = call.string("keyword");
            List<Store.Order> found = new ArrayList<>();
            for (Store.Order o : call.store.ordersOf(call.user.id)) {
                expire(o);
                if (showType != null && !shows(showType.intValue(), o)) {
                    continue;
                }
                if (keyword != null && !keyword.isBlank() && !o.productName.contains(keyword.trim())
                        && !o.tradeNo.contains(keyword.trim())) {
                    continue;
                }
                found.add(o);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
            int to = Math.min(from + pageSize, found.size());
            for (Store.Order o : found.subList(from, to)) {
                data.add(orderBean(call, o));
            }
            return Call.obj("data", data, "total", found.size(), "timestamp", System.currentTimeMillis());
        }
    }

    /** The order centre's tabs: 0 all, 1 to pay, 2 tail due, 3 to ship, 4 to receive, 5 done, 6 closed, -1 refunds. */
    private static boolean shows(int showType, Store.Order o) {
        return switch (showType) {
            case 1 -> o.status == 0;
            case 2 -> o.status == 2;
            case 3 -> Set.of(1, 3, 5, 6, 11).contains(o.status);
            case 4 -> o.status == 12;
            case 5 -> o.status == 20;
            case 6 -> o.status == 44;
            case -1 -> o.status == 44 && o.closeType >= 6 && o.closeType <= 8;
            default -> true;
        };
    }

    /** mall/order/get {orderId} -> OrderListItem. */
    static Object get(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            expire(o);
            return orderBean(call, o);
        }
    }

    /** mall/order/payment/info {orderId} -> PreviewOrderBean (payments, amount) of an unpaid order; a due tail answers 002027. */
    static Object paymentInfo(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            expire(o);
            if (o.status == 2) {
                throw new Call.Failure(STATE_TAIL_DUE, "请支付尾款");
            }
            if (o.status != 0) {
                throw Call.fail("订单状态已变更");
            }
            return Call.obj("payments", payments(call.user), "amount", Call.money(o.firstNeed), "selfPickUp", o.selfPickUp,
                    "quantity", o.quantity);
        }
    }

    /** mall/order/pay {orderId, paymentId} -> BuyBean: pays an unpaid order. */
    static Object payOrder(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            String paymentId = paymentId(call);
            expire(o);
            if (o.status != 0) {
                throw Call.fail(o.status == 44 ? "订单已关闭" : "订单已支付");
            }
            return pay(call, o, false, paymentId);
        }
    }

    /** mall/order/cancel {orderId}: closes an unpaid order; its coupons come back and its stock returns. */
    static Object cancel(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            expire(o);
            if (o.status != 0) {
                throw Call.fail("当前订单不能取消");
            }
            close(call.store, o, o.saleMode == 0 ? 2 : 4, "取消支付");
            return null;
        }
    }

    /** mall/product/order/tail/cancel {orderId}: gives up a pre-sale order whose tail is due (the deposit is kept). */
    static Object tailCancel(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            if (o.status != 2) {
                throw Call.fail("当前订单不能取消");
            }
            o.inBackpack = false;
            close(call.store, o, 5, "放弃支付尾款");
            return null;
        }
    }

    /** mall/order/pickup {orderId} -> the pick-up code of an order ready for pick-up. */
    static Object pickup(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            if (o.status != 6) {
                throw Call.fail("订单暂不能提货");
            }
            return o.pickUpCode;
        }
    }

    /** mall/order/confirm {orderId}: confirms receipt of a shipped order. */
    static Object confirm(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            if (o.status != 12) {
                throw Call.fail("订单尚未发货");
            }
            o.status = 20;
            return null;
        }
    }

    /** mall/order/delete {orderId}: removes a closed or finished order from the list. */
    static Object delete(Call call) {
        synchronized (call.store) {
            Store.Order o = ownOrder(call);
            expire(o);
            if (o.status != 44 && o.status != 20) {
                throw Call.fail("当前订单不能删除");
            }
            call.store.orders.remove(o.id);
            return null;
        }
    }

    /** An unpaid order past its time closes (type 1 spot, 3 deposit). */
    private static void expire(Store.Order o) {
        if (o.status == 0 && System.currentTimeMillis() > o.expiredAt) {
            // the store is reachable through no order; coupons and stock are given back by close() callers only
            o.status = 44;
            o.closeType = o.saleMode == 0 ? 1 : 3;
            o.closeReason = "超时未支付";
        }
    }

    private static void close(Store store, Store.Order o, int closeType, String reason) {
        o.status = 44;
        o.closeType = closeType;
        o.closeReason = reason;
        if (closeType == 2 || closeType == 4) {
            for (Store.UserCoupon c : store.couponsOf(o.userId)) {
                if (c.usedByOrder != null && c.usedByOrder == o.id) {
                    c.usedByOrder = null;
                }
            }
            Store.Sku sku = skuOf(store.product(o.productId), o.itemId);
            if (sku != null) {
                sku.stock += o.quantity;
            }
        }
    }

    static Map<String, Object> orderBean(Call call, Store.Order o) {
        long now = System.currentTimeMillis();
        Store.Product product = call.store.product(o.productId);
        Store.Sku sku = skuOf(product, o.itemId);
        BigDecimal qty = BigDecimal.valueOf(o.quantity);
        Map<String, Object> head = null;
        Map<String, Object> tail = null;
        Map<String, Object> total;
        if (o.saleMode == 0) {
            total = priceInfo(o.firstNeed, o.firstPaid, o.unitPrice.multiply(qty), o.firstPaidTime, o.firstPaymentId);
        } else {
            head = priceInfo(o.unitHead.multiply(qty), o.firstPaid, o.unitHead.multiply(qty), o.firstPaidTime, o.firstPaymentId);
            BigDecimal all = o.unitPrice == null ? null : o.unitPrice.multiply(qty);
            BigDecimal tailNeed = o.tailNeed != null ? o.tailNeed : all == null ? null : all.subtract(o.unitHead.multiply(qty));
            tail = priceInfo(tailNeed, o.tailPaid, tailNeed, o.tailPaidTime, o.tailPaymentId);
            BigDecimal paid = o.firstPaid == null ? null : o.tailPaid == null ? o.firstPaid : o.firstPaid.add(o.tailPaid);
            total = priceInfo(all, paid, all, o.tailPaidTime, o.tailPaymentId != null ? o.tailPaymentId : o.firstPaymentId);
        }
        Store.OrderTerms terms = call.store.orderTerms;
        return Call.obj(
                "address", o.address == null ? null : addressBean(o.address),
                "createdAt", o.createdAt,
                "delivery", o.selfPickUp ? null : Call.obj("company", "", "trackingNo", "",
                        "couponReduce", Call.money(o.deliveryReduce), "deliveryFee", Call.money(o.deliveryFee), "deliverIncluded", false),
                "headPrice", head,
                "id", o.id,
                "itemPreview", itemPreview(product, sku, presaleOf(sku, o.priceId)),
                "note", o.note,
                "pickUpCode", o.status == 6 ? o.pickUpCode : null,
                "pickUpStore", o.selfPickUp ? Call.obj("address", terms.pickUpStoreAddress,
                        "businessTime", terms.pickUpStoreBusinessTime, "phone", terms.pickUpStorePhone) : null,
                "productCouponReduce", Call.money(o.productReduce),
                "quantity", o.quantity,
                "secondRemaining", o.status == 0 ? Math.max(0, (o.expiredAt - now) / 1000) : null,
                "expiredAt", o.status == 0 ? o.expiredAt : null,
                "selfPickUp", o.selfPickUp,
                "priceOpened", o.saleMode == 0 || o.unitPrice != null,
                "status", o.status,
                "closeOrderStatus", o.closeType,
                "tailPrice", tail,
                "totalPrice", total,
                "tradeNo", o.tradeNo,
                "closeReason", o.closeReason,
                "closeType", o.closeType,
                "discount", o.productReduce.signum() > 0,
                "futuresPaidTime", 0,
                "sourceFuturesTradeNo", o.sourceFuturesTradeNo,
                "targetFuturesTradeNo", o.targetFuturesTradeNo,
                "futuresTimeIn", o.futuresTimeIn,
                "futuresTimeOut", o.futuresTimeOut);
    }

    private static Map<String, Object> priceInfo(BigDecimal need, BigDecimal paid, BigDecimal origin, long paidTime, String paymentId) {
        return Call.obj("need", Call.money(need), "need0", Call.money(need), "paid", Call.money(paid), "paid2", Call.money(paid),
                "origin", Call.money(origin), "paidTime", paidTime, "paymentId", paymentId);
    }

    // ---- coupons ----

    /** mall/coupon/list {page, pageSize} -> CouponListBean: the user's unused coupons that have not ended. */
    static Object couponList(Call call) {
        synchronized (call.store) {
            int page = Math.max(1, call.intOr("page", 1));
            int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 10)));
            long now = System.currentTimeMillis();
            List<Store.UserCoupon> found = new ArrayList<>();
            for (Store.UserCoupon c : call.store.couponsOf(call.user.id)) {
                if (c.usedByOrder == null && now < c.endTime) {
                    found.add(c);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
            int to = Math.min(from + pageSize, found.size());
            for (Store.UserCoupon c : found.subList(from, to)) {
                data.add(couponBean(c, true));
            }
            return Call.obj("data", data, "total", found.size(), "version", now);
        }
    }

    static Map<String, Object> couponBean(Store.UserCoupon c, boolean enabled) {
        Store.Coupon k = c.coupon;
        return Call.obj(
                "amount", k.amount,
                "condition", k.lowestPayAmount == null ? null : "满" + k.lowestPayAmount + "元可用",
                "couponId", k.couponId,
                "lowestPayAmount", k.lowestPayAmount,
                "enabled", enabled,
                "endTime", c.endTime,
                "name", k.name,
                "code", k.code,
                "type", k.type,
                "typeName", k.typeName,
                "startTime", c.startTime);
    }

    // ---- helpers ----

    private static String paymentId(Call call) {
        String id = call.requireString("paymentId", "请选择支付方式");
        if (!id.equals("jupay") && !id.equals("alipay") && !id.equals("wechat")) {
            throw Call.fail("不支持的支付方式");
        }
        return id;
    }

    private static List<Map<String, Object>> payments(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Call.obj("id", "jupay", "balance", Call.money(user.balance)));
        list.add(Call.obj("id", "alipay"));
        list.add(Call.obj("id", "wechat"));
        return list;
    }

    private static Store.Order ownOrder(Call call) {
        long id = call.requireLong("订单不存在", "orderId", "id");
        Store.Order o = call.store.orders.get(id);
        if (o == null || o.userId != call.user.id) {
            throw Call.fail("订单不存在");
        }
        return o;
    }

    private static Store.Prepared ownPrepared(Call call) {
        long id = call.requireLong("订单已失效，请重新下单", "prepareId");
        Store.Prepared p = call.store.prepared.get(id);
        if (p == null || p.userId != call.user.id) {
            throw Call.fail("订单已失效，请重新下单");
        }
        return p;
    }

    static Store.Product productOf(Store store, long itemId) {
        for (Store.Product p : store.products) {
            if (skuOf(p, itemId) != null) {
                return p;
            }
        }
        return null;
    }

    static Store.Sku skuOf(Store.Product product, long itemId) {
        if (product != null) {
            for (Store.Sku s : product.items) {
                if (s.itemId == itemId) {
                    return s;
                }
            }
        }
        return null;
    }

    private static Store.PresalePrice presaleOf(Store.Sku sku, Long priceId) {
        if (sku == null || sku.presalePrice == null || sku.presalePrice.isEmpty()) {
            return null;
        }
        for (Store.PresalePrice pp : sku.presalePrice) {
            if (priceId == null || pp.priceId == priceId) {
                return pp;
            }
        }
        return null;
    }

    private static Map<String, Object> itemPreview(Store.Product product, Store.Sku sku, Store.PresalePrice presale) {
        return Call.obj(
                "itemId", sku.itemId,
                "pictureUrl", sku.pictures == null || sku.pictures.isEmpty() ? product.primaryImageUrl : sku.pictures.get(0),
                "preSaleHeadPrice", presale == null ? null : presale.head,
                "specification", sku.specification,
                "preSaleTotalPrice", presale == null ? null : presale.total,
                "price", sku.price,
                "productId", product.id,
                "preSaleId", presale == null ? null : presale.id,
                "productName", product.name,
                "saleMode", product.saleMode);
    }

    private static Map<String, Object> addressBean(Store.Address a) {
        return Call.obj("id", a.id, "contact", a.contact, "phone", a.phone, "province", a.province, "city", a.city,
                "district", a.district, "street", a.street, "detailAddress", a.detailAddress, "regionCode", a.regionCode,
                "defaultAddress", a.defaultAddress);
    }
}
