/*
 * Registers the trade detail and search routes; the detail route declares three typed parameters,
 * each with a different type code, and the search route none.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.OrderTradeDetailActivity;
import cn.evbevan.cookapp.activity.TradeSearchActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$trade implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Iteration order of a HashMap is unspecified, so nothing may depend on the order of these
    // three keys.
    atlas.put("/trade/detail", RouteMeta.build(RouteType.ACTIVITY, OrderTradeDetailActivity.class, "/trade/detail", "trade", new HashMap<String, Integer>() {{put("pageType", 3); put("tradeNo", 8); put("id", 4); }}, -1, -2147483648));
    atlas.put("/trade/search", RouteMeta.build(RouteType.ACTIVITY, TradeSearchActivity.class, "/trade/search", "trade", null, -1, -2147483648));
  }
}
