/*
 * Keeps one ShopMallActivity in a final public field, set once at construction.
 */
package app.callback;

import cn.evbevan.cookapp.activity.ShopMallActivity;

public final class ShopMallActivityRef {
   public final ShopMallActivity activity;

   public ShopMallActivityRef(ShopMallActivity activity) {
      this.activity = activity;
   }
}
