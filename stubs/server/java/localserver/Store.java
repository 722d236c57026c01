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
    }

    // ---- seed shapes: sign-in and levels (issue 12) ----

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

    private static final class Seed {
        Map<String, String> agreement;
        Invite invite;
        List<Category> categories;
        List<Banner> banners;
        List<Notice> announcements;
        List<Product> products;
        List<PointsProduct> pointsProducts;
        List<Theme> themes;
        SignIn signIn;
        Levels levels;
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
    final SignIn signIn;
    final Levels levels;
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
        signIn = seed.signIn;
        levels = seed.levels;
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

    // ---- points, sign-in and level rewards (issue 12; favourites are User.favorites) ----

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
}
