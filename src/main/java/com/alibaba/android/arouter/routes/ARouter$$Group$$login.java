/*
 * Registers "/login/main" so that navigating to it starts LoginMainActivity.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.LoginMainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Changing the path here requires changing the key too, as the two must stay equal.
    atlas.put("/login/main", RouteMeta.build(RouteType.ACTIVITY, LoginMainActivity.class, "/login/main", "login", null, -1, -2147483648));
  }
}
