/*
 * Connects the trend detail layout's views to typed fields so screen code can use them without its
 * own lookups. bind is the entry point: it takes an inflated root, finds each of the sixteen
 * required children by id, and passes them all to the constructor, or it throws naming the first
 * id it could not find. After that the instance only holds references, and getRoot hands back the
 * root as a ScrollView. favoriteView and actionButton are filled from the same constructor
 * arguments as favoriteIcon and buyButton, so both names of each pair refer to one view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import com.airbnb.lottie.LottieAnimationView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the activity_trend_detail layout.
 */
public final class TrendOrderDetailBinding implements ViewBinding {
  /**
   * Kept private; outside code reaches it only through getRoot, which returns it typed as
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and set once in the constructor. When the binding is built
   * through bind, none of them can be null, because bind returns only after each lookup has
   * succeeded.
   */
  @NonNull
  public final ImageView activityProduct;

  @NonNull
  public final CircleImageView activityUserAvatar;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView changePriceText;

  /**
   * Typed only as View, so bind accepts whatever view class carries this id.
   */
  @NonNull
  public final View countdownView;

  @NonNull
  public final LottieAnimationView favoriteIcon;

  @NonNull
  public final TextView preSaleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView saleTimeText;

  @NonNull
  public final TextView sellerNameText;

  @NonNull
  public final TextView specificationText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tailPriceText;

  @NonNull
  public final TextView timeView;

  /** The same view as favoriteIcon. */
  @NonNull
  public final LottieAnimationView favoriteView;

  /** The same view as buyButton. */
  @NonNull
  public final TextView actionButton;

  /**
   * Stores the given views as they are and checks nothing itself; the non-null guarantee comes
   * from bind, not from here.
   */
  public TrendOrderDetailBinding(@NonNull ScrollView rootView, @NonNull ImageView activityProduct,
      @NonNull CircleImageView activityUserAvatar, @NonNull TextView buyButton,
      @NonNull TextView changePriceText, @NonNull View countdownView,
      @NonNull LottieAnimationView favoriteIcon, @NonNull TextView preSaleText,
      @NonNull TextView priceText, @NonNull TextView productNameText,
      @NonNull TextView quantityText, @NonNull TextView saleTimeText,
      @NonNull TextView sellerNameText, @NonNull TextView specificationText,
      @NonNull TextView statusText, @NonNull TextView tailPriceText, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.activityProduct = activityProduct;
    this.activityUserAvatar = activityUserAvatar;
    this.buyButton = buyButton;
    this.changePriceText = changePriceText;
    this.countdownView = countdownView;
    this.favoriteIcon = favoriteIcon;
    this.preSaleText = preSaleText;
    this.priceText = priceText;
    this.productNameText = productNameText;
    this.quantityText = quantityText;
    this.saleTimeText = saleTimeText;
    this.sellerNameText = sellerNameText;
    this.specificationText = specificationText;
    this.statusText = statusText;
    this.tailPriceText = tailPriceText;
    this.timeView = timeView;
    this.favoriteView = favoriteIcon;
    this.actionButton = buyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated root of this layout. The children are searched under it, and it
   * must itself be a ScrollView, or the final cast fails with ClassCastException after all lookups
   * have succeeded.
   */
  @NonNull
  public static TrendOrderDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The labelled block lets any failed lookup leave with a single break, which skips the
    // constructor call and falls through to the error code below.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.activityProduct;
      ImageView activityProduct = ViewBindings.findChildViewById(rootView, id);
      if (activityProduct == null) {
        break missingId;
      }

      id = R.id.activityUserAvatar;
      CircleImageView activityUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (activityUserAvatar == null) {
        break missingId;
      }

      id = R.id.buyButton;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.changePriceText;
      TextView changePriceText = ViewBindings.findChildViewById(rootView, id);
      if (changePriceText == null) {
        break missingId;
      }

      id = R.id.countdownView;
      View countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      LottieAnimationView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.preSaleText;
      TextView preSaleText = ViewBindings.findChildViewById(rootView, id);
      if (preSaleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.productNameText;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.saleTimeText;
      TextView saleTimeText = ViewBindings.findChildViewById(rootView, id);
      if (saleTimeText == null) {
        break missingId;
      }

      id = R.id.sellerNameText;
      TextView sellerNameText = ViewBindings.findChildViewById(rootView, id);
      if (sellerNameText == null) {
        break missingId;
      }

      id = R.id.specificationText;
      TextView specificationText = ViewBindings.findChildViewById(rootView, id);
      if (specificationText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tailPriceText;
      TextView tailPriceText = ViewBindings.findChildViewById(rootView, id);
      if (tailPriceText == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, so each argument meets the
      // constructor's @NonNull contract.
      return new TrendOrderDetailBinding((ScrollView) rootView, activityProduct, activityUserAvatar,
          buyButton, changePriceText, countdownView, favoriteIcon, preSaleText, priceText,
          productNameText, quantityText, saleTimeText, sellerNameText, specificationText,
          statusText, tailPriceText, timeView);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the message
    // readable. An id these resources do not know would throw Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to catch it. No partly filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
