/*
 * Registers both routes of the "bind" group; loadInto keeps no state, so a repeat call only
 * overwrites the same two keys.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.BindChangeActivity;
import cn.evbevan.cookapp.activity.PayOutBindActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$bind implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument must equal the path's first segment, which the router uses to pick the
    // group.
    atlas.put("/bind/change", RouteMeta.build(RouteType.ACTIVITY, BindChangeActivity.class, "/bind/change", "bind", null, -1, -2147483648));
    atlas.put("/bind/payout", RouteMeta.build(RouteType.ACTIVITY, PayOutBindActivity.class, "/bind/payout", "bind", null, -1, -2147483648));
  }
}
