/*
 * Looks up the named children of the dialog_pay_trade layout once and keeps them in final fields,
 * so callers reach them without repeated findViewById calls. inflate creates the view tree and
 * hands it to bind. bind finds each child in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The instance holds no other state, and getRoot
 * returns the outer ConstraintLayout that the cast in bind requires.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the dialog_pay_trade layout.
 */
public final class AgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogForName;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final RecyclerView dialogPayChannelList;

  @NonNull
  public final TextView dialogPayChannelSure;

  @NonNull
  public final TextView dialogPayPrice;

  @NonNull
  public final TextView dialogTrendAgreement;

  /**
   * Stores the views it is given and checks nothing, so a caller using this constructor directly
   * must pass views that belong to one tree.
   */
  public AgreementBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView dialogClose, @NonNull TextView dialogForName,
      @NonNull ConstraintLayout dialogLayout, @NonNull RecyclerView dialogPayChannelList,
      @NonNull TextView dialogPayChannelSure, @NonNull TextView dialogPayPrice,
      @NonNull TextView dialogTrendAgreement) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.dialogClose = dialogClose;
    this.dialogForName = dialogForName;
    this.dialogLayout = dialogLayout;
    this.dialogPayChannelList = dialogPayChannelList;
    this.dialogPayChannelSure = dialogPayChannelSure;
    this.dialogPayPrice = dialogPayPrice;
    this.dialogTrendAgreement = dialogTrendAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attaching is left
    // to the next step. When attachToParent is true the parent must not be null, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.dialog_pay_trade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A break from any step below skips the return and lands on the throw, with id still holding
    // the id that failed. For example, if checkBox and dialogClose are found but dialogForName is
    // not, the message names R.id.dialogForName.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialogForName;
      TextView dialogForName = ViewBindings.findChildViewById(rootView, id);
      if (dialogForName == null) {
        break missingId;
      }

      id = R.id.dialogLayout;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.dialogPayChannelList;
      RecyclerView dialogPayChannelList = ViewBindings.findChildViewById(rootView, id);
      if (dialogPayChannelList == null) {
        break missingId;
      }

      id = R.id.dialogPayChannelSure;
      TextView dialogPayChannelSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogPayChannelSure == null) {
        break missingId;
      }

      id = R.id.dialogPayPrice;
      TextView dialogPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogPayPrice == null) {
        break missingId;
      }

      id = R.id.dialogTrendAgreement;
      TextView dialogTrendAgreement = ViewBindings.findChildViewById(rootView, id);
      if (dialogTrendAgreement == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root itself to be a
      // ConstraintLayout, otherwise a ClassCastException follows.
      return new AgreementBinding((ConstraintLayout) rootView, checkBox, dialogClose, dialogForName,
          dialogLayout, dialogPayChannelList, dialogPayChannelSure, dialogPayPrice,
          dialogTrendAgreement);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
