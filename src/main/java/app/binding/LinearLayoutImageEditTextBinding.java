package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evbevan.cookapp.view.ClearEditText;

/**
 * inputEditText is a ClearEditText, not an AppCompatEditText, and the root is a LinearLayout.
 */
public final class LinearLayoutImageEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ClearEditText inputEditText;

  @NonNull
  public final TextView titleView;

  public LinearLayoutImageEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconView, @NonNull ClearEditText inputEditText,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.inputEditText = inputEditText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
