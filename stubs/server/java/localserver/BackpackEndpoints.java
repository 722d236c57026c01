/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * backpack/*: the items a user holds (paid egg orders land here), shipping them to an address or to the
 * pick-up store (priced, then submitted and paid by balance; Alipay and WeChat stay unpaid), the shipments
 * with their items, detail and cancel, and merging items into a target item whose value they reach.
 */
package localserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackpackEndpoints {

    private BackpackEndpoints() {
    }

    // ---- stored items ----

    /**
     * backpack/product/list {saleMode, type, partOfMerge} -> BagListBean, one row per stored item, newest first.
     * saleMode -1 all, 0 spot, other pre-sale. type -1 every category; with partOfMerge true it is the merge
     * pool (0 spot items, 1 pre-sale items) and only items that a merge target of that pool can use are listed.
     */
    static Object productList(Call call) {
        int saleMode = call.intOr("saleMode", -1);
        int type = call.intOr("type", -1);
        boolean forMerge = Boolean.TRUE.equals(call.optBoolean("partOfMerge"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.BackpackItem item : stored(call)) {
            Store.Product p = call.store.productOfSku(item.skuId);
            if (saleMode != -1 && (saleMode == 0) != (p.saleMode == 0)) {
                continue;
            }
            if (forMerge) {
                if (!inPool(p, type) || isTargetOfPool(call.store, item.skuId, type)) {
                    continue;
                }
            } else if (type != -1 && p.type != type) {
                continue;
            }
            data.add(0, row(call.store, item.skuId, item.bpId));
        }
        return Call.obj("data", data, "total", data.size());
    }

    private static boolean inPool(Store.Product p, int pool) {
        return pool == -1 || (pool == 0) == (p.saleMode == 0);
    }

    private static boolean isTargetOfPool(Store store, long skuId, int pool) {
        for (Store.MergeTarget t : store.mergeTargets) {
            if (t.skuId == skuId && (pool == -1 || t.type == pool)) {
                return true;
            }
        }
        return false;
    }

    /** A SKU as BagModelBean; price = the item's value (its SKU price). */
    private static Map<String, Object> row(Store store, long skuId, Long bpId) {
        Store.Product p = store.productOfSku(skuId);
        Store.Sku s = store.sku(skuId);
        return Call.obj(
                "bpId", bpId,
                "name", p.name + " " + s.specification,
                "price", s.price,
                "primaryImageUrl", p.primaryImageUrl,
                "saleMode", p.saleMode,
                "skuId", skuId,
                "total", 1);
    }

    /** The user's stored items, oldest first. */
    private static List<Store.BackpackItem> stored(Call call) {
        List<Store.BackpackItem> list = new ArrayList<>();
        for (Store.BackpackItem item : call.store.backpack.values()) {
            if (item.userId == call.user.id && Store.STORED.equals(item.state)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The stored items a request names: "bpIds" (each a stored item of the user) or "skuList" [{skuId, count}]
     * (the oldest stored items of each SKU). Refused when none, when one is not held, or over the limit.
     */
    private static List<Store.BackpackItem> chosen(Call call, String emptyMsg) {
        List<Store.BackpackItem> held = stored(call);
        List<Store.BackpackItem> result = new ArrayList<>();
        if (call.body.has("bpIds") && call.body.get("bpIds").isJsonArray()) {
            for (var e : call.body.getAsJsonArray("bpIds")) {
                long bpId = e.getAsLong();
                Store.BackpackItem item = held.stream().filter(i -> i.bpId == bpId).findFirst()
                        .orElseThrow(() -> Call.fail("背包中没有该物品"));
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        } else if (call.body.has("skuList") && call.body.get("skuList").isJsonArray()) {
            for (var e : call.body.getAsJsonArray("skuList")) {
                long skuId = e.getAsJsonObject().get("skuId").getAsLong();
                int count = e.getAsJsonObject().get("count").getAsInt();
                if (count <= 0) {
                    throw Call.fail("数量错误");
                }
                List<Store.BackpackItem> ofSku = new ArrayList<>();
                for (Store.BackpackItem item : held) {
                    if (item.skuId == skuId && !result.contains(item) && ofSku.size() < count) {
                        ofSku.add(item);
                    }
                }
                if (ofSku.size() < count) {
                    throw Call.fail("背包物品数量不足");
                }
                result.addAll(ofSku);
            }
        }
        if (result.isEmpty()) {
            throw Call.fail(emptyMsg);
        }
        return result;
    }

    /** Items grouped by SKU as SkuInfoBean rows (count, status of the first of each SKU). */
    private static List<Map<String, Object>> skuInfos(Store store, List<Store.BackpackItem> items) {
        Map<Long, Map<String, Object>> bySku = new LinkedHashMap<>();
        for (Store.BackpackItem item : items) {
            Map<String, Object> info = bySku.get(item.skuId);
            if (info == null) {
                info = skuInfo(store, item, 0);
                bySku.put(item.skuId, info);
            }
            info.put("count", (int) info.get("count") + 1);
        }
        return new ArrayList<>(bySku.values());
    }

    private static Map<String, Object> skuInfo(Store store, Store.BackpackItem item, int count) {
        Store.Product p = store.productOfSku(item.skuId);
        return Call.obj(
                "name", p.name + " " + store.sku(item.skuId).specification,
                "primaryImageUrl", p.primaryImageUrl,
                "count", count,
                "status", item.status,
                "pickUpTime", 0L);
    }

    // ---- shipping ----

    /**
     * backpack/product/delivery/apply DeliveryPreviewBean -> PreviewOrderBean. Pick-up is free at the store;
     * delivery goes to addressId (or the default address) and costs the fee below the free-delivery count.
     */
    static Object deliveryApply(Call call) {
        Store.BackpackTerms terms = call.store.backpackTerms;
        List<Store.BackpackItem> items = chosen(call, "请选择要发货的物品");
        if (items.size() > terms.maxItems) {
            throw Call.fail("单次最多发货" + terms.maxItems + "个物品");
        }
        boolean selfPickUp = Boolean.TRUE.equals(call.optBoolean("selfPickUp"));
        Store.Address address = null;
        if (!selfPickUp) {
            Long addressId = call.optLong("addressId");
            address = call.store.address(call.user.id, addressId == null ? null : (int) (long) addressId);
            if (addressId != null && address == null) {
                throw Call.fail("收货地址不存在");
            }
        }
        boolean free = selfPickUp || items.size() >= terms.deliveryFreeItemRequire;
        BigDecimal fee = free ? BigDecimal.ZERO : new BigDecimal(terms.deliveryFee);

        Store.DeliveryPrepared prepared = new Store.DeliveryPrepared();
        prepared.prepareId = call.store.newDeliveryPrepareId();
        prepared.userId = call.user.id;
        prepared.bpIds = new ArrayList<>();
        items.forEach(i -> prepared.bpIds.add(i.bpId));
        prepared.selfPickUp = selfPickUp;
        prepared.address = address;
        prepared.fee = fee;
        call.store.deliveryPrepared.put(prepared.prepareId, prepared);

        return Call.obj(
                "prepareId", prepared.prepareId,
                "selfPickUp", selfPickUp,
                "address", address == null ? null : addressItem(address),
                "pickUpStore", selfPickUp ? pickUpStore(terms) : null,
                "rewardPickUpPoints", terms.rewardPickUpPoints,
                "deliveryFreeItemRequire", terms.deliveryFreeItemRequire,
                "deliveryFeeOrigin", selfPickUp || free ? null : Call.money(fee),
                "deliveryFeeFinal", Call.money(fee),
                "deliveryFee", Call.money(fee),
                "payments", fee.signum() > 0 ? payments(call.user) : null,
                "skuList", skuInfos(call.store, items),
                "backpackCount", items.size());
    }

    static Map<String, Object> pickUpStore(Store.BackpackTerms terms) {
        return Call.obj("address", terms.pickUpStoreAddress, "businessTime", terms.pickUpStoreBusinessTime,
                "phone", terms.pickUpStorePhone);
    }

    static Map<String, Object> addressItem(Store.Address a) {
        return Call.obj("id", a.id, "contact", a.contact, "phone", a.phone, "province", a.province, "city", a.city,
                "district", a.district, "street", a.street, "detailAddress", a.detailAddress,
                "regionCode", a.regionCode, "defaultAddress", a.defaultAddress);
    }

    private static List<Map<String, Object>> payments(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Call.obj("id", "jupay", "balance", Call.money(user.balance)));
        list.add(Call.obj("id", "alipay"));
        list.add(Call.obj("id", "wechat"));
        return list;
    }

    /**
     * backpack/product/delivery/submit {prepareId, paymentId, note} -> BuyBean. The items leave the stored list
     * for the shipment; a fee is paid whole by balance (jupay), Alipay and WeChat leave the shipment unpaid.
     */
    static Object deliverySubmit(Call call) {
        long prepareId = call.requireLong("订单已失效，请重新提交", "prepareId");
        Store.DeliveryPrepared prepared = call.store.deliveryPrepared.get(prepareId);
        if (prepared == null || prepared.userId != call.user.id) {
            throw Call.fail("订单已失效，请重新提交");
        }
        for (long bpId : prepared.bpIds) {
            Store.BackpackItem item = call.store.backpack.get(bpId);
            if (!Store.STORED.equals(item.state)) {
                throw Call.fail("背包物品已变更，请重新提交");
            }
        }
        if (!prepared.selfPickUp && prepared.address == null) {
            throw Call.fail("请填写收货地址");
        }
        String paymentId = call.string("paymentId");
        boolean paid;
        if (prepared.fee.signum() == 0) {
            paid = true;
            paymentId = null;
        } else if (paymentId == null) {
            throw Call.fail("请选择支付方式");
        } else if ("jupay".equals(paymentId)) {
            if (call.user.balance.compareTo(prepared.fee) < 0) {
                throw Call.fail("余额不足");
            }
            call.store.changeBalance(call.user, false, prepared.fee.negate(), "发货运费");
            paid = true;
        } else if ("alipay".equals(paymentId) || "wechat".equals(paymentId)) {
            paid = false;
        } else {
            throw Call.fail("不支持的支付方式");
        }
        call.store.deliveryPrepared.remove(prepareId);

        Store.Shipment s = new Store.Shipment();
        s.id = call.store.newShipmentId();
        s.userId = call.user.id;
        s.tradeNo = "BP" + s.id + call.store.randomHex(3);
        s.payTradeNo = "BPT" + s.id + call.store.randomHex(4);
        s.bpIds = prepared.bpIds;
        s.selfPickUp = prepared.selfPickUp;
        s.address = prepared.address;
        s.fee = prepared.fee;
        s.paymentId = paymentId;
        s.paid = paid;
        s.note = call.string("note");
        s.createdAt = System.currentTimeMillis();
        s.paidAt = paid ? s.createdAt : 0;
        call.store.shipments.put(s.id, s);
        for (long bpId : s.bpIds) {
            Store.BackpackItem item = call.store.backpack.get(bpId);
            item.state = Store.SHIPPING;
            item.status = s.selfPickUp ? 5 : 0;
        }
        return Call.obj(
                "order", Call.obj(),
                "orderStr", "",
                "alipayOrderInfo", "",
                "payTradeNo", s.payTradeNo,
                "paymentId", paymentId == null ? "" : paymentId,
                "paid", paid,
                "orderId", s.id,
                "id", s.id);
    }

    /** backpack/order/pay/result {payTradeNo} -> JPayResult: 1 paid, 0 waiting, 2 closed (canceled unpaid). */
    static Object payResult(Call call) {
        String payTradeNo = call.requireString("payTradeNo", "支付单号错误");
        for (Store.Shipment s : call.store.shipments.values()) {
            if (s.userId == call.user.id && payTradeNo.equals(s.payTradeNo)) {
                int result = s.paid ? 1 : s.canceled ? 2 : 0;
                return Call.obj("result", result, "payTradeNo", payTradeNo);
            }
        }
        throw Call.fail("支付单号错误");
    }

    // ---- shipments ----

    private static Store.Shipment shipment(Call call) {
        long id = call.requireLong("订单不存在", "orderId", "id");
        Store.Shipment s = call.store.shipments.get(id);
        if (s == null || s.userId != call.user.id) {
            throw Call.fail("订单不存在");
        }
        return s;
    }

    private static List<Store.BackpackItem> itemsOf(Store store, Store.Shipment s) {
        List<Store.BackpackItem> items = new ArrayList<>();
        for (long bpId : s.bpIds) {
            items.add(store.backpack.get(bpId));
        }
        return items;
    }

    /** Cancelable while not canceled and no item has left (status 0 to ship / 5 to prepare). */
    private static boolean cancelable(Store store, Store.Shipment s) {
        return !s.canceled && itemsOf(store, s).stream().allMatch(i -> i.status == 0 || i.status == 5);
    }

    /** backpack/order/list {page, pageSize, keyword} -> DeliveryApplyListBean, newest first; keyword: trade no or item name. */
    static Object orderList(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        String keyword = call.string("keyword");
        keyword = keyword == null ? "" : keyword.trim();
        List<Store.Shipment> found = new ArrayList<>();
        for (Store.Shipment s : call.store.shipments.values()) {
            if (s.userId != call.user.id) {
                continue;
            }
            if (!keyword.isEmpty() && !s.tradeNo.contains(keyword) && !names(call.store, s).contains(keyword)) {
                continue;
            }
            found.add(0, s);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        for (Store.Shipment s : found.subList(from, Math.min(from + pageSize, found.size()))) {
            List<Map<String, Object>> skus = skuInfos(call.store, itemsOf(call.store, s));
            data.add(Call.obj(
                    "canceled", s.canceled,
                    "createdAt", s.createdAt,
                    "enableCancel", cancelable(call.store, s),
                    "id", s.id,
                    "selfPickUp", s.selfPickUp,
                    "skuList", skus,
                    "skuCount", skus.size(),
                    "backpackCount", s.bpIds.size(),
                    "type", 0));
        }
        return Call.obj("data", data, "total", found.size());
    }

    private static String names(Store store, Store.Shipment s) {
        StringBuilder sb = new StringBuilder();
        for (Store.BackpackItem item : itemsOf(store, s)) {
            sb.append(store.productOfSku(item.skuId).name).append(' ').append(store.sku(item.skuId).specification).append('\n');
        }
        return sb.toString();
    }

    /** backpack/order/item/list {orderId} -> List<SkuInfoBean>, grouped by SKU. */
    static Object orderItemList(Call call) {
        return skuInfos(call.store, itemsOf(call.store, shipment(call)));
    }

    /** backpack/order/detail {orderId} -> DeliveryDetailBean. */
    static Object orderDetail(Call call) {
        Store.Shipment s = shipment(call);
        List<Store.BackpackItem> items = itemsOf(call.store, s);
        List<Map<String, Object>> skus = skuInfos(call.store, items);
        List<Map<String, Object>> each = new ArrayList<>();
        for (Store.BackpackItem item : items) {
            each.add(skuInfo(call.store, item, 1));
        }
        return Call.obj(
                "backpackCount", items.size(),
                "skuCount", skus.size(),
                "canceled", s.canceled,
                "createdAt", s.createdAt,
                "deliverIncluded", false,
                "deliveryFeeFinal", Call.money(s.fee),
                "deliveryFeeOrigin", s.selfPickUp || s.fee.signum() == 0 ? null : Call.money(s.fee),
                "deliveryCouponReduce", null,
                "enableCancel", cancelable(call.store, s),
                "type", 0,
                "id", s.id,
                "note", s.note == null ? "" : s.note,
                "paidAt", s.paidAt,
                "canceledAt", s.canceledAt,
                "paymentId", s.paymentId == null ? "" : s.paymentId,
                "selfPickUp", s.selfPickUp,
                "pickUpStore", s.selfPickUp ? pickUpStore(call.store.backpackTerms) : null,
                "skuList", skus,
                "itemList", each,
                "address", s.address == null ? null : addressItem(s.address),
                "tradeNo", s.tradeNo);
    }

    /** backpack/order/delivery/cancel {orderId}: the items go back to the backpack and a paid balance fee back to the balance. */
    static Object deliveryCancel(Call call) {
        Store.Shipment s = shipment(call);
        if (!cancelable(call.store, s)) {
            throw Call.fail(s.canceled ? "订单已取消" : "订单已发货，不能取消");
        }
        s.canceled = true;
        s.canceledAt = System.currentTimeMillis();
        for (Store.BackpackItem item : itemsOf(call.store, s)) {
            item.state = Store.STORED;
            item.status = 14;
        }
        if (s.paid && "jupay".equals(s.paymentId)) {
            call.store.changeBalance(call.user, false, s.fee, "运费退款");
        }
        return null;
    }

    // ---- merging ----

    /** backpack/product/target/list {page, pageSize, type} -> BagListBean of the merge targets of pool type. */
    static Object targetList(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 20)));
        int type = call.intOr("type", -1);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.MergeTarget t : call.store.mergeTargets) {
            if (type == -1 || t.type == type) {
                Map<String, Object> row = row(call.store, t.skuId, null);
                row.put("targetPrice", t.targetPrice);
                row.put("rewardEgg2", t.rewardEgg2);
                found.add(row);
            }
        }
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        return Call.obj("data", found.subList(from, Math.min(from + pageSize, found.size())), "total", found.size());
    }

    /**
     * backpack/product/merge {skuId (target), skuList [{skuId, count}]}: the chosen stored items, whose value
     * (SKU price x count) must reach the target's price, are used up and one target item lands in the backpack.
     */
    static Object merge(Call call) {
        long targetSku = call.requireLong("请选择合成目标", "skuId");
        Store.MergeTarget target = null;
        for (Store.MergeTarget t : call.store.mergeTargets) {
            if (t.skuId == targetSku) {
                target = t;
            }
        }
        if (target == null) {
            throw Call.fail("合成目标不存在");
        }
        List<Store.BackpackItem> items = chosen(call, "请选择用于合成的物品");
        BigDecimal value = BigDecimal.ZERO;
        for (Store.BackpackItem item : items) {
            Store.Product p = call.store.productOfSku(item.skuId);
            if (item.skuId == targetSku || !inPool(p, target.type)) {
                throw Call.fail("该物品不能用于合成");
            }
            value = value.add(new BigDecimal(call.store.sku(item.skuId).price));
        }
        if (value.compareTo(new BigDecimal(target.targetPrice)) < 0) {
            throw Call.fail("所选物品价值不足，无法合成");
        }
        Store.MergeRecord record = new Store.MergeRecord();
        record.id = call.store.newMergeId();
        record.userId = call.user.id;
        record.sourceBpIds = new ArrayList<>();
        for (Store.BackpackItem item : items) {
            item.state = Store.MERGED;
            record.sourceBpIds.add(item.bpId);
        }
        record.targetBpId = call.store.addToBackpack(call.user, targetSku, 1).get(0);
        record.createdAt = System.currentTimeMillis();
        call.store.merges.add(record);
        if (target.rewardEgg2 != null) {
            call.store.changeBalance(call.user, true, new BigDecimal(target.rewardEgg2), "合成奖励");
        }
        return null;
    }

    /** backpack/merge/list {page, pageSize} -> DeliveryApplyListBean of the user's merges, newest first. */
    static Object mergeList(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        List<Store.MergeRecord> found = new ArrayList<>();
        for (Store.MergeRecord r : call.store.merges) {
            if (r.userId == call.user.id) {
                found.add(0, r);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        for (Store.MergeRecord r : found.subList(from, Math.min(from + pageSize, found.size()))) {
            List<Store.BackpackItem> sources = new ArrayList<>();
            r.sourceBpIds.forEach(id -> sources.add(call.store.backpack.get(id)));
            List<Map<String, Object>> skus = skuInfos(call.store, sources);
            data.add(Call.obj(
                    "canceled", false,
                    "createdAt", r.createdAt,
                    "enableCancel", false,
                    "id", r.id,
                    "selfPickUp", false,
                    "targetSku", skuInfo(call.store, call.store.backpack.get(r.targetBpId), 1),
                    "skuList", skus,
                    "skuCount", skus.size(),
                    "backpackCount", sources.size(),
                    "type", 1));
        }
        return Call.obj("data", data, "total", found.size());
    }
}
