package app.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * The base of the app's bitmap targets: a Glide target that shows a loaded bitmap in an image
 * view. Subclasses decide in setResource(Object) how the bitmap is shown.
 */
public abstract class BaseViewHolder2 extends ImageViewTarget<Bitmap> {

    public BaseViewHolder2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        setResource((Object) resource);
    }

    /** Shows the loaded bitmap (null when the view is being cleared). */
    protected abstract void setResource(Object resource);

    /** Stops the load into this target and drops what it holds. */
    public void clear() {
        Glide.with(view.getContext()).clear(this);
    }
}
