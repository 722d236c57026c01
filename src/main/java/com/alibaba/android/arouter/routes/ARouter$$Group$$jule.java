/*
 * Maps "/jule/main" to MainActivity as an activity route in the "jule" group, with no typed
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$jule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extra Integer.MIN_VALUE match every other shown route.
    atlas.put("/jule/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/jule/main", "jule", null, -1, -2147483648));
  }
}
