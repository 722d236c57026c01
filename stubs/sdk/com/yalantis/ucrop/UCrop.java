/*
 * Stand-in for uCrop (com.yalantis.ucrop.UCrop, AndroidX build), not the real library: the AndroidX
 * build isn't served, and the served 2.2.0 is built against the old support library. The real
 * start() opens uCrop's crop screen, which sends the cropped image back to the caller's
 * onActivityResult. This stand-in has no crop screen: start() hands the picked image on unchanged,
 * as if the user had accepted the crop as it stands: on the main thread it copies the source Uri's
 * bytes to the destination Uri and calls the activity's (or fragment's) onActivityResult with
 * REQUEST_CROP, RESULT_OK and an intent whose output Uri (getOutput) is the destination; when the
 * copy fails, with RESULT_ERROR. The options (aspect ratio, maximum size) are carried along with
 * the request as the real one does, but no cropping or scaling is done.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        deliver(activity, (resultCode, data) -> invokeOnActivityResult(activity, resultCode, data));
    }

    public void start(Context context, Fragment fragment) {
        deliver(context, (resultCode, data) -> fragment.onActivityResult(REQUEST_CROP, resultCode, data));
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    private interface ResultTarget {
        void onResult(int resultCode, Intent data);
    }

    private void deliver(Context context, ResultTarget target) {
        final Uri source = cropOptionsBundle.getParcelable(EXTRA_INPUT_URI);
        final Uri destination = cropOptionsBundle.getParcelable(EXTRA_OUTPUT_URI);
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            int resultCode;
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = context.getContentResolver().openOutputStream(destination)) {
                if (in == null || out == null) {
                    throw new java.io.FileNotFoundException("can't open " + source + " or " + destination);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data.putExtra(EXTRA_OUTPUT_URI, destination);
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                Log.e("UCrop", "crop failed", e);
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            target.onResult(resultCode, data);
        });
    }

    /** Activity.onActivityResult is protected; the result is handed to it as the framework would. */
    private static void invokeOnActivityResult(Activity activity, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, REQUEST_CROP, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Options {

        public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
        public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
        public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
        public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
            optionBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            optionBundle.putInt(EXTRA_MAX_SIZE_X, width);
            optionBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        }
    }
}
