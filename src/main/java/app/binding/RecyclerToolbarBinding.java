package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /**
   * recyclerView comes before toolbar. getRoot returns rootView exactly as passed in.
   */
  public RecyclerToolbarBinding(View rootView, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
