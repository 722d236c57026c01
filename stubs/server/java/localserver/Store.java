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
        AppVersion appVersion;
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
    final AppVersion appVersion;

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
        appVersion = seed.appVersion;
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

    /** The id of the phone's user, or null when the phone has none (never logged in, or deleted). */
    public synchronized Long userIdOf(String phone) {
        return userIdByPhone.get(phone);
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
}
