/*
 * Registers the product detail route, declaring one "id" parameter so a URI query value of that
 * name is converted by type code 3.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.ProductDetailActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$product implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Route type ACTIVITY means navigation starts ProductDetailActivity through an Intent.
    atlas.put("/product/detail", RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity.class, "/product/detail", "product", new HashMap<String, Integer>() {{put("id", 3); }}, -1, -2147483648));
  }
}
