/*
 * Maps "/personnel/setting" to PersonnelSettingActivity; loadInto adds exactly one entry to the
 * supplied map.
 */
package com.alibaba.android.arouter.routes;

import cn.evbevan.cookapp.activity.PersonnelSettingActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$personnel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group "personnel" matches the path's first segment, which the router uses to find this
    // group's table.
    atlas.put("/personnel/setting", RouteMeta.build(RouteType.ACTIVITY, PersonnelSettingActivity.class, "/personnel/setting", "personnel", null, -1, -2147483648));
  }
}
