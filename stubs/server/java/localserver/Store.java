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
import java.util.LinkedHashMap;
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
        /** How many were exchanged (the 销量 order of the points mall). */
        int sales;
    }

    static final class Theme {
        int id;
        String name;
        String imageUrl;
        String packageUrl;
        boolean enable;
        /** web, share codes, themes, feedback: the theme zip's manifest.json (SkinBean's fields). */
        Map<String, Object> skin;
    }

    /** web, share codes, themes, feedback: a share code and the page (H5Bean) it stands for. */
    static final class ShareCode {
        String code;
        int type;
        String url;
    }

    /** web, share codes, themes, feedback: one feedback a user sent. */
    public static final class Feedback {
        public long userId;
        public int type;
        public String text;
        public long createdAt;
    }

    // ---- seed shapes: sign-in and levels ----

    static final class SignIn {
        /** Points a day's sign-in gives. */
        String dayPoints;
        /** The streak reward: after this many days in a row, once per streak. */
        int rewardSignInDaysNeed;
        String rewardName;
        String rewardImageUrl;
        /** Points the streak reward gives. */
        String rewardPoints;
    }

    static final class LevelReward {
        int level;
        int needExp;
        String rewardName;
        String rewardImageUrl;
        int rewardItemCount;
    }

    static final class Levels {
        /** account/level/*: the account level, from the exp of spending. */
        List<LevelReward> account;
        /** egg/level/*: the egg level, from the exp of egg coins. */
        List<LevelReward> egg;
    }

    static final class Invite {
        int countTarget;
        String amountTarget;
    }

    /** Backpack terms: delivery fee, free-delivery count, per-shipment limit, pick-up store. */
    static final class BackpackTerms {
        String deliveryFee;
        int deliveryFreeItemRequire;
        int maxItems;
        String rewardPickUpPoints;
        String pickUpStoreAddress;
        String pickUpStoreBusinessTime;
        String pickUpStorePhone;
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

    /** A merge target: the SKU it yields, its pool (0 spot items, 1 pre-sale items) and value needed. */
    static final class MergeTarget {
        long skuId;
        int type;
        String targetPrice;
        String rewardEgg2;
    }

    /** settings: the latest version of the app (config/version/check). */
    static final class AppVersion {
        String version;
        String updateNote;
        String downloadUrl;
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
        BackpackTerms backpackTerms;
        List<MergeTarget> mergeTargets;
        AppVersion appVersion;
        List<Coupon> coupons;
        OrderTerms orderTerms;
        TransferRules transfer;
        SignIn signIn;
        Levels levels;
        // search
        List<String> hotWords;
        List<Region> regions;
        Topup topup;
        List<ShareCode> shareCodes;
        // egg checkout
        List<Coupon> eggCoupons;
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
        // notifications and push
        /** The category switches of notify/settings, all on for a new user. */
        final Map<String, Boolean> noticeSettings = new LinkedHashMap<>(NOTICE_SETTINGS_DEFAULT);
        /** The push device id that notify/token/bind last bound to this user. */
        String pushDeviceId;
        // profile, real name and Alipay binding
        /** Nickname and avatar sent for review, not shown until reviewed. */
        String nicknameInReview;
        String headImageInReview;
        /** The user whose invite code this user set, or null. */
        Long invitedBy;
        boolean inviteRewardTaken;
        /** The face certification begun by wallet/face/certify/prepare; null before. */
        FaceCertify certify;
        String alipayUserName;
        String alipayAvatarUrl;
        /** The Alipay authorisations asked for by wallet/alipay[/seller]/bind/prepare, oldest first: "buyer" or "seller". */
        final List<String> alipayBindPrepares = new ArrayList<>();
        // addresses (account/address/*)
        final List<Address> addresses = new ArrayList<>();
        // wallet (wallet/*): the records of balance and of egg coins, oldest first
        final List<WalletRecord> balanceRecords = new ArrayList<>();
        final List<WalletRecord> eggRecords = new ArrayList<>();
    }

    /** One real-name and face check: the name and ID number sent, and whether the face check passed. */
    static final class FaceCertify {
        String certifyId;
        String name;
        String certNo;
        boolean passed;
    }

    /** Temporary COS credentials issued by config/tencent/token: the one object key they allow writing. */
    static final class CosGrant {
        String key;
        String sessionToken;
        long expiresAt;
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** The switches of NotificationSettingBean, in its order. */
    static final Map<String, Boolean> NOTICE_SETTINGS_DEFAULT = new LinkedHashMap<>();

    static {
        for (String key : new String[] {"enableAnnounce", "enableBannerNotice", "enableDeliveryNotice",
                "enableNewProductNotice", "enableNotice", "enablePayNotice", "enableRewardNotice"}) {
            NOTICE_SETTINGS_DEFAULT.put(key, true);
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
    final AppVersion appVersion;
    final SignIn signIn;
    final Levels levels;
    // search: the hot keywords
    final List<String> hotWords;
    // web, share codes, themes, feedback
    final List<ShareCode> shareCodes;
    public final List<Feedback> feedbacks = new ArrayList<>();

    final Map<Long, User> users = new HashMap<>();
    final Map<String, Long> userIdByPhone = new HashMap<>();
    /** token -> user id */
    final Map<String, Long> sessions = new HashMap<>();
    /** phone -> the last code sent to it */
    final Map<String, SmsCode> codes = new HashMap<>();

    final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    // ---- notifications ----
    /** Push device id -> the user bound on it (null: bound while logged out). */
    final Map<String, Long> pushDevices = new HashMap<>();

    /** Whether notify/token/bind has bound the device id. */
    public synchronized boolean pushDeviceBound(String deviceId) {
        return pushDevices.containsKey(deviceId);
    }
    private long nextNoticeId = 1000;

    /** Adds a notification for one user (what the server's own events would send) and returns it. */
    public synchronized long notifyUser(long userId, int type, String title, String content, String link) {
        Notice n = new Notice();
        n.id = nextNoticeId++;
        n.userId = userId;
        n.type = type;
        n.title = title;
        n.content = content;
        n.link = link;
        n.linkType = link == null || link.isEmpty() ? 0 : 1;
        n.createdAt = System.currentTimeMillis();
        notices.add(n);
        return n.id;
    }

    /** Whether the user has read (done) the notice. */
    public synchronized boolean noticeDone(long userId, long noticeId) {
        User user = users.get(userId);
        return user != null && user.doneNotices.contains(noticeId);
    }

    /** The user's category switch KEY (a NotificationSettingBean property). */
    public synchronized boolean noticeSetting(long userId, String key) {
        return Boolean.TRUE.equals(users.get(userId).noticeSettings.get(key));
    }

    /** The push device id bound to the user, or null. */
    public synchronized String pushDeviceId(long userId) {
        return users.get(userId).pushDeviceId;
    }

    // ---- profile, real name, Alipay binding ----
    /** Object key -> the bytes uploaded to the local COS. */
    final Map<String, byte[]> cosObjects = new HashMap<>();
    /** sessionToken -> its grant */
    final Map<String, CosGrant> cosGrants = new HashMap<>();

    /** The id of the user logged in with PHONE (+86...), or null. */
    public synchronized Long userIdOf(String phone) {
        return userIdByPhone.get(phone);
    }

    public synchronized String nicknameInReview(long userId) {
        return users.get(userId).nicknameInReview;
    }

    public synchronized String headImageInReview(long userId) {
        return users.get(userId).headImageInReview;
    }

    public synchronized byte[] cosObject(String key) {
        return cosObjects.get(key);
    }

    public synchronized String inviteCodeOf(long userId) {
        return users.get(userId).inviteCode;
    }

    public synchronized Long invitedBy(long userId) {
        return users.get(userId).invitedBy;
    }

    public synchronized BigDecimal balanceOf(long userId) {
        return users.get(userId).balance;
    }

    /** Test-only setup: a user of PHONE (+86...) as the server makes one at the first login; its id. */
    public synchronized long addUser(String phone) {
        User user = userByPhone(phone);
        return (user != null ? user : newUser(phone)).id;
    }

    /** Test-only setup: the number of users this user has invited. */
    public synchronized void setInviteCount(long userId, int count) {
        users.get(userId).inviteCount = count;
    }

    public synchronized boolean faceCertified(long userId) {
        return users.get(userId).faceCertified;
    }

    /** The Alipay authorisations the user has asked for ("buyer", "seller"), oldest first. */
    public synchronized List<String> alipayBindPrepares(long userId) {
        return new ArrayList<>(users.get(userId).alipayBindPrepares);
    }

    public synchronized boolean alipayBound(long userId) {
        return users.get(userId).alipayBind;
    }

    /** Test-only setup: the user's real name and face check have passed, as wallet/face/certify/result would tell. */
    public synchronized void setFaceCertified(long userId) {
        users.get(userId).faceCertified = true;
    }

    /** Test-only setup: the user's payout (seller) Alipay account is bound, as wallet/alipay/seller/bind/do would do. */
    public synchronized void bindSellerAlipay(long userId, String alipayUserName, String alipayAvatarUrl) {
        User u = users.get(userId);
        u.sellerAlipayBind = true;
        u.alipayUserName = alipayUserName;
        u.alipayAvatarUrl = alipayAvatarUrl;
    }

    /** The name and ID number of the user's last certification, or null. */
    public synchronized String[] certifyOf(long userId) {
        FaceCertify c = users.get(userId).certify;
        return c == null ? null : new String[] {c.name, c.certNo};
    }

    private Store(Seed seed) {
        agreement = seed.agreement;
        invite = seed.invite;
        categories = seed.categories;
        banners = seed.banners;
        notices = new ArrayList<>(seed.announcements);
        products = seed.products;
        pointsProducts = seed.pointsProducts;
        themes = seed.themes;
        backpackTerms = seed.backpackTerms;
        mergeTargets = seed.mergeTargets == null ? List.of() : seed.mergeTargets;
        appVersion = seed.appVersion;
        coupons = seed.coupons == null ? List.of() : seed.coupons;
        orderTerms = seed.orderTerms;
        transferRules = seed.transfer;
        signIn = seed.signIn;
        levels = seed.levels;
        hotWords = seed.hotWords;
        regions = seed.regions;
        topup = seed.topup;
        shareCodes = seed.shareCodes;
        eggCoupons = seed.eggCoupons == null ? List.of() : seed.eggCoupons;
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

    // ---- account deletion ----

    /** Removes the user, its phone and its sessions. */
    void deleteUser(User user) {
        users.remove(user.id);
        userIdByPhone.remove(user.phone);
        sessions.values().removeIf(id -> id == user.id);
    }

    /** Ends every session of the phone's user, as when its token is old: its next call is answered 000004. */
    public synchronized void endSessions(String phone) {
        Long id = userIdByPhone.get(phone);
        sessions.values().removeIf(s -> s.equals(id));
    }

    /** The user id of a session token, or null when the token has no session. */
    public synchronized Long sessionUserId(String token) {
        return sessions.get(token);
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

    // ---- backpack: stored items, shipments and merges ----

    /** An item in a user's backpack; state says where it is now. */
    static final class BackpackItem {
        long bpId;
        long userId;
        int productId;
        long skuId;
        long createdAt;
        /** STORED, SHIPPING (in a shipment) or MERGED (used up by a merge). */
        String state = STORED;
        /** Status as SkuInfoBean shows it while shipping: 0 to ship, 5 to prepare for pick-up, 14 canceled. */
        int status;
    }

    static final String STORED = "stored";
    static final String SHIPPING = "shipping";
    static final String MERGED = "merged";

    /** A priced shipment (backpack/product/delivery/apply) waiting to be submitted. */
    static final class DeliveryPrepared {
        long prepareId;
        long userId;
        List<Long> bpIds;
        boolean selfPickUp;
        Address address;
        BigDecimal fee;
    }

    /** A shipment of backpack items; unpaid while its fee is not paid. */
    static final class Shipment {
        long id;
        long userId;
        String tradeNo;
        String payTradeNo;
        List<Long> bpIds;
        boolean selfPickUp;
        Address address;
        BigDecimal fee;
        String paymentId;
        boolean paid;
        boolean canceled;
        String note;
        long createdAt;
        long paidAt;
        Long canceledAt;
    }

    /** A merge: the target item made and the items it used. */
    static final class MergeRecord {
        long id;
        long userId;
        long targetBpId;
        List<Long> sourceBpIds;
        long createdAt;
    }

    final BackpackTerms backpackTerms;
    final List<MergeTarget> mergeTargets;
    final Map<Long, BackpackItem> backpack = new java.util.LinkedHashMap<>();
    final Map<Long, DeliveryPrepared> deliveryPrepared = new HashMap<>();
    final Map<Long, Shipment> shipments = new java.util.LinkedHashMap<>();
    final List<MergeRecord> merges = new ArrayList<>();
    private long nextBpId = 500001;
    private long nextDeliveryPrepareId = 800001;
    private long nextShipmentId = 60001;
    private long nextMergeId = 40001;

    /** Puts COUNT items of SKU into the user's backpack (what a paid order does); returns their bpIds. */
    synchronized List<Long> addToBackpack(User user, long skuId, int count) {
        Sku sku = sku(skuId);
        if (sku == null) {
            throw new IllegalArgumentException("no SKU " + skuId);
        }
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BackpackItem item = new BackpackItem();
            item.bpId = nextBpId++;
            item.userId = user.id;
            item.productId = productOfSku(skuId).id;
            item.skuId = skuId;
            item.createdAt = System.currentTimeMillis();
            backpack.put(item.bpId, item);
            ids.add(item.bpId);
        }
        return ids;
    }

    /** The same for the user of a phone number (with +86); for test setup. */
    public synchronized List<Long> addToBackpack(String phone, long skuId, int count) {
        return addToBackpack(userByPhone(phone), skuId, count);
    }

    /** The SKU ids of the user's items in a state (one entry per item), oldest first; for tests. */
    public synchronized List<Long> backpackSkus(String phone, String state) {
        List<Long> list = new ArrayList<>();
        for (BackpackItem item : backpack.values()) {
            if (item.userId == userByPhone(phone).id && item.state.equals(state)) {
                list.add(item.skuId);
            }
        }
        return list;
    }

    Sku sku(long skuId) {
        Product p = productOfSku(skuId);
        if (p != null) {
            for (Sku s : p.items) {
                if (s.itemId == skuId) {
                    return s;
                }
            }
        }
        return null;
    }

    // ---- points, sign-in and level rewards (favourites are User.favorites) ----

    /** A user's points, sign-in days, level exp and the rewards taken. */
    static final class Points {
        BigDecimal points = BigDecimal.ZERO;
        final java.util.TreeSet<java.time.LocalDate> signDays = new java.util.TreeSet<>();
        /** day -> the points its sign-in gave */
        final Map<java.time.LocalDate, String> signPoints = new HashMap<>();
        /** The first days of the streaks whose reward was taken. */
        final Set<java.time.LocalDate> streakRewardsTaken = new HashSet<>();
        int accountExp;
        int eggExp;
        final Set<Integer> accountRewardsTaken = new HashSet<>();
        final Set<Integer> eggRewardsTaken = new HashSet<>();
        /** ppIds exchanged, in order. */
        final List<Long> exchanged = new ArrayList<>();
    }

    final Map<Long, Points> points = new HashMap<>();

    Points points(User user) {
        return points.computeIfAbsent(user.id, id -> new Points());
    }

    /** The points of the user of PHONE (for tests), 0 for none. */
    public BigDecimal pointsOf(String phone) {
        synchronized (this) {
            User user = userByPhone(phone);
            return user == null ? BigDecimal.ZERO : points(user).points;
        }
    }

    /** Gives the user of PHONE points (for tests and runs: points come from elsewhere too). */
    public void addPoints(String phone, long amount) {
        synchronized (this) {
            Points p = points(userByPhone(phone));
            p.points = p.points.add(BigDecimal.valueOf(amount));
        }
    }

    /** Marks the DAYS before today as signed in by the user of PHONE (an earlier streak, for tests). */
    public void signedEarlier(String phone, int days) {
        synchronized (this) {
            Points p = points(userByPhone(phone));
            java.time.LocalDate today = java.time.LocalDate.now();
            for (int i = 1; i <= days; i++) {
                p.signDays.add(today.minusDays(i));
                p.signPoints.put(today.minusDays(i), signIn.dayPoints);
            }
        }
    }

    /** Adds exp to the user's account level (egg false) or egg level (egg true) and sets the level it reaches. */
    public void addExp(String phone, boolean egg, int exp) {
        synchronized (this) {
            User user = userByPhone(phone) == null ? newUser(phone) : userByPhone(phone);
            Points p = points(user);
            if (egg) {
                p.eggExp += exp;
                user.eggLevel = levelOf(levels.egg, p.eggExp);
            } else {
                p.accountExp += exp;
                user.level = levelOf(levels.account, p.accountExp);
            }
        }
    }

    /** The highest level whose exp is reached; 0 below the first. */
    static int levelOf(List<LevelReward> table, int exp) {
        int level = 0;
        for (LevelReward r : table) {
            if (exp >= r.needExp && r.level > level) {
                level = r.level;
            }
        }
        return level;
    }

    /** Whether the user of PHONE took the reward of LEVEL of the account (egg false) or egg level (for tests). */
    public boolean levelRewardTaken(String phone, boolean egg, int level) {
        synchronized (this) {
            User user = userByPhone(phone);
            return user != null && (egg ? points(user).eggRewardsTaken : points(user).accountRewardsTaken).contains(level);
        }
    }

    /** The ppIds the user of PHONE exchanged (for tests). */
    public List<Long> exchangedBy(String phone) {
        synchronized (this) {
            User user = userByPhone(phone);
            return user == null ? List.of() : new ArrayList<>(points(user).exchanged);
        }
    }

    /** The product ids the user of PHONE favourited (for tests). */
    public List<Integer> favoritesOf(String phone) {
        synchronized (this) {
            User user = userByPhone(phone);
            return user == null ? List.of() : new ArrayList<>(user.favorites);
        }
    }

    /** Favourites the product for the user of PHONE, a new user when the phone has none yet (for tests). */
    public void favorite(String phone, int productId) {
        synchronized (this) {
            User user = userByPhone(phone);
            (user == null ? newUser(phone) : user).favorites.add(productId);
        }
    }

    PointsProduct pointsProduct(long ppId) {
        for (PointsProduct p : pointsProducts) {
            if (p.ppId == ppId) {
                return p;
            }
        }
        return null;
    }

    Product productOfSku(long skuId) {
        for (Product p : products) {
            for (Sku s : p.items) {
                if (s.itemId == skuId) {
                    return p;
                }
            }
        }
        return null;
    }

    long newBpId() {
        return nextBpId++;
    }

    long newDeliveryPrepareId() {
        return nextDeliveryPrepareId++;
    }

    long newShipmentId() {
        return nextShipmentId++;
    }

    long newMergeId() {
        return nextMergeId++;
    }

    // ---- addresses (account/address/*) ----

    /** A region of the picker's tree (the app's assets/city.json): province, city, district, street. */
    static final class Region {
        String code;
        String name;
        List<Region> children;
    }

    static final class Address {
        int id;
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
        public String pickUpCode;
        long createdAt;
        long expiredAt;
        /** Items that have moved into the backpack (paid). */
        public boolean inBackpack;
        Long productCouponId;
        Long deliveryCouponId;
        /** The transfers that brought the order to its user and took it away, and when. */
        String sourceFuturesTradeNo;
        String targetFuturesTradeNo;
        Long futuresTimeIn;
        Long futuresTimeOut;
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
    final Map<Long, List<UserCoupon>> userCoupons = new HashMap<>();
    final Map<Long, Prepared> prepared = new HashMap<>();
    final Map<Long, Order> orders = new java.util.LinkedHashMap<>();
    final Map<String, PayTrade> payTrades = new HashMap<>();
    private long nextPrepareId = 900001;
    private long nextOrderId = 70001;

    /** Sets a user's balance; for test setup. */
    public synchronized void setBalance(long userId, String amount) {
        users.get(userId).balance = new BigDecimal(amount);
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

    final List<Region> regions;
    private int nextAddressId = 1;

    int newAddressId() {
        return nextAddressId++;
    }

    /** The names from the province down to the region of code, or null when no region has that code. */
    List<String> regionPath(String code) {
        return regionPath(regions, code);
    }

    private static List<String> regionPath(List<Region> level, String code) {
        if (level == null) {
            return null;
        }
        for (Region r : level) {
            if (r.code.equals(code)) {
                List<String> path = new ArrayList<>();
                path.add(r.name);
                return path;
            }
            List<String> below = regionPath(r.children, code);
            if (below != null) {
                below.add(0, r.name);
                return below;
            }
        }
        return null;
    }

    /** The user's address of id, or the default one (else the first) when id is null; null when none. */
    Address address(long userId, Integer id) {
        List<Address> list = users.get(userId).addresses;
        for (Address a : list) {
            if (id == null ? a.defaultAddress : a.id == id) {
                return a;
            }
        }
        return id == null && !list.isEmpty() ? list.get(0) : null;
    }

    // ---- wallet (wallet/*) ----

    /** One change of a balance: what it was for, when, by how much, and the balance after it. */
    static final class WalletRecord {
        String name;
        long created;
        BigDecimal changeAmount;
        BigDecimal balance;
    }

    static final class TopupAmount {
        int id;
        int amount;
    }

    /** The top-up offer: fixed amounts for the balance and for egg coins, a custom amount in a range, the payments. */
    static final class Topup {
        boolean customAmount;
        int customMin;
        int customMax;
        String note;
        List<TopupAmount> balance;
        List<TopupAmount> egg;
        List<String> payments;
    }

    /** A prepared top-up, waiting for its payment (Alipay and WeChat answer unpaid here). */
    static final class TopupTrade {
        String payTradeNo;
        long userId;
        boolean egg;
        BigDecimal amount;
        String paymentId;
        boolean paid;
        long createdAt;
    }

    final Topup topup;
    /** payTradeNo -> top-up */
    final Map<String, TopupTrade> topups = new LinkedHashMap<>();

    /**
     * Changes the user's balance (egg: egg coins) by change and records it under name; refused, with nothing
     * changed, when the balance would go below zero. Paying by balance or egg coins takes from here.
     */
    WalletRecord changeBalance(User user, boolean egg, BigDecimal change, String name) {
        BigDecimal after = (egg ? user.eggBalance : user.balance).add(change);
        if (after.signum() < 0) {
            throw Call.fail(egg ? "蛋币不足" : "余额不足");
        }
        if (egg) {
            user.eggBalance = after;
        } else {
            user.balance = after;
        }
        WalletRecord record = new WalletRecord();
        record.name = name;
        record.created = System.currentTimeMillis();
        record.changeAmount = change;
        record.balance = after;
        (egg ? user.eggRecords : user.balanceRecords).add(record);
        return record;
    }

    // ---- addresses and wallet, as tests set and read them (by the user's phone, "+86..." as logged in) ----

    /** The user's addresses as "contact phone province city district street detail [default]", in list order. */
    public List<String> addressesOf(String phone) {
        synchronized (this) {
            List<String> list = new ArrayList<>();
            User user = userByPhone(phone);
            if (user != null) {
                for (Address a : user.addresses) {
                    list.add(String.join(" ", a.contact, a.phone, a.province, a.city, a.district,
                            String.valueOf(a.street), a.detailAddress) + (a.defaultAddress ? " [default]" : ""));
                }
            }
            return list;
        }
    }

    /** The user's balance (egg: egg coins) as the app shows money. */
    public String balanceOf(String phone, boolean egg) {
        synchronized (this) {
            User user = userByPhone(phone);
            return Call.money(egg ? user.eggBalance : user.balance);
        }
    }

    /** Changes the user's balance (egg: egg coins) by amount, recorded under name, as a paying area would. */
    public void changeBalance(String phone, boolean egg, String amount, String name) {
        synchronized (this) {
            changeBalance(userByPhone(phone), egg, new BigDecimal(amount), name);
        }
    }

    /** The user's prepared top-ups as "balance|egg amount paymentId paid|unpaid", oldest first. */
    public List<String> topupsOf(String phone) {
        synchronized (this) {
            List<String> list = new ArrayList<>();
            User user = userByPhone(phone);
            for (TopupTrade t : topups.values()) {
                if (user != null && t.userId == user.id) {
                    list.add((t.egg ? "egg " : "balance ") + Call.money(t.amount) + " " + t.paymentId
                            + (t.paid ? " paid" : " unpaid"));
                }
            }
            return list;
        }
    }

    /** Adds an address for the user as account/address/add would (regionCode from the region tree). */
    public void addAddress(String phone, String contact, String contactPhone, String regionCode, String detail,
            boolean isDefault) {
        synchronized (this) {
            User user = userByPhone(phone);
            List<String> path = regionPath(regionCode);
            Address a = new Address();
            a.id = newAddressId();
            a.contact = contact;
            a.phone = contactPhone;
            a.province = path.get(0);
            a.city = path.get(1);
            a.district = path.get(2);
            a.street = path.size() > 3 ? path.get(3) : null;
            a.detailAddress = detail;
            a.regionCode = Long.parseLong(regionCode);
            a.defaultAddress = isDefault;
            if (isDefault) {
                user.addresses.forEach(other -> other.defaultAddress = false);
            }
            user.addresses.add(a);
        }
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
    // ---- egg checkout (egg/order/*) ----

    /** A priced egg checkout (egg/order/preview) waiting to be bought. */
    static final class EggPrepared {
        long prepareId;
        long userId;
        long itemId;
        Address address;
        Long couponId;
        BigDecimal price;
        BigDecimal reduce = BigDecimal.ZERO;
        BigDecimal amount;
    }

    /** An egg order: result 0 unpaid, 1 paid, 2 failed (unpaid past its time). */
    static final class EggOrder {
        long id;
        long userId;
        long itemId;
        Address address;
        Long couponId;
        BigDecimal amount;
        String paymentId;
        String payTradeNo;
        int result;
        long createdAt;
        long expiredAt;
    }

    /** The egg coupons every user holds once (seed key eggCoupons). */
    final List<Coupon> eggCoupons;
    final Map<Long, List<UserCoupon>> userEggCoupons = new HashMap<>();
    final Map<Long, EggPrepared> eggPrepared = new HashMap<>();
    /** payTradeNo -> egg order */
    final Map<String, EggOrder> eggOrders = new LinkedHashMap<>();

    /** The user's egg coupons; a user gets each seed egg coupon once, valid for its days from then. */
    List<UserCoupon> eggCouponsOf(long userId) {
        return userEggCoupons.computeIfAbsent(userId, k -> {
            List<UserCoupon> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Coupon c : eggCoupons) {
                UserCoupon uc = new UserCoupon();
                uc.coupon = c;
                uc.startTime = now;
                uc.endTime = now + c.validDays * 86_400_000L;
                list.add(uc);
            }
            return list;
        });
    }

    /** The user's egg orders as "itemId amount paymentId paid|unpaid|failed", oldest first; for tests. */
    public List<String> eggOrdersOf(String phone) {
        synchronized (this) {
            List<String> list = new ArrayList<>();
            User user = userByPhone(phone);
            for (EggOrder o : eggOrders.values()) {
                if (user != null && o.userId == user.id) {
                    list.add(o.itemId + " " + Call.money(o.amount) + " " + o.paymentId + " "
                            + (o.result == 1 ? "paid" : o.result == 2 ? "failed" : "unpaid"));
                }
            }
            return list;
        }
    }

    // ---- transfer market: listings of paid pre-sale orders, transfer orders, favourites ----

    /** The seed's "transfer": the fee and price rules of the market. */
    static final class TransferRules {
        /** The lowest service fee of a sale (TradeConfigBean.futuresMinPrice: the publish page's fee floor). */
        String futuresMinPrice;
        /** The lowest price a listing may ask. */
        String minPrice;
        /** The share of the price the market keeps, e.g. "0.05". */
        String serviceRate;
        /** The highest price as a multiple of what the order costs in all (its total price). */
        String maxPriceRate;
        String serviceFeeRule;
        /** How long a transfer order may stay unpaid. */
        long payMinutes;
    }

    /** A listing: futuresStatus 0 on sale, 1 sold, 2 taken down (disableType 0 by the seller). */
    static final class Listing {
        long id;
        long sellerId;
        /** The paid pre-sale mall order on sale; it moves to the buyer when the transfer is paid. */
        Order order;
        BigDecimal price;
        BigDecimal serviceRate;
        int futuresStatus;
        int disableType;
        long createdAt;
        long closedAt;
        final Set<Long> favoritedBy = new LinkedHashSet<>();
    }

    /** A buyer's order on a listing: orderStatus 0 awaiting payment, 1 paid, 2 closed. */
    static final class TransferOrder {
        long id;
        Listing listing;
        long buyerId;
        String tradeNo;
        String paymentId;
        /** The payment last started for it. */
        String payTradeNo;
        BigDecimal price;
        int orderStatus;
        long createdAt;
        long expiredAt;
        long paidAt;
        long closedAt;
        String closeReason;
    }

    /** A buyer's prepared purchase (futures/order/prepare), used once by futures/order/create. */
    static final class TransferPrepare {
        long id;
        long buyerId;
        Listing listing;
        BigDecimal totalPrice;
    }

    final TransferRules transferRules;
    final List<Listing> listings = new ArrayList<>();
    final List<TransferOrder> transferOrders = new ArrayList<>();
    final Map<Long, TransferPrepare> transferPrepares = new HashMap<>();
    private long nextTransferId = 70001;

    long nextTransferId() {
        return nextTransferId++;
    }

    /**
     * Test and run setup: the pre-sale mall order a user has bought and paid the deposit of by balance, as
     * mall/product/buy does (product PRODUCTID, its first SKU with a pre-sale price, quantity 1). Returns its id.
     */
    public long paidPresaleOrder(String phone, int productId) {
        synchronized (this) {
            User user = user(phone);
            Product product = product(productId);
            if (user == null || product == null || product.saleMode == 0) {
                throw new IllegalArgumentException("no such user or pre-sale product");
            }
            Sku sku = product.items.stream().filter(s -> s.presalePrice != null && !s.presalePrice.isEmpty())
                    .findFirst().orElseThrow();
            PresalePrice presale = sku.presalePrice.get(0);
            Order o = new Order();
            o.id = newOrderId();
            o.userId = user.id;
            o.tradeNo = "M" + o.id;
            o.productId = product.id;
            o.productName = product.name;
            o.itemId = sku.itemId;
            o.specification = sku.specification;
            o.pictureUrl = sku.pictures == null || sku.pictures.isEmpty() ? product.primaryImageUrl : sku.pictures.get(0);
            o.saleMode = product.saleMode;
            o.priceId = presale.priceId;
            o.preSaleId = presale.id;
            o.quantity = 1;
            o.unitHead = new BigDecimal(presale.head);
            o.unitPrice = presale.total == null ? null : new BigDecimal(presale.total);
            o.firstNeed = o.unitHead;
            o.firstPaid = o.unitHead;
            o.createdAt = System.currentTimeMillis();
            o.firstPaidTime = o.createdAt;
            o.firstPaymentId = "jupay";
            o.inBackpack = true;
            o.status = o.unitPrice == null ? 3 : 2;
            orders.put(o.id, o);
            return o.id;
        }
    }

    /**
     * A paid transfer TRADENO moves the listed order to BUYERID; the seller keeps a closed copy of it in the order
     * list (closeType 9, 转单成功).
     */
    void moveOrder(Order o, long buyerId, String tradeNo, long at) {
        Order kept = new Gson().fromJson(new Gson().toJson(o), Order.class);
        kept.id = newOrderId();
        kept.status = 44;
        kept.closeType = 9;
        kept.inBackpack = false;
        kept.closeReason = "转单成功";
        kept.targetFuturesTradeNo = tradeNo;
        kept.futuresTimeOut = at;
        orders.put(kept.id, kept);
        o.userId = buyerId;
        o.sourceFuturesTradeNo = tradeNo;
        o.futuresTimeIn = at;
        o.futuresTimeOut = null;
        o.targetFuturesTradeNo = null;
    }

    /** Test and run setup: the order's owner lists it on the market at PRICE, as futures/submit does. Returns its id. */
    public long listTransfer(long orderId, String price) {
        synchronized (this) {
            Order order = orders.get(orderId);
            Listing l = new Listing();
            l.id = nextTransferId();
            l.sellerId = order.userId;
            l.order = order;
            l.price = new BigDecimal(price);
            l.serviceRate = new BigDecimal(transferRules.serviceRate);
            l.createdAt = System.currentTimeMillis();
            listings.add(l);
            return l.id;
        }
    }

    /** The user of a phone, made as a first login makes it when it is not there yet. */
    private User user(String phone) {
        return userByPhone(phone) != null ? userByPhone(phone) : newUser(phone);
    }

    /** The phone's user id, for checks from tests (the user is made if new). */
    public long userId(String phone) {
        synchronized (this) {
            return user(phone).id;
        }
    }

    /** The user's account/info/get answer as JSON (what the Mine page loads into the session, #14). */
    public String accountInfoJson(String phone) {
        synchronized (this) {
            return new Gson().toJson(AccountEndpoints.userInfo(this, user(phone)));
        }
    }

    /** Test and run setup: the user has bound a payout (seller Alipay) account, as /bind/payout does. */
    public void bindPayout(String phone) {
        synchronized (this) {
            user(phone).sellerAlipayBind = true;
        }
    }

    /** Test and run setup: the user's wallet balance. */
    public void setBalance(String phone, String balance) {
        synchronized (this) {
            user(phone).balance = new BigDecimal(balance);
        }
    }

    /** Who owns a pre-sale order now (its user's phone), for checks from tests. */
    public String presaleOrderOwner(long orderId) {
        synchronized (this) {
            Order o = orders.get(orderId);
            return o == null ? null : users.get(o.userId).phone;
        }
    }

    /** The user's balance as a plain decimal string, for checks from tests. */
    public String balanceOf(String phone) {
        synchronized (this) {
            return userByPhone(phone).balance.toPlainString();
        }
    }

    /** The futuresStatus of the listings of a pre-sale order, oldest first, for checks from tests. */
    public List<Integer> listingStatuses(long orderId) {
        synchronized (this) {
            List<Integer> statuses = new ArrayList<>();
            for (Listing l : listings) {
                if (l.order.id == orderId) {
                    statuses.add(l.futuresStatus);
                }
            }
            return statuses;
        }
    }

    /** Test setup: the seller takes the listing off sale (as futures/my/sale/disable does). */
    public void takeDown(long listingId) {
        synchronized (this) {
            for (Listing l : listings) {
                if (l.id == listingId) {
                    l.futuresStatus = 2;
                    l.closedAt = System.currentTimeMillis();
                }
            }
        }
    }

    /** The buyer's transfer orders as "orderStatus paymentId payTradeNo", oldest first, for checks from tests. */
    public List<String> transferOrdersOf(String phone) {
        synchronized (this) {
            List<String> list = new ArrayList<>();
            for (TransferOrder t : transferOrders) {
                if (t.buyerId == user(phone).id) {
                    list.add(t.orderStatus + " " + t.paymentId + " " + t.payTradeNo);
                }
            }
            return list;
        }
    }

    /** The ids of the listings the user favourited, for checks from tests. */
    public List<Long> favouritesOf(String phone) {
        synchronized (this) {
            List<Long> list = new ArrayList<>();
            for (Listing l : listings) {
                if (l.favoritedBy.contains(user(phone).id)) {
                    list.add(l.id);
                }
            }
            return list;
        }
    }
}
