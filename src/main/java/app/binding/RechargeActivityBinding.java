/*
 * Holds the views of the wallet recharge screen: a CheckBox, text views, a RecyclerView and a
 * TabLayout. It has no lookup method, so whoever constructs it must supply views already found.
 * Three extra fields alias the tab bar and the tips text rather than holding other views.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the activity_wallet_recharge layout.
 */
public final class RechargeActivityBinding implements ViewBinding {
  /**
   * Typed as plain View, so getRoot offers no layout-specific methods, and nothing checks that
   * this root contains the other views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox agreementCheck;

  @NonNull
  public final TextView activityAgreementContent;

  @NonNull
  public final TextView coinNum;

  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView sureButton;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TabLayout wayTab;

  /** The same view as wayTab. */
  @NonNull
  public final TabLayout activityRechargeWayTab;

  /** The same view as wayTab. */
  @NonNull
  public final TabLayout paymentTabs;

  /** The same view as tips. */
  @NonNull
  public final TextView noteText;

  /**
   * Stores nine views and fans wayTab out to three fields and tips to two. Updating the widget
   * through any alias affects the same object.
   */
  public RechargeActivityBinding(@NonNull View rootView, @NonNull CheckBox agreementCheck,
      @NonNull TextView activityAgreementContent, @NonNull TextView coinNum,
      @NonNull RecyclerView rechargeList, @NonNull TextView listTitle,
      @NonNull TextView sureButton, @NonNull TextView tips, @NonNull TabLayout wayTab) {
    this.rootView = rootView;
    this.agreementCheck = agreementCheck;
    this.activityAgreementContent = activityAgreementContent;
    this.coinNum = coinNum;
    this.rechargeList = rechargeList;
    this.listTitle = listTitle;
    this.sureButton = sureButton;
    this.tips = tips;
    this.wayTab = wayTab;
    this.activityRechargeWayTab = wayTab;
    this.paymentTabs = wayTab;
    this.noteText = tips;
  }

  /**
   * Returns the root unchanged. The other fields may be detached from it if the caller passed
   * unrelated views.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
