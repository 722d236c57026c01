/*
 * Registers the trend order and detail routes, each declaring one parameter with type code 4 under
 * a different name.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.TrendOrderActivity;
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$trend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is "orderId" rather than "data", so a URI for this route must use that exact query
    // name to be converted.
    atlas.put("/trend/detail", RouteMeta.build(RouteType.ACTIVITY, TrendOrderDetailActivity.class, "/trend/detail", "trend", new HashMap<String, Integer>() {{put("orderId", 4); }}, -1, -2147483648));
    atlas.put("/trend/order", RouteMeta.build(RouteType.ACTIVITY, TrendOrderActivity.class, "/trend/order", "trend", new HashMap<String, Integer>() {{put("data", 4); }}, -1, -2147483648));
  }
}
