/*
 * Binds the city picker dialog layout: inflate creates the views, and bind finds each child by id
 * under a root ConstraintLayout, throwing with the resource name of the first child missing.
 * Besides one field per child, the constructor fills alias fields that point at the same views:
 * three names each for the province, city, area and street choices, one for the title, four for
 * the icons and one for the district line. Changing text through tvCity, for example, changes
 * dialogCityChoose, because both reference one TextView. dialogContainer is the root itself rather
 * than a child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the dialog_city_picker layout.
 */
public final class AddressDialogBinding implements ViewBinding {
  /**
   * The inflated or given root; getRoot returns it, and dialogContainer holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cityIcon;

  @NonNull
  public final View cityLine;

  @NonNull
  public final TextView dialogAreaChoose;

  @NonNull
  public final RecyclerView dialogChooseList;

  @NonNull
  public final TextView dialogCityChoose;

  @NonNull
  public final ImageView dialogContactClose;

  /**
   * Not a child: bind fills it with the root view, so it and getRoot refer to one layout.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView dialogOtherChoose;

  @NonNull
  public final TextView dialogProvinceChoose;

  @NonNull
  public final ImageView districtIcon;

  @NonNull
  public final View districtLine;

  /**
   * provinceIcon, cityIcon, districtIcon and streetIcon each also have an iv...Dot alias below.
   */
  @NonNull
  public final ImageView provinceIcon;

  @NonNull
  public final View provinceLine;

  @NonNull
  public final TextView streetHint;

  @NonNull
  public final ImageView streetIcon;

  @NonNull
  public final TextView titleView;

  /** The same view as dialogProvinceChoose. */
  @NonNull
  public final TextView provinceText;

  /** The same view as dialogProvinceChoose. */
  @NonNull
  public final TextView tvProvince;

  /** The same view as dialogProvinceChoose. */
  @NonNull
  public final TextView provinceView;

  /** The same view as dialogCityChoose. */
  @NonNull
  public final TextView cityText;

  /** The same view as dialogCityChoose. */
  @NonNull
  public final TextView tvCity;

  /** The same view as dialogCityChoose. */
  @NonNull
  public final TextView cityView;

  /** The same view as dialogAreaChoose. */
  @NonNull
  public final TextView districtText;

  /** The same view as dialogAreaChoose. */
  @NonNull
  public final TextView tvArea;

  /** The same view as dialogAreaChoose. */
  @NonNull
  public final TextView areaView;

  /** The same view as dialogOtherChoose. */
  @NonNull
  public final TextView streetText;

  /** The same view as dialogOtherChoose. */
  @NonNull
  public final TextView tvStreet;

  /** The same view as dialogOtherChoose. */
  @NonNull
  public final TextView streetView;

  /** The same view as titleView. */
  @NonNull
  public final TextView tvTitle;

  /** The same view as provinceIcon. */
  @NonNull
  public final ImageView ivProvinceDot;

  /** The same view as cityIcon. */
  @NonNull
  public final ImageView ivCityDot;

  /** The same view as districtIcon. */
  @NonNull
  public final ImageView ivAreaDot;

  /** The same view as streetIcon. */
  @NonNull
  public final ImageView ivStreetDot;

  /** The same view as districtLine. */
  @NonNull
  public final View areaLine;

  /**
   * Takes only the seventeen arguments bind finds or casts; every alias is derived from them, so
   * none can be passed separately.
   */
  public AddressDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cityIcon,
      @NonNull View cityLine, @NonNull TextView dialogAreaChoose,
      @NonNull RecyclerView dialogChooseList, @NonNull TextView dialogCityChoose,
      @NonNull ImageView dialogContactClose, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView dialogOtherChoose, @NonNull TextView dialogProvinceChoose,
      @NonNull ImageView districtIcon, @NonNull View districtLine, @NonNull ImageView provinceIcon,
      @NonNull View provinceLine, @NonNull TextView streetHint, @NonNull ImageView streetIcon,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cityIcon = cityIcon;
    this.cityLine = cityLine;
    this.dialogAreaChoose = dialogAreaChoose;
    this.dialogChooseList = dialogChooseList;
    this.dialogCityChoose = dialogCityChoose;
    this.dialogContactClose = dialogContactClose;
    this.dialogContainer = dialogContainer;
    this.dialogOtherChoose = dialogOtherChoose;
    this.dialogProvinceChoose = dialogProvinceChoose;
    this.districtIcon = districtIcon;
    this.districtLine = districtLine;
    this.provinceIcon = provinceIcon;
    this.provinceLine = provinceLine;
    this.streetHint = streetHint;
    this.streetIcon = streetIcon;
    this.titleView = titleView;
    // From here the aliases are set: each is the same reference as a field stored above, so
    // changing text or visibility through any name shows on one view.
    this.provinceText = dialogProvinceChoose;
    this.tvProvince = dialogProvinceChoose;
    this.provinceView = dialogProvinceChoose;
    this.cityText = dialogCityChoose;
    this.tvCity = dialogCityChoose;
    this.cityView = dialogCityChoose;
    // The three area names point at dialogAreaChoose, and areaLine further down points at
    // districtLine.
    this.districtText = dialogAreaChoose;
    this.tvArea = dialogAreaChoose;
    this.areaView = dialogAreaChoose;
    // The street names point at dialogOtherChoose, not at streetHint.
    this.streetText = dialogOtherChoose;
    this.tvStreet = dialogOtherChoose;
    this.streetView = dialogOtherChoose;
    this.tvTitle = titleView;
    this.ivProvinceDot = provinceIcon;
    this.ivCityDot = cityIcon;
    this.ivAreaDot = districtIcon;
    this.ivStreetDot = streetIcon;
    // cityLine and provinceLine get no alias.
    this.areaLine = districtLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout parameters; attaching
    // happens below through addView.
    View root = inflater.inflate(R.layout.dialog_city_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // Both paths end in bind, so a layout missing a child fails here with the same message.
    return bind(root);
  }

  @NonNull
  public static AddressDialogBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The lookups run in constructor order; with cityIcon and titleView both missing, the message
    // names cityIcon.
    missingId: {
      id = R.id.cityIcon;
      ImageView cityIcon = ViewBindings.findChildViewById(rootView, id);
      if (cityIcon == null) {
        break missingId;
      }

      id = R.id.cityLine;
      View cityLine = ViewBindings.findChildViewById(rootView, id);
      if (cityLine == null) {
        break missingId;
      }

      id = R.id.dialogAreaChoose;
      TextView dialogAreaChoose = ViewBindings.findChildViewById(rootView, id);
      if (dialogAreaChoose == null) {
        break missingId;
      }

      id = R.id.dialogChooseList;
      RecyclerView dialogChooseList = ViewBindings.findChildViewById(rootView, id);
      if (dialogChooseList == null) {
        break missingId;
      }

      id = R.id.dialogCityChoose;
      TextView dialogCityChoose = ViewBindings.findChildViewById(rootView, id);
      if (dialogCityChoose == null) {
        break missingId;
      }

      id = R.id.dialogContactClose;
      ImageView dialogContactClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactClose == null) {
        break missingId;
      }

      // dialogContainer is the root cast, not a lookup, so id is not changed here. A root that is
      // not a ConstraintLayout throws ClassCastException at this line, before the remaining
      // children are searched.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      id = R.id.dialogOtherChoose;
      TextView dialogOtherChoose = ViewBindings.findChildViewById(rootView, id);
      if (dialogOtherChoose == null) {
        break missingId;
      }

      id = R.id.dialogProvinceChoose;
      TextView dialogProvinceChoose = ViewBindings.findChildViewById(rootView, id);
      if (dialogProvinceChoose == null) {
        break missingId;
      }

      id = R.id.districtIcon;
      ImageView districtIcon = ViewBindings.findChildViewById(rootView, id);
      if (districtIcon == null) {
        break missingId;
      }

      id = R.id.districtLine;
      View districtLine = ViewBindings.findChildViewById(rootView, id);
      if (districtLine == null) {
        break missingId;
      }

      id = R.id.provinceIcon;
      ImageView provinceIcon = ViewBindings.findChildViewById(rootView, id);
      if (provinceIcon == null) {
        break missingId;
      }

      id = R.id.provinceLine;
      View provinceLine = ViewBindings.findChildViewById(rootView, id);
      if (provinceLine == null) {
        break missingId;
      }

      id = R.id.streetHint;
      TextView streetHint = ViewBindings.findChildViewById(rootView, id);
      if (streetHint == null) {
        break missingId;
      }

      id = R.id.streetIcon;
      ImageView streetIcon = ViewBindings.findChildViewById(rootView, id);
      if (streetIcon == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is passed twice, as rootView and as dialogContainer.
      return new AddressDialogBinding((ConstraintLayout) rootView, cityIcon, cityLine,
          dialogAreaChoose, dialogChooseList, dialogCityChoose, dialogContactClose, dialogContainer,
          dialogOtherChoose, dialogProvinceChoose, districtIcon, districtLine, provinceIcon,
          provinceLine, streetHint, streetIcon, titleView);
    }
    // id still holds the failed lookup's id; the message carries its full name, such as
    // cn.evbevan.cookapp:id/streetIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
