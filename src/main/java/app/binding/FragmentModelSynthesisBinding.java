/*
 * Holds typed references to a ConstraintLayout root and eleven child views as public final fields,
 * all set once by the constructor. Callers read the fields directly, and getRoot hands back the
 * root for placing on screen; nothing in this class looks views up or checks them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the fragment_model_synthesis layout.
 */
public final class FragmentModelSynthesisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityInviteProgressNum;

  @NonNull
  public final RecyclerView activityModelList;

  @NonNull
  public final TextView activitySynthesisConfirm;

  @NonNull
  public final RecyclerView fragmentChangeList;

  @NonNull
  public final ImageView fragmentExchangeModelIcon;

  @NonNull
  public final TextView fragmentExchangeModelName;

  /**
   * Has the same class as the root, but nothing here checks that the two are different views.
   */
  @NonNull
  public final ConstraintLayout fragmentIconContainer;

  @NonNull
  public final ImageView fragmentLeftChange;

  @NonNull
  public final TextView fragmentModelEggReward;

  @NonNull
  public final ImageView fragmentRightChange;

  @NonNull
  public final ProgressBar fragmentSynthesisProgress;

  public FragmentModelSynthesisBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityInviteProgressNum, @NonNull RecyclerView activityModelList,
      @NonNull TextView activitySynthesisConfirm, @NonNull RecyclerView fragmentChangeList,
      @NonNull ImageView fragmentExchangeModelIcon, @NonNull TextView fragmentExchangeModelName,
      @NonNull ConstraintLayout fragmentIconContainer, @NonNull ImageView fragmentLeftChange,
      @NonNull TextView fragmentModelEggReward, @NonNull ImageView fragmentRightChange,
      @NonNull ProgressBar fragmentSynthesisProgress) {
    this.rootView = rootView;
    this.activityInviteProgressNum = activityInviteProgressNum;
    this.activityModelList = activityModelList;
    this.activitySynthesisConfirm = activitySynthesisConfirm;
    this.fragmentChangeList = fragmentChangeList;
    this.fragmentExchangeModelIcon = fragmentExchangeModelIcon;
    this.fragmentExchangeModelName = fragmentExchangeModelName;
    this.fragmentIconContainer = fragmentIconContainer;
    this.fragmentLeftChange = fragmentLeftChange;
    this.fragmentModelEggReward = fragmentModelEggReward;
    this.fragmentRightChange = fragmentRightChange;
    this.fragmentSynthesisProgress = fragmentSynthesisProgress;
  }

  /**
   * Returns the stored root as a ConstraintLayout, narrowing the View type that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
