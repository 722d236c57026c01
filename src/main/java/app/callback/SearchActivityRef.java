/*
 * Wraps a single SearchActivity in a final field for later use by callers.
 */
package app.callback;

import cn.evbevan.cookapp.activity.SearchActivity;

public final class SearchActivityRef {
   public final SearchActivity activity;

   public SearchActivityRef(SearchActivity activity) {
      this.activity = activity;
   }
}
