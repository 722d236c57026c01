package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Exposes only its root view, which getRoot() returns.
 */
public final class ViewTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  public ViewTextBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
