package app.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The base of the app's bitmap targets: a Glide target for an image view. A loaded bitmap goes to
 * setResource, which the subclass implements to show it; a failed load to onLoadFailed. When the
 * load is cleared the view shows the placeholder again.
 */
public abstract class BaseViewHolder2 extends CustomViewTarget<ImageView, Bitmap> {

    public BaseViewHolder2(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        setResource((Object) resource);
    }

    /** Shows the loaded bitmap. */
    protected abstract void setResource(Object resource);

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    /** Stops the load into this target and drops what it holds. */
    public void clear() {
        Glide.with(view.getContext()).clear(this);
    }
}
