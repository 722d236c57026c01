/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * mall/product/*: the categories, the product list (filtered, sorted and paged from the store)
 * and one product with its SKUs.
 */
package localserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MallEndpoints {

    /** How many products a detail page recommends. */
    static final int RECOMMEND_COUNT = 4;

    private MallEndpoints() {
    }

    /** mall/product/type/list -> List<ModelCategoryBean>; type -1 is every category. */
    static Object typeList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Category c : call.store.categories) {
            list.add(Call.obj("type", c.type, "name", c.name));
        }
        return list;
    }

    /**
     * mall/product/list {page, pageSize, type, sortType} -> ModelPreviewBean.
     * sortType: 0 default order, 1 sales, 2 price rising, 3 price falling, 4 newest,
     * 8 spot only, 9 pre-sale only (both in default order). type -1 = every category.
     */
    static Object productList(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 15)));
        int type = call.intOr("type", -1);
        int sortType = call.intOr("sortType", 0);

        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : call.store.products) {
            if (p.disable || (type != -1 && p.type != type)) {
                continue;
            }
            if ((sortType == 8 && p.saleMode != 0) || (sortType == 9 && p.saleMode == 0)) {
                continue;
            }
            found.add(p);
        }
        Comparator<Store.Product> byPrice = Comparator.comparing(MallEndpoints::lowestPrice);
        switch (sortType) {
            case 1 -> found.sort(Comparator.comparingInt((Store.Product p) -> p.sales).reversed());
            case 2 -> found.sort(byPrice);
            case 3 -> found.sort(byPrice.reversed());
            case 4 -> found.sort(Comparator.comparingLong((Store.Product p) -> p.createdAt).reversed());
            default -> {
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        for (Store.Product p : found.subList(from, to)) {
            data.add(preview(call, p));
        }
        return Call.obj("data", data, "total", found.size(), "version", System.currentTimeMillis());
    }

    /** mall/product/get {productId} -> ModelPreviewData with items (SKUs), recommend and share. */
    static Object productGet(Call call) {
        long id = call.requireLong("商品不存在", "productId", "id");
        Store.Product product = call.store.product(id);
        if (product == null) {
            throw Call.fail("商品不存在");
        }
        Map<String, Object> view = preview(call, product);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Store.Sku s : product.items) {
            List<Map<String, Object>> presale = null;
            if (s.presalePrice != null) {
                presale = new ArrayList<>();
                for (Store.PresalePrice pp : s.presalePrice) {
                    presale.add(Call.obj("id", pp.id, "head", pp.head, "total", pp.total, "priceId", pp.priceId));
                }
            }
            items.add(Call.obj(
                    "frontPrice", s.frontPrice,
                    "itemId", s.itemId,
                    "pictures", s.pictures,
                    "price", s.price,
                    "purchaseLimit", s.purchaseLimit,
                    "rewardEggQuantity", s.rewardEggQuantity,
                    "saleMode", product.saleMode,
                    "soldOut", s.stock <= 0,
                    "specification", s.specification,
                    "presalePrice", presale));
        }
        view.put("items", items);

        List<Map<String, Object>> recommend = new ArrayList<>();
        for (Store.Product p : call.store.products) {
            if (recommend.size() < RECOMMEND_COUNT && p.id != product.id && p.type == product.type && !p.disable) {
                recommend.add(preview(call, p));
            }
        }
        for (Store.Product p : call.store.products) {
            if (recommend.size() < RECOMMEND_COUNT && p.id != product.id && p.type != product.type && !p.disable) {
                recommend.add(preview(call, p));
            }
        }
        view.put("recommend", recommend);
        view.put("share", Call.obj(
                "url", call.origin + "/share/product/" + product.id,
                "title", product.name,
                "content", product.name + " ¥" + view.get("price"),
                "image", product.primaryImageUrl));
        return view;
    }

    /** A product as ModelPreviewData without items, recommend and share (a list row). */
    static Map<String, Object> preview(Call call, Store.Product p) {
        BigDecimal eggMin = null;
        BigDecimal eggMax = null;
        for (Store.Sku s : p.items) {
            if (s.rewardEggQuantity != null) {
                BigDecimal egg = new BigDecimal(s.rewardEggQuantity);
                eggMin = eggMin == null || egg.compareTo(eggMin) < 0 ? egg : eggMin;
                eggMax = eggMax == null || egg.compareTo(eggMax) > 0 ? egg : eggMax;
            }
        }
        return Call.obj(
                "id", p.id,
                "name", p.name,
                "price", Call.money(lowestPrice(p)),
                "primaryImageUrl", p.primaryImageUrl,
                "rewardEggQuantityMax", eggMax == null ? null : eggMax.toPlainString(),
                "rewardEggQuantityMin", eggMin == null ? null : eggMin.toPlainString(),
                "saleMode", p.saleMode,
                "soldOut", p.items.stream().allMatch(s -> s.stock <= 0),
                "disable", p.disable,
                "favorite", call.user != null && call.user.favorites.contains(p.id),
                "fixedImages", p.fixedImages);
    }

    /** The product's price: the lowest price among its SKUs. */
    static BigDecimal lowestPrice(Store.Product p) {
        BigDecimal lowest = null;
        for (Store.Sku s : p.items) {
            BigDecimal price = new BigDecimal(s.price);
            lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
        }
        return lowest == null ? BigDecimal.ZERO : lowest;
    }
}
