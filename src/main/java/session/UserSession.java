package session;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;

import cn.evbevan.cookapp.bean.LoginBean;
import cn.evbevan.cookapp.bean.UserInfoBean;

/**
 * The logged-in user: the login response (uid and token) under "login_response_model" and the
 * cached user info under "user_info", kept in an MMKV store of their own so that logging out
 * (clearing it) leaves the app's settings alone. The screens reach the one instance as
 * getInstance(), instance(), get() and instance, and its store as cache, store and storage.
 * The getters may return null but are left unannotated: the screens use them both ways.
 */
public final class UserSession {
    public static final String KEY_LOGIN = "login_response_model";
    public static final String KEY_USER_INFO = "user_info";

    public static final UserSession instance = new UserSession();

    public final Store cache = new Store("user_session");
    public final Store store = cache;
    public final Store storage = cache;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public static UserSession instance() {
        return instance;
    }

    public static UserSession get() {
        return instance;
    }

    /** The login response; null when nobody is logged in. */
    public LoginBean getLoginBean() {
        return cache.get(KEY_LOGIN, LoginBean.class);
    }

    /** The cached user info; null until it has been loaded after login. */
    public UserInfoBean getUserInfo() {
        return cache.get(KEY_USER_INFO, UserInfoBean.class);
    }

    public void setUserInfo(@Nullable UserInfoBean userInfo) {
        cache.put(KEY_USER_INFO, userInfo);
    }

    public UserInfoBean getUser() {
        return getUserInfo();
    }

    public UserInfoBean getUserInfoBean() {
        return getUserInfo();
    }

    /** Key-value store for session data: beans are kept as JSON. */
    public static final class Store {
        private static final Gson GSON = new Gson();

        private final String id;
        private MMKV kv;

        Store(String id) {
            this.id = id;
        }

        private MMKV kv() {
            if (kv == null) {
                kv = MMKV.mmkvWithID(id);
            }
            return kv;
        }

        /** Saves a value under the key; null removes the key. */
        public void put(String key, @Nullable Object value) {
            if (value == null) {
                kv().removeValueForKey(key);
            } else if (value instanceof String) {
                kv().encode(key, (String) value);
            } else {
                kv().encode(key, GSON.toJson(value));
            }
        }

        public <T> T get(String key, Class<T> type) {
            String json = kv().decodeString(key, null);
            if (json == null) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (JsonParseException e) {
                return null;
            }
        }

        public void clear() {
            kv().clearAll();
        }
    }
}
