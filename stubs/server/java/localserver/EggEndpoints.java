/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * Egg checkout (opened by the web page's egg/checkout): the order preview, the buy and the pay result.
 * The price is the SKU's, less an egg coupon when one is chosen; balance and egg coins pay at once (refused when
 * too low), Alipay and WeChat stay unpaid.
 */
package localserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class EggEndpoints {

    private EggEndpoints() {
    }

    /** egg/order/preview {itemId, addressId, couponId} -> PreviewOrderBean. */
    static Object preview(Call call) {
        synchronized (call.store) {
            long itemId = call.requireLong("商品不存在", "itemId");
            Store.Product product = OrderEndpoints.productOf(call.store, itemId);
            Store.Sku sku = OrderEndpoints.skuOf(product, itemId);
            if (product == null || sku == null || product.disable) {
                throw Call.fail("商品不存在");
            }
            if (sku.stock < 1) {
                throw Call.fail("库存不足");
            }
            Store.EggPrepared p = new Store.EggPrepared();
            p.userId = call.user.id;
            p.itemId = itemId;
            p.price = new BigDecimal(sku.price);
            Long addressId = call.optLong("addressId");
            p.address = call.store.address(call.user.id, addressId == null ? null : (int) (long) addressId);
            if (addressId != null && p.address == null) {
                throw Call.fail("收货地址不存在");
            }
            Long couponId = call.optLong("couponId");
            if (couponId != null) {
                Store.UserCoupon c = usableCoupon(call, couponId, p.price);
                p.couponId = couponId;
                p.reduce = new BigDecimal(c.coupon.amount).min(p.price);
            }
            p.amount = p.price.subtract(p.reduce);
            p.prepareId = call.store.newPrepareId();
            call.store.eggPrepared.put(p.prepareId, p);

            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Store.UserCoupon c : call.store.eggCouponsOf(call.user.id)) {
                if (c.usedByOrder == null) {
                    coupons.add(OrderEndpoints.couponBean(c, usable(c, p.price)));
                }
            }
            Store.User u = call.user;
            List<Map<String, Object>> payments = new ArrayList<>();
            payments.add(Call.obj("id", "jupay", "balance", Call.money(u.balance)));
            payments.add(Call.obj("id", "eggpay", "balance", Call.money(u.eggBalance)));
            payments.add(Call.obj("id", "alipay"));
            payments.add(Call.obj("id", "wechat"));
            String picture = sku.pictures == null || sku.pictures.isEmpty() ? product.primaryImageUrl : sku.pictures.get(0);
            return Call.obj(
                    "itemPreview", Call.obj("itemId", sku.itemId, "pictureUrl", picture, "specification", sku.specification,
                            "price", sku.price, "productId", product.id, "productName", product.name,
                            "saleMode", product.saleMode),
                    "payments", payments,
                    "address", p.address == null ? null : Call.obj("id", p.address.id, "contact", p.address.contact,
                            "phone", p.address.phone, "province", p.address.province, "city", p.address.city,
                            "district", p.address.district, "street", p.address.street,
                            "detailAddress", p.address.detailAddress, "regionCode", p.address.regionCode,
                            "defaultAddress", p.address.defaultAddress),
                    "prepareId", p.prepareId,
                    "eggCoupons", coupons,
                    "eggReducePrice", Call.money(p.reduce),
                    "totalReducePrice", Call.money(p.reduce),
                    "amount", Call.money(p.amount),
                    "quantity", 1,
                    "totalPrice", Call.money(p.amount));
        }
    }

    /** egg/order/buy {itemId, prepareId, paymentId} -> BuyBean: paid at once by balance or egg coins. */
    static Object buy(Call call) {
        synchronized (call.store) {
            long prepareId = call.requireLong("订单已失效，请重新下单", "prepareId");
            Store.EggPrepared p = call.store.eggPrepared.get(prepareId);
            Long itemId = call.optLong("itemId");
            if (p == null || p.userId != call.user.id || (itemId != null && itemId != p.itemId)) {
                throw Call.fail("订单已失效，请重新下单");
            }
            String paymentId = call.requireString("paymentId", "请选择支付方式");
            if (!List.of("jupay", "eggpay", "alipay", "wechat").contains(paymentId)) {
                throw Call.fail("不支持的支付方式");
            }
            if (p.address == null) {
                throw Call.fail("请填写地址");
            }
            Store.Sku sku = OrderEndpoints.skuOf(OrderEndpoints.productOf(call.store, p.itemId), p.itemId);
            if (sku.stock < 1) {
                throw Call.fail("库存不足");
            }
            Store.UserCoupon coupon = p.couponId == null ? null : usableCoupon(call, p.couponId, p.price);

            Store.EggOrder o = new Store.EggOrder();
            o.id = call.store.newOrderId();
            o.userId = call.user.id;
            o.itemId = p.itemId;
            o.address = p.address;
            o.couponId = p.couponId;
            o.amount = p.amount;
            o.paymentId = paymentId;
            o.payTradeNo = "E" + call.store.randomHex(8);
            o.createdAt = System.currentTimeMillis();
            o.expiredAt = o.createdAt + call.store.orderTerms.unpaidMinutes * 60_000L;
            boolean egg = "eggpay".equals(paymentId);
            if (egg || "jupay".equals(paymentId)) {
                // refused, with nothing changed, when the balance is too low
                call.store.changeBalance(call.user, egg, o.amount.negate(), "扭蛋");
                o.result = 1;
                call.store.addToBackpack(call.user, p.itemId, 1);
            }
            if (coupon != null) {
                coupon.usedByOrder = o.id;
            }
            sku.stock -= 1;
            call.store.eggPrepared.remove(prepareId);
            call.store.eggOrders.put(o.payTradeNo, o);
            return Call.obj(
                    "orderStr", "",
                    "alipayOrderInfo", "alipay".equals(paymentId) ? "biz_content={\"out_trade_no\":\"" + o.payTradeNo + "\"}" : "",
                    "payTradeNo", o.payTradeNo,
                    "paymentId", paymentId,
                    "wechatParams", "wechat".equals(paymentId) ? Call.obj("prepayId", o.payTradeNo) : null,
                    "paid", o.result == 1,
                    "orderId", o.id,
                    "id", o.id);
        }
    }

    /** egg/order/pay/result {payTradeNo} -> JPayResult{result}: 0 pending, 1 paid, 2 failed (unpaid past its time). */
    static Object payResult(Call call) {
        synchronized (call.store) {
            String no = call.requireString("payTradeNo", "支付单不存在");
            Store.EggOrder o = call.store.eggOrders.get(no);
            if (o == null || o.userId != call.user.id) {
                throw Call.fail("支付单不存在");
            }
            if (o.result == 0 && System.currentTimeMillis() >= o.expiredAt) {
                o.result = 2;
                // the unpaid order gives its item and coupon back
                OrderEndpoints.skuOf(OrderEndpoints.productOf(call.store, o.itemId), o.itemId).stock += 1;
                for (Store.UserCoupon c : call.store.eggCouponsOf(o.userId)) {
                    if (Long.valueOf(o.id).equals(c.usedByOrder)) {
                        c.usedByOrder = null;
                    }
                }
            }
            return Call.obj("result", o.result);
        }
    }

    private static Store.UserCoupon usableCoupon(Call call, long couponId, BigDecimal price) {
        for (Store.UserCoupon c : call.store.eggCouponsOf(call.user.id)) {
            if (c.coupon.couponId == couponId) {
                if (!usable(c, price)) {
                    throw Call.fail("该优惠券不可用");
                }
                return c;
            }
        }
        throw Call.fail("优惠券不存在");
    }

    private static boolean usable(Store.UserCoupon c, BigDecimal price) {
        long now = System.currentTimeMillis();
        return c.usedByOrder == null && now >= c.startTime && now < c.endTime
                && (c.coupon.lowestPayAmount == null || price.compareTo(new BigDecimal(c.coupon.lowestPayAmount)) >= 0);
    }
}
