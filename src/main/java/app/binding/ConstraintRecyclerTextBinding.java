/*
 * Binds the fragment_wallet_info layout: a ConstraintLayout root holding an inner
 * ConstraintLayout, a RecyclerView and four text views. inflate creates the layout and hands it to
 * bind, which looks up six children by id. bind passes the views found as firstTextView,
 * secondTextView and thirdTextView into the detailView, subtitleView and labelView slots. The
 * constructor keeps the first/second/third names as aliases of those same views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ConstraintRecyclerTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView labelView;

  /** The same view as detailView. */
  public final TextView firstTextView;

  /** The same view as subtitleView. */
  public final TextView secondTextView;

  /** The same view as labelView. */
  public final TextView thirdTextView;

  /**
   * Four parameters are TextViews, so positions alone decide which field each view lands in. bind
   * passes firstTextView, secondTextView, titleView and thirdTextView as detailView, subtitleView,
   * titleView and labelView, and a misordered call still compiles.
   */
  public ConstraintRecyclerTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView subtitleView,
      @NonNull TextView titleView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailView = detailView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.labelView = labelView;
    // These aliases match the ids the views were found under in bind, so code written against
    // either naming reaches the same widget.
    this.firstTextView = detailView;
    this.secondTextView = subtitleView;
    this.thirdTextView = labelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintRecyclerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the root stays detached; addView below attaches it only
    // when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintRecyclerTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The first child not found ends the block with id set to its id. For example, a missing
    // thirdTextView is reported as R.id.thirdTextView even if titleView is also absent.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.thirdTextView;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; anything else throws
      // ClassCastException.
      return new ConstraintRecyclerTextBinding((ConstraintLayout) rootView, firstTextView,
          recyclerView, contentLayout, secondTextView, titleView, thirdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
