/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * account/address/*: the user's shipping addresses. The region names come from the region code the
 * picker chose (the same tree as the app's assets/city.json); one address at most is the default.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class AddressEndpoints {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private AddressEndpoints() {
    }

    /** account/address/list -> List<AddressItem>, the default first. */
    static Object list(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Address a : call.user.addresses) {
            if (a.defaultAddress) {
                list.add(item(a));
            }
        }
        for (Store.Address a : call.user.addresses) {
            if (!a.defaultAddress) {
                list.add(item(a));
            }
        }
        return list;
    }

    /** account/address/add {contact, phone, detailAddress, regionCode, defaultAddress} -> the new id. */
    static Object add(Call call) {
        Store.Address a = new Store.Address();
        fill(call, a);
        a.id = call.store.newAddressId();
        call.user.addresses.add(a);
        makeDefault(call.user, a);
        return a.id;
    }

    /** account/address/update {id, contact, phone, detailAddress, regionCode, defaultAddress} -> the id. */
    static Object update(Call call) {
        Store.Address a = own(call, call.requireLong("地址不存在", "id", "addressId"));
        Store.Address changed = new Store.Address();
        fill(call, changed);
        a.contact = changed.contact;
        a.phone = changed.phone;
        a.province = changed.province;
        a.city = changed.city;
        a.district = changed.district;
        a.street = changed.street;
        a.detailAddress = changed.detailAddress;
        a.regionCode = changed.regionCode;
        a.defaultAddress = changed.defaultAddress;
        makeDefault(call.user, a);
        return a.id;
    }

    /** account/address/delete {addressId} -> the id. */
    static Object delete(Call call) {
        Store.Address a = own(call, call.requireLong("地址不存在", "addressId"));
        call.user.addresses.remove(a);
        return a.id;
    }

    /** account/address/default/set {addressId} -> the id; the others stop being the default. */
    static Object setDefault(Call call) {
        Store.Address a = own(call, call.requireLong("地址不存在", "addressId"));
        a.defaultAddress = true;
        makeDefault(call.user, a);
        return a.id;
    }

    /** The user's address of that id; refused when the user has none. */
    static Store.Address own(Call call, long id) {
        for (Store.Address a : call.user.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        throw Call.fail("地址不存在");
    }

    private static void fill(Call call, Store.Address a) {
        a.contact = call.requireString("contact", "请填写收货人");
        a.phone = call.requireString("phone", "请填写手机号").replace(" ", "");
        if (!PHONE.matcher(a.phone).matches()) {
            throw Call.fail("手机号格式错误");
        }
        String code = call.requireString("regionCode", "请选择所在地区");
        List<String> path = call.store.regionPath(code);
        if (path == null || path.size() < 3) {
            throw Call.fail("所在地区错误");
        }
        a.province = path.get(0);
        a.city = path.get(1);
        a.district = path.get(2);
        a.street = path.size() > 3 ? path.get(3) : null;
        a.regionCode = Long.parseLong(code);
        a.detailAddress = call.requireString("detailAddress", "请填写详细地址");
        a.defaultAddress = Boolean.TRUE.equals(call.optBoolean("defaultAddress"));
    }

    private static void makeDefault(Store.User user, Store.Address a) {
        if (a.defaultAddress) {
            for (Store.Address other : user.addresses) {
                other.defaultAddress = other == a;
            }
        }
    }

    /** An address as AddressItem (and as the Address of orders). */
    static Map<String, Object> item(Store.Address a) {
        return Call.obj(
                "id", a.id,
                "contact", a.contact,
                "phone", a.phone,
                "province", a.province,
                "city", a.city,
                "district", a.district,
                "street", a.street,
                "detailAddress", a.detailAddress,
                "regionCode", a.regionCode,
                "defaultAddress", a.defaultAddress);
    }
}
