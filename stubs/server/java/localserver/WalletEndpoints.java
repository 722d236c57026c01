/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * wallet/*: the user's balance and egg coins with their records (what other areas take or give goes
 * through Store.changeBalance), and top-ups: the offer, and preparing one for Alipay or WeChat, which
 * here never pay (the balance stays until a payment is confirmed).
 */
package localserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    /** wallet/balance {page, pageSize, recordType} -> BalanceBean of the balance. */
    static Object balance(Call call) {
        return records(call, false);
    }

    /** wallet/eggBalance {page, pageSize, recordType} -> BalanceBean of the egg coins. */
    static Object eggBalance(Call call) {
        return records(call, true);
    }

    /** One page of records, newest first; recordType null all, 0 spent (支出), 1 received (收入). */
    private static Map<String, Object> records(Call call, boolean egg) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        Long recordType = call.optLong("recordType");
        List<Store.WalletRecord> all = egg ? call.user.eggRecords : call.user.balanceRecords;
        List<Store.WalletRecord> found = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.WalletRecord r = all.get(i);
            if (recordType == null || (recordType == 0 && r.changeAmount.signum() < 0)
                    || (recordType == 1 && r.changeAmount.signum() > 0)) {
                found.add(r);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            Store.WalletRecord r = found.get(i);
            String change = (r.changeAmount.signum() > 0 ? "+" : "") + Call.money(r.changeAmount);
            data.add(Call.obj("name", r.name, "created", r.created, "changeAmount", change,
                    "balance", Call.money(r.balance)));
        }
        return Call.obj("balance", Call.money(egg ? call.user.eggBalance : call.user.balance),
                "total", found.size(), "data", data);
    }

    /** wallet/topup/menu2 {egg} -> RechargeAmountBean: the fixed amounts, the custom one, the note, the payments. */
    static Object menu(Call call) {
        Store.Topup t = call.store.topup;
        boolean egg = Boolean.TRUE.equals(call.optBoolean("egg"));
        List<Map<String, Object>> menu = new ArrayList<>();
        for (Store.TopupAmount a : egg ? t.egg : t.balance) {
            menu.add(Call.obj("amount", a.amount, "id", a.id));
        }
        List<Map<String, Object>> payments = new ArrayList<>();
        for (String id : t.payments) {
            payments.add(Call.obj("id", id));
        }
        return Call.obj("customAmount", t.customAmount, "menu", menu, "note", t.note, "payments", payments);
    }

    /**
     * wallet/topup/prepare {egg, amountId, customAmount, paymentId} -> BuyBean of a new top-up trade, unpaid:
     * the app hands alipayOrderInfo or wechatParams to the payment SDK.
     */
    static Object prepare(Call call) {
        Store.Topup t = call.store.topup;
        boolean egg = Boolean.TRUE.equals(call.optBoolean("egg"));
        Long amountId = call.optLong("amountId");
        Long custom = call.optLong("customAmount");
        BigDecimal amount;
        if (amountId != null && custom == null) {
            amount = null;
            for (Store.TopupAmount a : egg ? t.egg : t.balance) {
                if (a.id == amountId) {
                    amount = BigDecimal.valueOf(a.amount);
                }
            }
            if (amount == null) {
                throw Call.fail("充值金额不存在");
            }
        } else if (custom != null && amountId == null && t.customAmount) {
            if (custom < t.customMin || custom > t.customMax) {
                throw Call.fail("充值金额需在" + t.customMin + "-" + t.customMax + "之间");
            }
            amount = BigDecimal.valueOf(custom);
        } else {
            throw Call.fail("请选择充值金额");
        }
        String paymentId = call.requireString("paymentId", "请选择支付方式");
        if (!t.payments.contains(paymentId)) {
            throw Call.fail("不支持的支付方式");
        }
        Store.TopupTrade trade = new Store.TopupTrade();
        trade.payTradeNo = "T" + System.currentTimeMillis() + call.store.randomHex(4);
        trade.userId = call.user.id;
        trade.egg = egg;
        trade.amount = amount;
        trade.paymentId = paymentId;
        trade.createdAt = System.currentTimeMillis();
        call.store.topups.put(trade.payTradeNo, trade);
        String subject = egg ? "蛋币充值" : "余额充值";
        Map<String, Object> wechat = null;
        String alipay = null;
        if ("alipay".equals(paymentId)) {
            alipay = "out_trade_no=" + trade.payTradeNo + "&total_amount=" + Call.money(amount) + "&subject=" + subject;
        } else {
            wechat = Call.obj("appId", "local", "partnerId", "local", "prepayId", trade.payTradeNo,
                    "packageVal", "Sign=WXPay", "timeStamp", String.valueOf(trade.createdAt / 1000),
                    "sign", call.store.randomHex(16), "nonceStr", call.store.randomHex(8));
        }
        return Call.obj("orderStr", alipay, "alipayOrderInfo", alipay, "payTradeNo", trade.payTradeNo,
                "paymentId", paymentId, "wechatParams", wechat, "paid", false);
    }
}
