/*
 * Maps "/shop/mall" to ShopMallActivity with no typed parameters, as the sole route in the "shop"
 * group.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.ShopMallActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // loadInto keeps nothing between calls; the router owns the map it writes into.
    atlas.put("/shop/mall", RouteMeta.build(RouteType.ACTIVITY, ShopMallActivity.class, "/shop/mall", "shop", null, -1, -2147483648));
  }
}
