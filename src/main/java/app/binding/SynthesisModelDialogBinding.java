/*
 * Binds the dialog_synthesis_model layout: a ConstraintLayout root holding a close icon, a
 * RecyclerView of entries and a title. Two inflate overloads create the layout. The two-argument
 * one looks up the children itself and never attaches; the three-argument one may attach to parent
 * and then delegates to bind. Both paths use the root as contentLayout, so rootView and
 * contentLayout are one object, and each view is also stored under a dialog-prefixed alias.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.evbevan.cookapp.R;
import androidx.viewbinding.ViewBindings;

public final class SynthesisModelDialogBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView modelList;

  @NonNull
  public final TextView titleView;

  /** The same view as closeIcon. */
  public final ImageView dialogClose;

  /** The same view as contentLayout. */
  public final ConstraintLayout dialogContainer;

  /** The same view as modelList. */
  public final RecyclerView dialogList;

  /** The same view as titleView. */
  public final TextView dialogTitle;

  /**
   * rootView and contentLayout share a type, and both callers here pass the same object for them.
   * closeIcon, modelList and titleView also get the aliases dialogClose, dialogList and
   * dialogTitle.
   */
  public SynthesisModelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView modelList, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.modelList = modelList;
    this.titleView = titleView;
    this.dialogClose = closeIcon;
    this.dialogContainer = contentLayout;
    this.dialogList = modelList;
    this.dialogTitle = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SynthesisModelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false and nothing below attaches the root, so this overload returns a
    // detached view that the caller must add somewhere itself.
    View rootView = inflater.inflate(R.layout.dialog_synthesis_model, parent, false);
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // The first child missing ends the block with id set to its id; with dialog_model_list absent,
    // the message names that id.
    missingId: {
      id = R.id.dialog_close;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // No lookup here: the root doubles as contentLayout, and the cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.dialog_model_list;
      RecyclerView modelList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (modelList == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as the content layout.
      return new SynthesisModelDialogBinding(contentLayout, closeIcon, contentLayout,
          modelList, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SynthesisModelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; the root is attached only by addView below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_synthesis_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SynthesisModelDialogBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // Same lookup order as the two-argument inflate, so a missing view is reported under the same
    // id on either path.
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_model_list;
      RecyclerView dialogModelList = ViewBindings.findChildViewById(rootView, id);
      if (dialogModelList == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root again serves as both root and content layout, here for a view inflated elsewhere.
      return new SynthesisModelDialogBinding((ConstraintLayout) rootView, dialogClose,
          (ConstraintLayout) rootView, dialogModelList, dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
