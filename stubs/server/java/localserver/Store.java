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

    private static final class Seed {
        Map<String, String> agreement;
        Invite invite;
        List<Category> categories;
        List<Banner> banners;
        List<Notice> announcements;
        List<Product> products;
        List<PointsProduct> pointsProducts;
        List<Theme> themes;
        TransferRules transfer;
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
        // notifications and push (issue 13)
        /** The category switches of notify/settings, all on for a new user. */
        final Map<String, Boolean> noticeSettings = new LinkedHashMap<>(NOTICE_SETTINGS_DEFAULT);
        /** The push device id that notify/token/bind last bound to this user. */
        String pushDeviceId;
        // profile, real name and Alipay binding (issue 14)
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

    // ---- notifications (issue 13) ----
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

    // ---- profile, real name, Alipay binding (issue 14) ----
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
        transferRules = seed.transfer;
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

    // ---- transfer market (#15): listings of paid pre-sale orders, transfer orders, favourites ----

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

    /**
     * A paid pre-sale mall order, the part of it the market reads (#8 keeps the mall's orders; until its store is
     * here, the market's tests make the order with paidPresaleOrder). userId changes when a transfer is paid.
     */
    static final class PresaleOrder {
        long id;
        long userId;
        Product product;
        Sku sku;
        PresalePrice presale;
        int quantity;
        String tradeNo;
        long createdAt;
        long paidAt;
        /** The transfer that brought it to its owner, and the one that took it away. */
        String sourceFuturesTradeNo;
        String targetFuturesTradeNo;
    }

    /** A listing: futuresStatus 0 on sale, 1 sold, 2 taken down (disableType 0 by the seller). */
    static final class Listing {
        long id;
        long sellerId;
        PresaleOrder order;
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
    final List<PresaleOrder> presaleOrders = new ArrayList<>();
    final List<Listing> listings = new ArrayList<>();
    final List<TransferOrder> transferOrders = new ArrayList<>();
    final Map<Long, TransferPrepare> transferPrepares = new HashMap<>();
    private long nextTransferId = 70001;

    long nextTransferId() {
        return nextTransferId++;
    }

    /**
     * Test and run setup: the pre-sale order a user has bought and paid the deposit of (product PRODUCTID, its first
     * SKU with a pre-sale price, quantity 1). Returns the order's id.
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
            PresaleOrder order = new PresaleOrder();
            order.id = nextTransferId();
            order.userId = user.id;
            order.product = product;
            order.sku = sku;
            order.presale = sku.presalePrice.get(0);
            order.quantity = 1;
            order.tradeNo = "M" + order.id;
            order.createdAt = System.currentTimeMillis();
            order.paidAt = order.createdAt;
            presaleOrders.add(order);
            return order.id;
        }
    }

    /** Test and run setup: the order's owner lists it on the market at PRICE, as futures/submit does. Returns its id. */
    public long listTransfer(long orderId, String price) {
        synchronized (this) {
            PresaleOrder order = presaleOrders.stream().filter(o -> o.id == orderId).findFirst().orElseThrow();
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
            for (PresaleOrder o : presaleOrders) {
                if (o.id == orderId) {
                    return users.get(o.userId).phone;
                }
            }
            return null;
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
}
