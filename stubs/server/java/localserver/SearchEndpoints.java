/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * mall/product/search*: the hot keywords and the product search (matched, then paged, from the store).
 */
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    /** mall/product/search/recommend -> List<String>: the hot keywords of the seed. */
    static Object recommend(Call call) {
        return call.store.hotWords;
    }

    /**
     * mall/product/search {page, pageSize, keyword} -> ModelPreviewBean: the products whose name or a SKU's
     * specification holds the keyword (ignoring case; a blank keyword holds in every product), in the store's order.
     */
    static Object search(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        String keyword = call.string("keyword");
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);

        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : call.store.products) {
            if (!p.disable && matches(p, needle)) {
                found.add(p);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        for (Store.Product p : found.subList(from, to)) {
            data.add(MallEndpoints.preview(call, p));
        }
        return Call.obj("data", data, "total", found.size(), "version", System.currentTimeMillis());
    }

    private static boolean matches(Store.Product p, String needle) {
        if (p.name.toLowerCase(Locale.ROOT).contains(needle)) {
            return true;
        }
        for (Store.Sku s : p.items) {
            if (s.specification != null && s.specification.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }
}
