/*
 * Registers the wallet detail and recharge routes, both declaring a "position" parameter with type
 * code 3, like "/user/wallet".
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.RechargeActivity;
import cn.evbevan.cookapp.activity.WalletDetailActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$wallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each route gets its own anonymous HashMap with equal contents, so changing one route's
    // parameters does not affect the other.
    atlas.put("/wallet/detail", RouteMeta.build(RouteType.ACTIVITY, WalletDetailActivity.class, "/wallet/detail", "wallet", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
    atlas.put("/wallet/recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/wallet/recharge", "wallet", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
  }
}
