/*
 * Holds references to the views of a trend order item: an avatar, text views, image views, a
 * Lottie animation view, a constraint Group and two ConstraintLayout sections. There is no bind
 * method; the constructor receives every view ready-made and stores it. It also fills four alias
 * fields that share objects with productIcon, itemCheck, tradeKickOffReason and trendButton.
 * getRoot returns the root as a plain View.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the view_trend_order layout.
 */
public final class TrendOrderBinding implements ViewBinding {
  /**
   * Plain View root, with no check that it contains the other views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView itemCheck;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameDes;

  @NonNull
  public final TextView orderButton;

  @NonNull
  public final TextView orderCreate;

  @NonNull
  public final ConstraintLayout priceInfo;

  @NonNull
  public final TextView priceTag;

  @NonNull
  public final ImageView productIcon;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSpec;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView trendButton;

  @NonNull
  public final LottieAnimationView trendLike;

  @NonNull
  public final TextView trendPrice;

  @NonNull
  public final TextView trendPriceChange;

  @NonNull
  public final View baseLine;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references. It is stored here
   * like any other view.
   */
  @NonNull
  public final Group avatarInfo;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final ConstraintLayout topInfo;

  @NonNull
  public final TextView tradeKickOffReason;

  /** The same view as productIcon. */
  @NonNull
  public final ImageView trendImage;

  /** The same view as itemCheck. */
  @NonNull
  public final ImageView selectImage;

  /** The same view as tradeKickOffReason. */
  @NonNull
  public final TextView disableText;

  /** The same view as trendButton. */
  @NonNull
  public final TextView actionView;

  /**
   * Most parameters are TextView, so swapping two arguments still compiles but binds the wrong
   * widgets. The argument order at each call site must match this list exactly.
   */
  public TrendOrderBinding(@NonNull View rootView, @NonNull CircleImageView avatar,
      @NonNull TextView date, @NonNull ImageView itemCheck, @NonNull TextView itemPrice,
      @NonNull TextView name, @NonNull TextView nameDes, @NonNull TextView orderButton,
      @NonNull TextView orderCreate, @NonNull ConstraintLayout priceInfo,
      @NonNull TextView priceTag, @NonNull ImageView productIcon, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull TextView productSpec, @NonNull TextView tag,
      @NonNull TextView trendButton, @NonNull LottieAnimationView trendLike,
      @NonNull TextView trendPrice, @NonNull TextView trendPriceChange, @NonNull View baseLine,
      @NonNull Group avatarInfo, @NonNull TextView orderDate, @NonNull ConstraintLayout topInfo,
      @NonNull TextView tradeKickOffReason) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.date = date;
    this.itemCheck = itemCheck;
    this.itemPrice = itemPrice;
    this.name = name;
    this.nameDes = nameDes;
    this.orderButton = orderButton;
    this.orderCreate = orderCreate;
    this.priceInfo = priceInfo;
    this.priceTag = priceTag;
    this.productIcon = productIcon;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productSpec = productSpec;
    this.tag = tag;
    this.trendButton = trendButton;
    this.trendLike = trendLike;
    this.trendPrice = trendPrice;
    this.trendPriceChange = trendPriceChange;
    this.baseLine = baseLine;
    this.avatarInfo = avatarInfo;
    this.orderDate = orderDate;
    this.topInfo = topInfo;
    this.tradeKickOffReason = tradeKickOffReason;
    // The aliases are filled last from the same arguments, so each pair, such as productIcon and
    // trendImage, always holds one object. Because every field is final, the pairs cannot drift
    // apart later.
    this.trendImage = productIcon;
    this.selectImage = itemCheck;
    this.disableText = tradeKickOffReason;
    this.actionView = trendButton;
  }

  /**
   * Returns the root exactly as passed in; the type stays View, so callers must cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
