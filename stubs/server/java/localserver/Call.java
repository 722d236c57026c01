/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * One API call as a handler sees it: the JSON body (read leniently: numbers sent as strings are
 * numbers, a missing key is null), the store, the server's origin and the logged-in user.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {

    /** A refused call: answered with this state and msg, no data. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final String state;

        Failure(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    final String path;
    final JsonObject body;
    final Store store;
    /** http://127.0.0.1:port */
    final String origin;
    /** The session's user; null when not logged in (never null on LOGIN routes). */
    final Store.User user;
    /** The jule-token header as sent. */
    final String token;
    /** The jule-devicenum header, or null. */
    final String deviceNum;

    Call(String path, JsonObject body, Store store, String origin, Store.User user, String token, String deviceNum) {
        this.path = path;
        this.body = body;
        this.store = store;
        this.origin = origin;
        this.user = user;
        this.token = token;
        this.deviceNum = deviceNum;
    }

    static Failure fail(String msg) {
        return new Failure(LocalServer.STATE_FAIL, msg);
    }

    private JsonPrimitive primitive(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    /** The first of the keys that is present, as a String; null if none. */
    String string(String... keys) {
        for (String key : keys) {
            JsonPrimitive p = primitive(key);
            if (p != null) {
                return p.getAsString();
            }
        }
        return null;
    }

    /** The first of the keys that holds a number (or a numeric string); null if none. */
    Long optLong(String... keys) {
        for (String key : keys) {
            JsonPrimitive p = primitive(key);
            if (p == null) {
                continue;
            }
            try {
                return p.isNumber() ? p.getAsLong() : new BigDecimal(p.getAsString().trim()).longValueExact();
            } catch (NumberFormatException | ArithmeticException e) {
                throw fail("参数错误: " + key);
            }
        }
        return null;
    }

    long requireLong(String msg, String... keys) {
        Long value = optLong(keys);
        if (value == null) {
            throw fail(msg);
        }
        return value;
    }

    int intOr(String key, int fallback) {
        Long value = optLong(key);
        return value == null ? fallback : (int) (long) value;
    }

    Boolean optBoolean(String key) {
        JsonPrimitive p = primitive(key);
        if (p == null) {
            return null;
        }
        return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString());
    }

    String requireString(String key, String msg) {
        String value = string(key);
        if (value == null || value.trim().isEmpty()) {
            throw fail(msg);
        }
        return value.trim();
    }

    /** A JSON object from key, value pairs, in that order (null values are left out by Gson). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Money as the app reads it: a decimal string with two places. */
    static String money(BigDecimal amount) {
        return amount == null ? null : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
