/*
 * Holds a root view, a SearchInputLayout and a RecyclerView passed in by the caller. There is no
 * lookup method here, so the caller must supply views that belong together.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evbevan.cookapp.view.SearchInputLayout;

public final class SearchInputBinding2 implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final SearchInputLayout searchInput;

  /**
   * The fields are plain stores of the arguments; getRoot returns whatever rootView was passed.
   */
  public SearchInputBinding2(@NonNull View rootView,
      @NonNull SearchInputLayout searchInput, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
