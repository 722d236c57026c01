/*
 * Holds typed references to the account-safety layout's children, found under a root LinearLayout
 * by bind. alipayBindView and alipayStatusView are second names for alipay and alipayDone, so code
 * using either name touches the same view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_account_safe layout.
 */
public final class AccountSafeBinding implements ViewBinding {
  /**
   * The view bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alipay;

  @NonNull
  public final View alipayDone;

  @NonNull
  public final TextView identity;

  @NonNull
  public final TextView identityDone;

  /**
   * Held as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View pay;

  /** The same view as alipay. */
  @NonNull
  public final TextView alipayBindView;

  /** The same view as alipayDone. */
  @NonNull
  public final View alipayStatusView;

  public AccountSafeBinding(@NonNull LinearLayout rootView, @NonNull TextView alipay,
      @NonNull View alipayDone, @NonNull TextView identity, @NonNull TextView identityDone,
      @NonNull View pay) {
    this.rootView = rootView;
    this.alipay = alipay;
    this.alipayDone = alipayDone;
    this.identity = identity;
    this.identityDone = identityDone;
    this.pay = pay;
    // The alias fields copy the references just stored, so they never hold a view of their own.
    this.alipayBindView = alipay;
    this.alipayStatusView = alipayDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSafeBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A break leaves this block with id still naming the failed lookup and skips the return,
    // landing on the throw.
    missingId: {
      id = R.id.alipay;
      TextView alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.alipayDone;
      View alipayDone = ViewBindings.findChildViewById(rootView, id);
      if (alipayDone == null) {
        break missingId;
      }

      id = R.id.identity;
      TextView identity = ViewBindings.findChildViewById(rootView, id);
      if (identity == null) {
        break missingId;
      }

      id = R.id.identityDone;
      TextView identityDone = ViewBindings.findChildViewById(rootView, id);
      if (identityDone == null) {
        break missingId;
      }

      id = R.id.pay;
      View pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException after
      // every child was found.
      return new AccountSafeBinding((LinearLayout) rootView, alipay, alipayDone, identity,
          identityDone, pay);
    }
    // getResourceName gives the full name, such as cn.evbevan.cookapp:id/pay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
