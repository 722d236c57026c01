/*
 * Registers the payment result route with three typed parameters, each converted by its own type
 * code when the route is reached from a URI.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.PayResultActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "payTradeNo" and "type" are separate keys; lookups match exact names.
    atlas.put("/pay/result", RouteMeta.build(RouteType.ACTIVITY, PayResultActivity.class, "/pay/result", "pay", new HashMap<String, Integer>() {{put("data", 4); put("payTradeNo", 8); put("type", 3); }}, -1, -2147483648));
  }
}
