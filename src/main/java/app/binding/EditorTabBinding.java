package app.binding;

import android.view.View;
import android.widget.TextView;

import cn.evbevan.cookapp.view.MultiEditText;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class EditorTabBinding implements ViewBinding {
  public final View rootView;

  public final MultiEditText editor;

  public final TabLayout tabLayout;

  public final TextView titleText;

  /**
   * The order is editor, tabLayout, titleText, each of a different type. getRoot returns rootView
   * unchanged.
   */
  public EditorTabBinding(View rootView, MultiEditText editor, TabLayout tabLayout,
      TextView titleText) {
    this.rootView = rootView;
    this.editor = editor;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
