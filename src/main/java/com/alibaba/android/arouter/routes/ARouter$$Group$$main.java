/*
 * Registers the three "main" group routes: scenes and splash take no typed parameters, while the
 * web route declares four.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.MainScenesActivity;
import cn.evbevan.cookapp.activity.SplashActivity;
import cn.evbevan.cookapp.activity.WebActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/scenes", RouteMeta.build(RouteType.ACTIVITY, MainScenesActivity.class, "/main/scenes", "main", null, -1, -2147483648));
    atlas.put("/main/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/main/splash", "main", null, -1, -2147483648));
    // Keys are case-sensitive, so "Type" here is a distinct name from any lowercase "type";
    // "title", "url" and "Type" share one type code and "showTitle" has another.
    atlas.put("/main/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/main/web", "main", new HashMap<String, Integer>() {{put("Type", 8); put("showTitle", 0); put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
