/*
 * Wraps the fragment_wallet_detail layout, whose root is itself a RecyclerView. inflate creates
 * the layout, and bind casts the root and stores that object as both rootView and listView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class RecyclerPairBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listView;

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

  @NonNull
  public static RecyclerPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPairBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: the list is the root, so a root of another type throws
    // ClassCastException.
    RecyclerView listView = (RecyclerView) rootView;

    return new RecyclerPairBinding((RecyclerView) rootView, listView);
  }
}
