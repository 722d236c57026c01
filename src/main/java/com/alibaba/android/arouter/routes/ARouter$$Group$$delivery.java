/*
 * Registers the delivery detail and order routes, each declaring one "data" parameter whose type
 * code drives conversion of a matching URI query value.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity;
import cn.evbevan.cookapp.activity.OrderDeliveryActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$delivery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two routes give "data" different type codes (4 here, 10 below), so the same name is read
    // differently for each destination.
    atlas.put("/delivery/detail", RouteMeta.build(RouteType.ACTIVITY, DeliveryOrderDetailActivity.class, "/delivery/detail", "delivery", new HashMap<String, Integer>() {{put("data", 4); }}, -1, -2147483648));
    atlas.put("/delivery/order", RouteMeta.build(RouteType.ACTIVITY, OrderDeliveryActivity.class, "/delivery/order", "delivery", new HashMap<String, Integer>() {{put("data", 10); }}, -1, -2147483648));
  }
}
