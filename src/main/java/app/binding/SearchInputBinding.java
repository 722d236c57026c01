/*
 * Pairs a root view with a search input layout given by the caller; getRoot returns the root, and
 * there is no lookup.
 */
package app.binding;

import android.view.View;

import cn.evbevan.cookapp.view.SearchInputLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchInputBinding implements ViewBinding {
  public final View rootView;

  public final SearchInputLayout searchInput;

  public SearchInputBinding(View rootView, SearchInputLayout searchInput) {
    this.rootView = rootView;
    this.searchInput = searchInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
