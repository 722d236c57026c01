/*
 * Static one-line helpers that load the app's medium font resource, set or null the color-space
 * and config fields of a BitmapFactory.Options, and clip a rectangle out of a Canvas. Each helper
 * changes the object it is given in place and returns nothing, except getMediumFont.
 */
package app.callback;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.graphics.Typeface;

import cn.evbevan.cookapp.R;

public abstract class ImageUtils {

    public static Typeface getMediumFont(Resources resources) {
        return resources.getFont(R.font.notosans_medium);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options obj) {
        obj.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options obj, ColorSpace colorSpace) {
        obj.inPreferredColorSpace = colorSpace;
    }

    public static void clipOutRect(Canvas obj, RectF rectF) {
        obj.clipOutRect(rectF);
    }

    public static void clearOutColorSpace(BitmapFactory.Options obj) {
        obj.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
