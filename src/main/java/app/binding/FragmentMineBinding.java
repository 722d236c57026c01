/*
 * Wraps the views of one inflated layout in typed public fields, so callers reach each child
 * without doing their own lookups. inflate builds the tree from R.layout.fragment_mine, adds it to
 * a parent if asked, then hands the root to bind. bind looks up sixteen children beneath that root
 * in a fixed order, throws as soon as one is absent, and passes them with the root to the
 * constructor. The constructor only stores the references, and getRoot returns the root
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the fragment_mine layout.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind fills it with the
   * very view it was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar activityToolbarMain;

  @NonNull
  public final TextView fragmentCoinNum;

  @NonNull
  public final ImageView fragmentMineBackOther;

  /**
   * Declared as plain View, as are fragmentMineWallet, fragmentTitleCollection and
   * fragmentTitleOrder, so bind accepts any view class under this id and callers get only View
   * methods unless they cast.
   */
  @NonNull
  public final View fragmentMineHeadEdit;

  /**
   * Typed as the CircleImageView from the hdodenhof library; bind assigns its lookup into this
   * type, so a view of another class under this id fails with ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final CircleImageView fragmentMineHeadIcon;

  @NonNull
  public final TextView fragmentMineLevel;

  @NonNull
  public final TextView fragmentMineName;

  @NonNull
  public final View fragmentMineWallet;

  @NonNull
  public final RecyclerView fragmentOrderList;

  @NonNull
  public final View fragmentTitleCollection;

  @NonNull
  public final RecyclerView fragmentTitleCollectionList;

  @NonNull
  public final View fragmentTitleOrder;

  @NonNull
  public final RecyclerView fragmentTitleUserCenterList;

  @NonNull
  public final TextView fragmentWalletNum;

  @NonNull
  public final ImageView homeServerEnter;

  @NonNull
  public final ImageView homeSettingEnter;

  public FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull Toolbar activityToolbarMain,
      @NonNull TextView fragmentCoinNum, @NonNull ImageView fragmentMineBackOther,
      @NonNull View fragmentMineHeadEdit, @NonNull CircleImageView fragmentMineHeadIcon,
      @NonNull TextView fragmentMineLevel, @NonNull TextView fragmentMineName,
      @NonNull View fragmentMineWallet, @NonNull RecyclerView fragmentOrderList,
      @NonNull View fragmentTitleCollection, @NonNull RecyclerView fragmentTitleCollectionList,
      @NonNull View fragmentTitleOrder, @NonNull RecyclerView fragmentTitleUserCenterList,
      @NonNull TextView fragmentWalletNum, @NonNull ImageView homeServerEnter,
      @NonNull ImageView homeSettingEnter) {
    this.rootView = rootView;
    this.activityToolbarMain = activityToolbarMain;
    this.fragmentCoinNum = fragmentCoinNum;
    this.fragmentMineBackOther = fragmentMineBackOther;
    this.fragmentMineHeadEdit = fragmentMineHeadEdit;
    this.fragmentMineHeadIcon = fragmentMineHeadIcon;
    this.fragmentMineLevel = fragmentMineLevel;
    this.fragmentMineName = fragmentMineName;
    this.fragmentMineWallet = fragmentMineWallet;
    this.fragmentOrderList = fragmentOrderList;
    this.fragmentTitleCollection = fragmentTitleCollection;
    this.fragmentTitleCollectionList = fragmentTitleCollectionList;
    this.fragmentTitleOrder = fragmentTitleOrder;
    this.fragmentTitleUserCenterList = fragmentTitleUserCenterList;
    this.fragmentWalletNum = fragmentWalletNum;
    this.homeServerEnter = homeServerEnter;
    this.homeSettingEnter = homeSettingEnter;
  }

  /**
   * Narrows the View return type declared by ViewBinding to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps inflate
    // returning the inflated root itself; with true it would return parent, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // A true flag needs a non-null parent. The view is added before bind runs, so it stays in
    // parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A break from any check skips the return and lands after the block, with id still holding the
    // failed lookup's id. Because lookups run top to bottom, if both fragmentCoinNum and
    // homeSettingEnter are absent the message names fragmentCoinNum.
    missingId: {
      id = R.id.activityToolbarMain;
      // Assigning the generic result to a Toolbar local inserts a cast, so a non-Toolbar view with
      // this id throws ClassCastException here.
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      id = R.id.fragmentCoinNum;
      TextView fragmentCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCoinNum == null) {
        break missingId;
      }

      id = R.id.fragmentMineBackOther;
      ImageView fragmentMineBackOther = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineBackOther == null) {
        break missingId;
      }

      id = R.id.fragmentMineHeadEdit;
      View fragmentMineHeadEdit = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineHeadEdit == null) {
        break missingId;
      }

      id = R.id.fragmentMineHeadIcon;
      CircleImageView fragmentMineHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineHeadIcon == null) {
        break missingId;
      }

      id = R.id.fragmentMineLevel;
      TextView fragmentMineLevel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineLevel == null) {
        break missingId;
      }

      id = R.id.fragmentMineName;
      TextView fragmentMineName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineName == null) {
        break missingId;
      }

      id = R.id.fragmentMineWallet;
      View fragmentMineWallet = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMineWallet == null) {
        break missingId;
      }

      id = R.id.fragmentOrderList;
      RecyclerView fragmentOrderList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOrderList == null) {
        break missingId;
      }

      id = R.id.fragmentTitleCollection;
      View fragmentTitleCollection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitleCollection == null) {
        break missingId;
      }

      id = R.id.fragmentTitleCollectionList;
      RecyclerView fragmentTitleCollectionList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitleCollectionList == null) {
        break missingId;
      }

      id = R.id.fragmentTitleOrder;
      View fragmentTitleOrder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitleOrder == null) {
        break missingId;
      }

      id = R.id.fragmentTitleUserCenterList;
      RecyclerView fragmentTitleUserCenterList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitleUserCenterList == null) {
        break missingId;
      }

      id = R.id.fragmentWalletNum;
      TextView fragmentWalletNum = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWalletNum == null) {
        break missingId;
      }

      id = R.id.homeServerEnter;
      ImageView homeServerEnter = ViewBindings.findChildViewById(rootView, id);
      if (homeServerEnter == null) {
        break missingId;
      }

      id = R.id.homeSettingEnter;
      ImageView homeSettingEnter = ViewBindings.findChildViewById(rootView, id);
      if (homeSettingEnter == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast throws ClassCastException if
      // the root passed in is not a LinearLayout.
      return new FragmentMineBinding((LinearLayout) rootView, activityToolbarMain, fragmentCoinNum,
          fragmentMineBackOther, fragmentMineHeadEdit, fragmentMineHeadIcon, fragmentMineLevel,
          fragmentMineName, fragmentMineWallet, fragmentOrderList, fragmentTitleCollection,
          fragmentTitleCollectionList, fragmentTitleOrder, fragmentTitleUserCenterList,
          fragmentWalletNum, homeServerEnter, homeSettingEnter);
    }
    // getResourceName gives the full name in package:type/entry form, so an absent
    // fragmentWalletNum yields a message ending in id/fragmentWalletNum; it is raised as an
    // unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
