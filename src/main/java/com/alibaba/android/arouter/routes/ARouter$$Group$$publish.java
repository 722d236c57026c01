/*
 * Registers "/publish/trend" for TrendPublishActivity with no typed parameters and the same
 * priority and extra as the other routes.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.TrendPublishActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$publish implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Any value in a URI query for this path gets no typed conversion.
    atlas.put("/publish/trend", RouteMeta.build(RouteType.ACTIVITY, TrendPublishActivity.class, "/publish/trend", "publish", null, -1, -2147483648));
  }
}
