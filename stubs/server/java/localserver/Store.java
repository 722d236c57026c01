/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * The in-memory store: the seed read from localserver/seed.json (its "${server}" stands for the
 * server's origin) and the state made by calls: users, sessions, SMS codes.
 */
package localserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    // ---- seed shapes (field names = the seed file's keys) ----

    static final class Category {
        int type;
        String name;
    }

    static final class Banner {
        String title;
        String imageUrl;
        String targetUrl;
    }

    /** A notification; userId null = an announcement for everyone. */
    static final class Notice {
        long id;
        Long userId;
        int type;
        String title;
        String content;
        String imageUrl;
        String postImageUrl;
        int linkType;
        String link;
        int renderType;
        long createdAt;
    }

    static final class PresalePrice {
        int id;
        String head;
        String total;
        long priceId;
    }

    static final class Sku {
        long itemId;
        String specification;
        String price;
        String frontPrice;
        List<String> pictures;
        int purchaseLimit;
        String rewardEggQuantity;
        int stock;
        List<PresalePrice> presalePrice;
    }

    static final class Product {
        int id;
        int type;
        String name;
        String primaryImageUrl;
        List<String> fixedImages;
        /** 0 spot, otherwise pre-sale. */
        int saleMode;
        boolean disable;
        int sales;
        long createdAt;
        List<Sku> items;
    }

    static final class PointsProduct {
        long ppId;
        String name;
        String pointsPrice;
        String primaryImageUrl;
        int stock;
    }

    static final class Theme {
        int id;
        String name;
        String imageUrl;
        String packageUrl;
        boolean enable;
    }

    static final class Invite {
        int countTarget;
        String amountTarget;
    }

    /** A coupon every user holds once (mall orders); type 1 lowers the goods price, 2 the delivery fee. */
    static final class Coupon {
        long couponId;
        int type;
        String typeName;
        String name;
        String code;
        String amount;
        /** null = no minimum spend. */
        String lowestPayAmount;
        int validDays;
    }

    /** Delivery and pick-up terms of mall orders. */
    static final class OrderTerms {
        String deliveryFee;
        int deliveryFreeItemRequire;
        int unpaidMinutes;
        String pickUpStoreAddress;
        String pickUpStoreBusinessTime;
        String pickUpStorePhone;
    }

    private static final class Seed {
        Map<String, String> agreement;
        Invite invite;
        List<Category> categories;
        List<Banner> banners;
        List<Notice> announcements;
        List<Product> products;
        List<PointsProduct> pointsProducts;
        List<Theme> themes;
        List<Coupon> coupons;
        OrderTerms orderTerms;
        // search
        List<String> hotWords;
    }

    // ---- state shapes ----

    static final class User {
        long id;
        String phone;
        String nickname;
        String headImageUrl;
        int level;
        int eggLevel;
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal eggBalance = BigDecimal.ZERO;
        boolean faceCertified;
        boolean alipayBind;
        boolean sellerAlipayBind;
        String inviteCode;
        int inviteCount;
        String recommendUsername;
        long createdAt;
        final Set<Integer> favorites = new LinkedHashSet<>();
        final Set<Long> doneNotices = new HashSet<>();
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    // ---- the store ----

    final Map<String, String> agreement;
    final Invite invite;
    final List<Category> categories;
    final List<Banner> banners;
    final List<Notice> notices;
    final List<Product> products;
    final List<PointsProduct> pointsProducts;
    final List<Theme> themes;
    // search: the hot keywords
    final List<String> hotWords;

    final Map<Long, User> users = new HashMap<>();
    final Map<String, Long> userIdByPhone = new HashMap<>();
    /** token -> user id */
    final Map<String, Long> sessions = new HashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, SmsCode> codes = new HashMap<>();

    final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    private Store(Seed seed) {
        agreement = seed.agreement;
        invite = seed.invite;
        categories = seed.categories;
        banners = seed.banners;
        notices = new ArrayList<>(seed.announcements);
        products = seed.products;
        pointsProducts = seed.pointsProducts;
        themes = seed.themes;
        coupons = seed.coupons == null ? List.of() : seed.coupons;
        orderTerms = seed.orderTerms;
        hotWords = seed.hotWords;
    }

    /** Reads the seed resource, with "${server}" replaced by origin. */
    static Store load(String origin) {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("localserver/seed.json is not on the class path");
            }
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Store(new Gson().fromJson(text.replace("${server}", origin), Seed.class));
    }

    /** The user of a session, when uid and token belong together; else null. */
    User sessionUser(String uid, String token) {
        if (uid == null || token == null || token.isEmpty()) {
            return null;
        }
        Long id = sessions.get(token);
        return id != null && uid.trim().equals(String.valueOf(id)) ? users.get(id) : null;
    }

    /** The code last sent to a phone and not yet used (what the SMS would carry), or null. */
    public String codeFor(String phone) {
        synchronized (this) {
            SmsCode code = codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    User userByPhone(String phone) {
        Long id = userIdByPhone.get(phone);
        return id == null ? null : users.get(id);
    }

    User newUser(String phone) {
        User user = new User();
        user.id = nextUserId++;
        user.phone = phone;
        String digits = phone.replaceAll("\\D", "");
        user.nickname = "用户" + digits.substring(Math.max(0, digits.length() - 4));
        user.inviteCode = newInviteCode();
        user.createdAt = System.currentTimeMillis();
        users.put(user.id, user);
        userIdByPhone.put(phone, user.id);
        return user;
    }

    String newToken() {
        return randomHex(16);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private String newInviteCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            String code = sb.toString();
            if (users.values().stream().noneMatch(u -> code.equals(u.inviteCode))) {
                return code;
            }
        }
    }

    Product product(long id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }
    // ---- mall orders, coupons, payments (issue 8) ----

    /** A delivery address of a user (what an order ships to). */
    static final class Address {
        int id;
        long userId;
        String contact;
        String phone;
        String province;
        String city;
        String district;
        String street;
        String detailAddress;
        long regionCode;
        boolean defaultAddress;
    }

    /** A coupon a user holds: the seed coupon, when it ends and the order that used it (null = unused). */
    static final class UserCoupon {
        Coupon coupon;
        long startTime;
        long endTime;
        Long usedByOrder;
    }

    /** A priced checkout (mall/product/order/preview or the tail preview) waiting to be bought. */
    static final class Prepared {
        long prepareId;
        long userId;
        long itemId;
        int productId;
        Long priceId;
        Integer preSaleId;
        boolean selfPickUp;
        int quantity;
        Long deliveryCouponId;
        Long productCouponId;
        Address address;
        BigDecimal unitPrice;
        BigDecimal productReduce = BigDecimal.ZERO;
        BigDecimal deliveryFee = BigDecimal.ZERO;
        BigDecimal deliveryReduce = BigDecimal.ZERO;
        /** What buying it costs now. */
        BigDecimal amount;
        /** The pre-sale order whose tail this prices; null for a new order. */
        Long tailOfOrder;
    }

    /**
     * A mall order. status: 0 awaiting payment, 1 deposit paid (tail notice pending), 2 tail due, 3 price pending,
     * 6 ready for pick-up, 11 awaiting shipping, 12 shipped, 20 done, 44 closed (closeType says why).
     * Its items (itemId x quantity) are the user's once paid (status not 0 or 44 before payment).
     */
    public static final class Order {
        public long id;
        long userId;
        String tradeNo;
        int productId;
        String productName;
        public long itemId;
        String specification;
        String pictureUrl;
        int saleMode;
        Integer preSaleId;
        Long priceId;
        public int quantity;
        /** Price of one item: the spot price, or the pre-sale total (null while the price is not open). */
        BigDecimal unitPrice;
        /** Pre-sale deposit of one item; null for spot. */
        BigDecimal unitHead;
        BigDecimal productReduce = BigDecimal.ZERO;
        BigDecimal deliveryFee = BigDecimal.ZERO;
        BigDecimal deliveryReduce = BigDecimal.ZERO;
        /** What the first payment costs (spot total or deposit). */
        BigDecimal firstNeed;
        BigDecimal firstPaid;
        long firstPaidTime;
        String firstPaymentId;
        BigDecimal tailNeed;
        BigDecimal tailPaid;
        long tailPaidTime;
        String tailPaymentId;
        boolean selfPickUp;
        Address address;
        String note;
        public int status;
        public int closeType;
        String closeReason;
        String pickUpCode;
        long createdAt;
        long expiredAt;
        /** Items that have moved into the backpack (paid). */
        public boolean inBackpack;
        Long productCouponId;
        Long deliveryCouponId;
    }

    /** A payment started for an order: result 0 pending, 1 paid, 2 failed. */
    static final class PayTrade {
        String payTradeNo;
        long orderId;
        boolean tail;
        String paymentId;
        int result;
    }

    final List<Coupon> coupons;
    final OrderTerms orderTerms;
    final Map<Long, List<Address>> addresses = new HashMap<>();
    final Map<Long, List<UserCoupon>> userCoupons = new HashMap<>();
    final Map<Long, Prepared> prepared = new HashMap<>();
    final Map<Long, Order> orders = new java.util.LinkedHashMap<>();
    final Map<String, PayTrade> payTrades = new HashMap<>();
    private long nextAddressId = 1;
    private long nextPrepareId = 900001;
    private long nextOrderId = 70001;

    /** Adds an address for a user (the first one is the default); for the address screens and test setup. */
    public synchronized int addAddress(long userId, String contact, String phone, String province, String city,
            String district, String street, String detailAddress, long regionCode) {
        Address a = new Address();
        a.id = (int) nextAddressId++;
        a.userId = userId;
        a.contact = contact;
        a.phone = phone;
        a.province = province;
        a.city = city;
        a.district = district;
        a.street = street;
        a.detailAddress = detailAddress;
        a.regionCode = regionCode;
        List<Address> list = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        a.defaultAddress = list.isEmpty();
        list.add(a);
        return a.id;
    }

    /** The user of a phone number (with +86), or null; for test setup. */
    public synchronized Long userIdOf(String phone) {
        return userIdByPhone.get(phone);
    }

    /** Sets a user's balance; for test setup. */
    public synchronized void setBalance(long userId, String amount) {
        users.get(userId).balance = new BigDecimal(amount);
    }

    /** A user's balance as a decimal string. */
    public synchronized String balanceOf(long userId) {
        return users.get(userId).balance.toPlainString();
    }

    /** A user's orders, newest first: id, status and what was paid; for other areas and tests. */
    public synchronized List<Order> ordersOf(long userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == userId) {
                list.add(0, o);
            }
        }
        return list;
    }

    /** Moves an order on as the merchant does (e.g. shipped: 11 -> 12); for test setup. */
    public synchronized void setOrderStatus(long orderId, int status) {
        orders.get(orderId).status = status;
    }

    Address address(long userId, Integer id) {
        List<Address> list = addresses.getOrDefault(userId, List.of());
        for (Address a : list) {
            if (id == null ? a.defaultAddress : a.id == id) {
                return a;
            }
        }
        return id == null && !list.isEmpty() ? list.get(0) : null;
    }

    /** The user's coupons; a user gets each seed coupon once, valid for its days from then. */
    List<UserCoupon> couponsOf(long userId) {
        return userCoupons.computeIfAbsent(userId, k -> {
            List<UserCoupon> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Coupon c : coupons) {
                UserCoupon uc = new UserCoupon();
                uc.coupon = c;
                uc.startTime = now;
                uc.endTime = now + c.validDays * 86_400_000L;
                list.add(uc);
            }
            return list;
        });
    }

    long newPrepareId() {
        return nextPrepareId++;
    }

    long newOrderId() {
        return nextOrderId++;
    }
}
