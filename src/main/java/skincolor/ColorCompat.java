package skincolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colour and drawable lookups by resource id for views that follow the app's skin. The skin's
 * colour or picture put for the id comes first (SkinCache); else the value comes from the context's
 * resources.
 */
public final class ColorCompat {

    private ColorCompat() {
    }

    public static int getColor(Context context, int resId) {
        ColorStateList skin = SkinCache.instance.getColorStateList(resId);
        return skin != null ? skin.getDefaultColor() : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Drawable skin = SkinCache.instance.getDrawable(resId);
        return skin != null ? skin : ContextCompat.getDrawable(context, resId);
    }
}
