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
        List<Region> regions;
        Topup topup;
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
        // addresses (account/address/*)
        final List<Address> addresses = new ArrayList<>();
        // wallet (wallet/*): the records of balance and of egg coins, oldest first
        final List<WalletRecord> balanceRecords = new ArrayList<>();
        final List<WalletRecord> eggRecords = new ArrayList<>();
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
        regions = seed.regions;
        topup = seed.topup;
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
}
