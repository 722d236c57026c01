/*
 * Pairs a TrendPublishActivity with one OrderListItem in final fields, so both travel together as
 * a single object.
 */
package app.callback;

import cn.evbevan.cookapp.activity.TrendPublishActivity;
import cn.evbevan.cookapp.bean.OrderListItem;

public final class TrendItemRef {
   public final TrendPublishActivity activity;
   public final OrderListItem item;

   public TrendItemRef(TrendPublishActivity activity, OrderListItem item) {
      this.activity = activity;
      this.item = item;
   }
}
