/*
 * Registers four order-related activity routes; each declares exactly one typed parameter, so a
 * URI query for any of them has one named value converted by its type code before the activity
 * starts.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.MyOrderActivity;
import cn.evbevan.cookapp.activity.OrderDetailActivity;
import cn.evbevan.cookapp.activity.OrderExchangeActivity;
import cn.evbevan.cookapp.activity.OrderSearchActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "position" uses type code 3, the same code the exchange route below gives it.
    atlas.put("/order/center", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/order/center", "order", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
    atlas.put("/order/detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/detail", "order", new HashMap<String, Integer>() {{put("data", 4); }}, -1, -2147483648));
    atlas.put("/order/exchange", RouteMeta.build(RouteType.ACTIVITY, OrderExchangeActivity.class, "/order/exchange", "order", new HashMap<String, Integer>() {{put("position", 3); }}, -1, -2147483648));
    // "data" is code 3 here but code 4 on the detail route, so the same name is converted
    // differently depending on destination.
    atlas.put("/order/search", RouteMeta.build(RouteType.ACTIVITY, OrderSearchActivity.class, "/order/search", "order", new HashMap<String, Integer>() {{put("data", 3); }}, -1, -2147483648));
  }
}
