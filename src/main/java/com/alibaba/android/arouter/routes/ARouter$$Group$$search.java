/*
 * Registers the search result route, whose single "search" parameter is typed with code 8.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.SearchResultActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter name equals the group name "search", but they are independent: one is a query
    // key, the other the routing group.
    atlas.put("/search/result", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/search/result", "search", new HashMap<String, Integer>() {{put("search", 8); }}, -1, -2147483648));
  }
}
