/*
 * Maps the path "/account/safe" to AccountSafeActivity in the router's route table, so navigating
 * by that path starts that activity.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.AccountSafeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means no query values are converted for this route.
    atlas.put("/account/safe", RouteMeta.build(RouteType.ACTIVITY, AccountSafeActivity.class, "/account/safe", "account", null, -1, -2147483648));
  }
}
