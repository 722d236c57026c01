/*
 * Registers the two "model" group activity routes, neither of which declares typed parameters;
 * passing a null map to loadInto would throw on the first put.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.ModelDeliveryActivity;
import cn.evbevan.cookapp.activity.ModelSynthesisActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$model implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries go into a plain Map, so a later put with the same path would replace this one.
    atlas.put("/model/delivery", RouteMeta.build(RouteType.ACTIVITY, ModelDeliveryActivity.class, "/model/delivery", "model", null, -1, -2147483648));
    atlas.put("/model/synthesis", RouteMeta.build(RouteType.ACTIVITY, ModelSynthesisActivity.class, "/model/synthesis", "model", null, -1, -2147483648));
  }
}
