package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintImageTripleTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The last three parameters are all TextViews, in the order of their ids (dialog_link_copy,
   * dialog_wechat_circle, dialog_wechat_share): titleView, subtitleView, detailView. Swapping them
   * compiles, so keep this order. imageView precedes contentLayout.
   */
  public ConstraintImageTripleTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView detailView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailView = detailView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
