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
