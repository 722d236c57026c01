/*
 * Binds a root holding a RecyclerView and a TextView found by the ids recyclerView and textView.
 * bind checks the list before the text and throws NullPointerException with the missing id's
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class RecyclerTextBinding implements ViewBinding {

    public final View root;
    public final RecyclerView recyclerView;
    public final TextView textView;

    /**
     * The constructor takes the text view before the list, the reverse of bind's lookup order.
     */
    public RecyclerTextBinding(View root, TextView textView, RecyclerView recyclerView) {
        this.root = root;
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerTextBinding bind(@NonNull View rootView) {
      // Each child is looked up in turn; the first one missing is reported by its id name.
      int id;
      missingId: {
        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
          break missingId;
        }

        // Arguments are reordered to match the constructor: text view second, list third.
        return new RecyclerTextBinding(rootView, textView, recyclerView);
      }
      // This line is reached only by a break, so id names the failed lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
