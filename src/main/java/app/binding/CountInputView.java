/*
 * Binds the fragment_order_info layout, whose root is a LinearLayout, to typed final fields, most
 * of them named by single letters. Four more fields re-expose three of those views under longer
 * names. inflate builds the view tree and passes it to bind, which looks up each child in a fixed
 * order and either returns a binding holding all of them or throws with the name of the first id
 * it could not find. The alias fields share objects with the lettered ones rather than being
 * looked up again, so state set through one name is visible through the other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * Binding of fragment_order_info (the order confirmation form). Its fields keep the short
 * names that OrderInfoFragment reads.
 */
public final class CountInputView implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView A;

  @NonNull
  public final TextView B;

  @NonNull
  public final TextView C;

  @NonNull
  public final View D;

  @NonNull
  public final AppCompatEditText E;

  @NonNull
  public final View F;

  @NonNull
  public final View H;

  @NonNull
  public final TextView I;

  @NonNull
  public final View J;

  @NonNull
  public final TextView c;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final RecyclerView d;

  @NonNull
  public final TextView e;

  @NonNull
  public final TextView f;

  @NonNull
  public final View g;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final View j;

  @NonNull
  public final View k;

  @NonNull
  public final View l;

  @NonNull
  public final View m;

  @NonNull
  public final FrameLayout n;

  @NonNull
  public final TextView o;

  @NonNull
  public final TextView p;

  @NonNull
  public final TextView q;

  @NonNull
  public final View r;

  @NonNull
  public final TextView s;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View t;

  @NonNull
  public final View u;

  @NonNull
  public final TextView v;

  @NonNull
  public final View w;

  @NonNull
  public final TextView x;

  @NonNull
  public final ImageView y;

  @NonNull
  public final TextView z;

  /** The same view as A. */
  @NonNull
  public final TextView countInput;

  /** The same view as y. */
  @NonNull
  public final ImageView previewImage;

  /** The same view as E. */
  @NonNull
  public final AppCompatEditText etNote;

  /** The same view as E. */
  @NonNull
  public final AppCompatEditText activityRemarkEdit;

  /**
   * Stores the given views without checking them. The last four assignments copy A, y and E into
   * the alias fields, so those aliases are never looked up on their own and bind never reports
   * them by name: a missing E, for instance, is reported under R.id.E.
   */
  public CountInputView(@NonNull LinearLayout rootView, @NonNull TextView A, @NonNull TextView B,
      @NonNull TextView C, @NonNull View D, @NonNull AppCompatEditText E, @NonNull View F,
      @NonNull View H, @NonNull TextView I, @NonNull View J, @NonNull TextView c,
      @NonNull CheckBox cbAgreement, @NonNull RecyclerView d, @NonNull TextView e,
      @NonNull TextView f, @NonNull View g, @NonNull TextView h, @NonNull TextView i,
      @NonNull View j, @NonNull View k, @NonNull View l, @NonNull View m, @NonNull FrameLayout n,
      @NonNull TextView o, @NonNull TextView p, @NonNull TextView q, @NonNull View r,
      @NonNull TextView s, @NonNull NestedScrollView scrollView, @NonNull View t, @NonNull View u,
      @NonNull TextView v, @NonNull View w, @NonNull TextView x, @NonNull ImageView y,
      @NonNull TextView z) {
    // rootView stays private and reaches callers through getRoot.
    this.rootView = rootView;
    this.A = A;
    this.B = B;
    this.C = C;
    this.D = D;
    this.E = E;
    this.F = F;
    this.H = H;
    this.I = I;
    this.J = J;
    this.c = c;
    this.cbAgreement = cbAgreement;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.n = n;
    this.o = o;
    this.p = p;
    this.q = q;
    this.r = r;
    this.s = s;
    this.scrollView = scrollView;
    this.t = t;
    this.u = u;
    this.v = v;
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
    this.countInput = A;
    this.previewImage = y;
    // Two names for one AppCompatEditText: text read or listeners added through etNote and through
    // activityRemarkEdit act on the same widget.
    this.etNote = E;
    this.activityRemarkEdit = E;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The narrowed return type hands callers the root as a LinearLayout without a cast.
    return rootView;
  }

  @NonNull
  public static CountInputView inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters for that
    // parent. attachToParent true then requires a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.fragment_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated tree, from inflate or elsewhere. Binding a different layout fails
   * either on a missing child id or on the root cast at the end.
   */
  @NonNull
  public static CountInputView bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The labelled block lets each failed lookup break out to the throw below with id still set to
    // the failing id. Lookups run in this order, so when several children are absent only the
    // first in the sequence, starting with R.id.A, is reported.
    missingId: {
      id = R.id.A;
      // findChildViewById is generic, so the declared type here is enforced by a cast at this
      // assignment. A view of an unrelated class under this id throws ClassCastException rather
      // than reaching the null check.
      TextView A = ViewBindings.findChildViewById(rootView, id);
      if (A == null) {
        break missingId;
      }

      id = R.id.B;
      TextView B = ViewBindings.findChildViewById(rootView, id);
      if (B == null) {
        break missingId;
      }

      id = R.id.C;
      TextView C = ViewBindings.findChildViewById(rootView, id);
      if (C == null) {
        break missingId;
      }

      id = R.id.D;
      View D = ViewBindings.findChildViewById(rootView, id);
      if (D == null) {
        break missingId;
      }

      id = R.id.E;
      AppCompatEditText E = ViewBindings.findChildViewById(rootView, id);
      if (E == null) {
        break missingId;
      }

      id = R.id.F;
      View F = ViewBindings.findChildViewById(rootView, id);
      if (F == null) {
        break missingId;
      }

      id = R.id.H;
      View H = ViewBindings.findChildViewById(rootView, id);
      if (H == null) {
        break missingId;
      }

      id = R.id.I;
      TextView I = ViewBindings.findChildViewById(rootView, id);
      if (I == null) {
        break missingId;
      }

      id = R.id.J;
      View J = ViewBindings.findChildViewById(rootView, id);
      if (J == null) {
        break missingId;
      }

      id = R.id.c;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.cbAgreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.d;
      RecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.f;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.g;
      View g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.h;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.i;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.j;
      View j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.k;
      View k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.l;
      View l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.m;
      View m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.n;
      FrameLayout n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.o;
      TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.p;
      TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      id = R.id.q;
      TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.r;
      View r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) {
        break missingId;
      }

      id = R.id.s;
      TextView s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.t;
      View t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      id = R.id.u;
      View u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }

      id = R.id.v;
      TextView v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.w;
      View w = ViewBindings.findChildViewById(rootView, id);
      if (w == null) {
        break missingId;
      }

      id = R.id.x;
      TextView x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = R.id.z;
      TextView z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The root itself must be a LinearLayout
      // for this cast, and the alias fields are filled inside the constructor, not here.
      return new CountInputView((LinearLayout) rootView, A, B, C, D, E, F, H, I, J, c, cbAgreement,
          d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, scrollView, t, u, v, w, x, y, z);
    }
    // Runs only after a break. getResourceName gives the package-qualified name of the failing id,
    // which follows the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
