/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * notify/*: announcements and notifications, paged by the cursor "version" (the id of the last
 * item given; the next page holds older ones), and the unread counts per type.
 */
package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NotifyEndpoints {

    /** Notification types: 0 announcement, 1 prize, 2 delivery, 3 top-up due, 4 new product, 5 price opened. */
    static final int TYPE_COUNT = 6;

    private NotifyEndpoints() {
    }

    /** notify/unread/count -> List<NotificationUnReadBean{type, unreadCount}>; none when logged out. */
    static Object unreadCount(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (call.user == null) {
            return list;
        }
        int[] counts = new int[TYPE_COUNT];
        for (Store.Notice n : call.store.notices) {
            if (visible(n, call.user) && !call.user.doneNotices.contains(n.id) && n.type >= 0 && n.type < TYPE_COUNT) {
                counts[n.type]++;
            }
        }
        for (int type = 0; type < TYPE_COUNT; type++) {
            list.add(Call.obj("type", type, "unreadCount", counts[type]));
        }
        return list;
    }

    /** notify/public/list {version, type, pageSize} -> NotificationBean of the announcements for everyone. */
    static Object publicList(Call call) {
        return page(call, false);
    }

    /** notify/list {version, type, pageSize} -> NotificationBean of the announcements and the user's own notices. */
    static Object list(Call call) {
        return page(call, true);
    }

    /** notify/done {id}: the user has read notice id (one visible to them). */
    static Object done(Call call) {
        long id = call.requireLong("参数错误", "id");
        Store.Notice notice = find(call.store, id);
        if (notice == null || !visible(notice, call.user)) {
            throw Call.fail("消息不存在");
        }
        call.user.doneNotices.add(id);
        return null;
    }

    /** notify/announce/get {id} -> NotificationDetailBean of an announcement for everyone. */
    static Object announceGet(Call call) {
        long id = call.requireLong("参数错误", "id");
        Store.Notice n = find(call.store, id);
        if (n == null || n.userId != null) {
            throw Call.fail("公告不存在");
        }
        return Call.obj(
                "createdAt", n.createdAt,
                "content", n.content == null ? "" : n.content,
                "title", n.title == null ? "" : n.title,
                "postImageUrl", n.postImageUrl == null ? "" : n.postImageUrl);
    }

    /** notify/settings/get -> NotificationSettingBean: the user's category switches. */
    static Object settingsGet(Call call) {
        return new java.util.LinkedHashMap<>(call.user.noticeSettings);
    }

    /** notify/settings/update {the whole NotificationSettingBean}: each switch sent replaces the stored one. */
    static Object settingsUpdate(Call call) {
        Map<String, Boolean> next = new java.util.LinkedHashMap<>(call.user.noticeSettings);
        for (String key : next.keySet()) {
            Boolean value = call.optBoolean(key);
            if (value != null) {
                next.put(key, value);
            }
        }
        call.user.noticeSettings.putAll(next);
        return null;
    }

    /** notify/token/bind {deviceId}: the device gets the pushes for everyone, and for the logged-in user. */
    static Object tokenBind(Call call) {
        String deviceId = call.requireString("deviceId", "设备号不能为空");
        call.store.pushDevices.put(deviceId, call.user == null ? null : call.user.id);
        if (call.user != null) {
            call.user.pushDeviceId = deviceId;
        }
        return null;
    }

    private static Store.Notice find(Store store, long id) {
        for (Store.Notice n : store.notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    private static boolean visible(Store.Notice n, Store.User user) {
        return n.userId == null || (user != null && n.userId == user.id);
    }

    /** One page of notices, newest first; own = also the logged-in user's own notices. */
    static Map<String, Object> page(Call call, boolean own) {
        Long version = call.optLong("version");
        int type = call.intOr("type", -1);
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 10)));

        List<Store.Notice> found = new ArrayList<>();
        for (Store.Notice n : call.store.notices) {
            boolean shown = own ? visible(n, call.user) : n.userId == null;
            if (shown && (type == -1 || n.type == type)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingLong((Store.Notice n) -> n.id).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        long last = version == null ? 0 : version;
        for (Store.Notice n : found) {
            if (data.size() < pageSize && (version == null || n.id < version)) {
                data.add(item(n, call.user));
                last = n.id;
            }
        }
        return Call.obj("data", data, "total", found.size(), "version", last);
    }

    /** A notice as NotificationBeanItem. */
    static Map<String, Object> item(Store.Notice n, Store.User user) {
        return Call.obj(
                "content", n.content == null ? "" : n.content,
                "createdAt", n.createdAt,
                "done", user != null && user.doneNotices.contains(n.id),
                "id", n.id,
                "imageUrl", n.imageUrl == null ? "" : n.imageUrl,
                "linkType", n.linkType,
                "link", n.link == null ? "" : n.link,
                "renderType", n.renderType,
                "title", n.title == null ? "" : n.title,
                "type", n.type);
    }
}
