/*
 * Holds a root view with a search input and a RecyclerView, all passed in by the caller, and
 * getRoot returns the root. The constructor takes the search input before the list.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.evbevan.cookapp.view.SearchInputLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchListBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final SearchInputLayout searchInput;

  public SearchListBinding(View rootView, SearchInputLayout searchInput,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
