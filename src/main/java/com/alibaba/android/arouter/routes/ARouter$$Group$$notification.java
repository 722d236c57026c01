/*
 * Registers the notification detail and settings routes; only the detail route declares a typed
 * parameter, an "id", which the router converts from a URI query before starting
 * NotificationDetailActivity.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.NotificationDetailActivity;
import cn.evbevan.cookapp.activity.NotificationSettingActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$notification implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/notification/detail", RouteMeta.build(RouteType.ACTIVITY, NotificationDetailActivity.class, "/notification/detail", "notification", new HashMap<String, Integer>() {{put("id", 3); }}, -1, -2147483648));
    // With a null parameter map, query values in a URI for this path get no typed conversion.
    atlas.put("/notification/setting", RouteMeta.build(RouteType.ACTIVITY, NotificationSettingActivity.class, "/notification/setting", "notification", null, -1, -2147483648));
  }
}
