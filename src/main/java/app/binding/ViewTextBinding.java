package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Exposes only its root view, which b() returns.
 */
public final class ViewTextBinding implements q1.a {
  @NonNull
  public final View rootView;

  public ViewTextBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View b() {
    return rootView;
  }

}
