/*
 * Pairs a root view with one RecyclerView supplied by the caller; getRoot returns the root as
 * given, with no lookup.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerPlainBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public RecyclerPlainBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
