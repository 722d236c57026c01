/*
 * Adds the address-entry route, whose two named parameters carry type codes the router uses when
 * filling extras from a URI query.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.AddressAddActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$address implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map is an anonymous HashMap subclass, built anew on every loadInto call.
    atlas.put("/address/add", RouteMeta.build(RouteType.ACTIVITY, AddressAddActivity.class, "/address/add", "address", new HashMap<String, Integer>() {{put("data", 10); put("edit", 0); }}, -1, -2147483648));
  }
}
