package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPairBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listView;

  /**
   * Both parameters are RecyclerViews, so swapping them still compiles. rootView comes first.
   */
  public RecyclerPairBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
