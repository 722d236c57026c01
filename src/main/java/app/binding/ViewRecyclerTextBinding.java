/*
 * Holds a root view, a RecyclerView and three text views supplied by the caller. There is no
 * lookup method, so getRoot simply returns the stored root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewRecyclerTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The order is detail, subtitle, list, then title. Three of the parameters are TextViews, so a
   * call that swaps two of them still compiles but attaches the wrong view to a field.
   */
  public ViewRecyclerTextBinding(@NonNull View rootView, @NonNull TextView detailView,
      @NonNull TextView subtitleView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
