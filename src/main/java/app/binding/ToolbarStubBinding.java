/*
 * Inflates or binds the activity_base layout, whose ConstraintLayout root holds a toolbar, a
 * title, a bottom bar, a content area, a ViewStub and a NestedScrollView. bind checks seven ids in
 * order and reports the first missing one; the constructor then looks the scroll view up a second
 * time itself. contentLayout has two more names, content and container, and bottomLayout has one,
 * bottomView.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ToolbarStubBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout contentLayout;

  public final ViewStub stub;

  public final Toolbar toolbar;

  public final TextView titleText;

  /** The scroll view that holds the page content; looked up in the constructor. */
  public final NestedScrollView scrollView;

  /** The same view as contentLayout. */
  public final ConstraintLayout content;

  /** The same view as contentLayout. */
  public final ConstraintLayout container;

  /** The same view as bottomLayout. */
  public final ConstraintLayout bottomView;

  /**
   * Constructing directly still needs rootView to contain a NestedScrollView with id scrollView,
   * or it throws NullPointerException naming that id.
   */
  public ToolbarStubBinding(ConstraintLayout rootView, TextView titleText,
      ConstraintLayout bottomLayout, ViewStub stub, Toolbar toolbar,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.bottomLayout = bottomLayout;
    this.stub = stub;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
    // This lookup runs inside the constructor, so callers that build the binding without bind
    // still fail fast when the scroll view is absent.
    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
    if (scrollView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.scrollView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    this.scrollView = scrollView;
    // content and container both refer to contentLayout, so three fields share one view.
    this.content = contentLayout;
    this.container = contentLayout;
    this.bottomView = bottomLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so its root comes back; with attachToParent true, it is
    // added to parent afterwards and then bound.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarStubBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // Order matters for the message: content frame, title, bottom layout, content layout, stub,
      // toolbar, scroll view; the earliest absent id is reported.
      id = R.id.activityBaseContent;
      FrameLayout activityBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (activityBaseContent == null) {
        break missingId;
      }

      id = R.id.activityBaseTitleMain;
      TextView activityBaseTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (activityBaseTitleMain == null) {
        break missingId;
      }

      id = R.id.activityBottomLayout;
      ConstraintLayout activityBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityBottomLayout == null) {
        break missingId;
      }

      id = R.id.activity_content_layout;
      ConstraintLayout activityContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityContentLayout == null) {
        break missingId;
      }

      id = R.id.activityStubIdMain;
      // bind must run before the stub is inflated, since inflating removes the ViewStub from the
      // hierarchy and this lookup would then fail.
      ViewStub activityStubIdMain = ViewBindings.findChildViewById(rootView, id);
      if (activityStubIdMain == null) {
        break missingId;
      }

      id = R.id.activityToolbarMain;
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The title, bottom layout, stub, toolbar and content layout are passed in constructor
      // order; the scroll view found above is looked up again there.
      return new ToolbarStubBinding((ConstraintLayout) rootView, activityBaseTitleMain,
          activityBottomLayout, activityStubIdMain, activityToolbarMain, activityContentLayout);
    }
    // id names the failed lookup, and getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
