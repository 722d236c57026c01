package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerTextBinding implements ViewBinding {

    public final View root;
    public final RecyclerView recyclerView;
    public final TextView textView;

    /**
     * The constructor takes textView before recyclerView, the reverse of the field order.
     * Positional callers must follow this order.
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
}
