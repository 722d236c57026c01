/*
 * Maps an animation fraction onto evenly spaced samples in values: inputs at or beyond the ends
 * return exactly 0 or 1, and inputs in between blend the two samples around the input, with
 * subclasses passing the table to the constructor.
 */
package app.animation;

import android.view.animation.Interpolator;

import layout.constraint.FloatLerp;

public abstract class PiecewiseInterpolator implements Interpolator {

    public final float[] values;
    public final float stepSize;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        this.stepSize = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1) {
            return 1f;
        } else if (input <= 0) {
            return 0f;
        } else {
            // For 5 samples (step 0.25), input 0.6 gives position 2, quantized 0.5, difference 0.1
            // and weight 0.4; the min keeps position + 1 inside the array.
            final int position = Math.min(
                    (int) (input * (values.length - 1)),
                    values.length - 2);
            final float quantized = position * stepSize;
            final float difference = input - quantized;
            final float weight = difference / stepSize;
            return FloatLerp.lerp(
                    values[position + 1],
                    values[position],
                    weight,
                    values[position]);
        }
    }

}
