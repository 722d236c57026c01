/*
 * Holds one TrendPublishActivity in a final public field, fixed when the object is constructed.
 */
package app.callback;

import cn.evbevan.cookapp.activity.TrendPublishActivity;

public final class TrendPublishActivityRef {
    public final TrendPublishActivity activity;

    public TrendPublishActivityRef(TrendPublishActivity trendPublishActivity) {
        this.activity = trendPublishActivity;
    }
}
