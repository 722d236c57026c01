package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one inflated layout. getRoot returns the ConstraintLayout passed in as
 * rootLayout.
 */
public final class ConstraintTextBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;
    public final TextView captionText;

    public ConstraintTextBinding(ConstraintLayout rootLayout, TextView captionText) {
        this.rootLayout = rootLayout;
        this.captionText = captionText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
