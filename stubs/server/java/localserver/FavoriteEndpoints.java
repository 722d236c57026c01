/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * mall/user/favorite/*: the user's favourite products, newest first and paged, and favouriting or
 * un-favouriting one.
 */
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class FavoriteEndpoints {

    private FavoriteEndpoints() {
    }

    /** mall/user/favorite/list {page, pageSize} -> ModelPreviewBean of the favourites, the last favourited first. */
    static Object list(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        List<Store.Product> found = new ArrayList<>();
        for (int id : call.user.favorites) {
            Store.Product p = call.store.product(id);
            if (p != null) {
                found.add(p);
            }
        }
        Collections.reverse(found);
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        for (Store.Product p : found.subList(from, to)) {
            data.add(MallEndpoints.preview(call, p));
        }
        return Call.obj("data", data, "total", found.size(), "version", System.currentTimeMillis());
    }

    /** mall/user/favorite/remove {productId, cancel}: cancel true takes the product out of the favourites, false puts it in. */
    static Object toggle(Call call) {
        int id = (int) call.requireLong("商品不存在", "productId");
        if (call.store.product(id) == null) {
            throw Call.fail("商品不存在");
        }
        if (Boolean.TRUE.equals(call.optBoolean("cancel"))) {
            call.user.favorites.remove(id);
        } else {
            call.user.favorites.add(id);
        }
        return null;
    }
}
