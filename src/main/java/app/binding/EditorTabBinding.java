/*
 * Binds a root holding a multi-line editor, a TabLayout and a title TextView, each found by id in
 * bind. Views are checked in the order editor, tabLayout, titleText. The first absent one ends the
 * search, and its resource name goes into the NullPointerException message.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import cn.evbevan.cookapp.view.MultiEditText;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class EditorTabBinding implements ViewBinding {
  public final View rootView;

  public final MultiEditText editor;

  public final TabLayout tabLayout;

  public final TextView titleText;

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

  @NonNull
  public static EditorTabBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.editor;
      MultiEditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that, after the break, it names the view that was
      // missing.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No cast is made on the root, so any View type is accepted here.
      return new EditorTabBinding(rootView, editor, tabLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
