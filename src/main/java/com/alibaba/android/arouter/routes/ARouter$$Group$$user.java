/*
 * Registers the thirteen routes of the "user" group, each an activity with priority -1 and extra
 * Integer.MIN_VALUE. The router loads this whole table at once the first time any "/user/..." path
 * is requested, so one call adds all thirteen entries. Nine routes declare no typed parameters;
 * the other four declare the maps shown, which the router uses to convert matching URI query
 * values before starting the activity.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.AddressActivity;
import cn.evbevan.cookapp.activity.BagActivity;
import cn.evbevan.cookapp.activity.CouponsActivity;
import cn.evbevan.cookapp.activity.FeedbackActivity;
import cn.evbevan.cookapp.activity.NotificationActivity;
import cn.evbevan.cookapp.activity.OrderActivity;
import cn.evbevan.cookapp.activity.SearchActivity;
import cn.evbevan.cookapp.activity.SettingActivity;
import cn.evbevan.cookapp.activity.SignInActivity;
import cn.evbevan.cookapp.activity.UserCollectionActivity;
import cn.evbevan.cookapp.activity.UserIdentityActivity;
import cn.evbevan.cookapp.activity.VipActivity;
import cn.evbevan.cookapp.activity.WalletActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "fromMine" shares type code 0 with "edit" on the address-entry route.
    atlas.put("/user/address", RouteMeta.build(RouteType.ACTIVITY, AddressActivity.class, "/user/address", "user", new HashMap<String, Integer>() {{put("fromMine", 0); }}, -1, -2147483648));
    atlas.put("/user/bag", RouteMeta.build(RouteType.ACTIVITY, BagActivity.class, "/user/bag", "user", null, -1, -2147483648));
    atlas.put("/user/collection", RouteMeta.build(RouteType.ACTIVITY, UserCollectionActivity.class, "/user/collection", "user", null, -1, -2147483648));
    atlas.put("/user/coupons", RouteMeta.build(RouteType.ACTIVITY, CouponsActivity.class, "/user/coupons", "user", null, -1, -2147483648));
    atlas.put("/user/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/user/feedback", "user", null, -1, -2147483648));
    atlas.put("/user/identity", RouteMeta.build(RouteType.ACTIVITY, UserIdentityActivity.class, "/user/identity", "user", null, -1, -2147483648));
    // Path "/user/notification" is separate from the "notification" group paths; each group loads
    // its own table.
    atlas.put("/user/notification", RouteMeta.build(RouteType.ACTIVITY, NotificationActivity.class, "/user/notification", "user", null, -1, -2147483648));
    // The order route is the only user route with several parameters: "data" and "data2" share
    // code 10, and "priceId" has code 4.
    atlas.put("/user/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/user/order", "user", new HashMap<String, Integer>() {{put("data", 10); put("data2", 10); put("priceId", 4); }}, -1, -2147483648));
    // "/user/search" targets SearchActivity, distinct from "/search/result" in the search group.
    atlas.put("/user/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/user/search", "user", null, -1, -2147483648));
    atlas.put("/user/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/user/setting", "user", null, -1, -2147483648));
    atlas.put("/user/sign", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/user/sign", "user", null, -1, -2147483648));
    // "type" here and "position" below both use code 3, so their query values get the same
    // conversion.
    atlas.put("/user/vip", RouteMeta.build(RouteType.ACTIVITY, VipActivity.class, "/user/vip", "user", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/user/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/user/wallet", "user", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
  }
}
