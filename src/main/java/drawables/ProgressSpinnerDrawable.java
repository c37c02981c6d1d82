/*
 * Draws a three-quarter ring that spins. start builds an ObjectAnimator from the holders
 * registered on AnimatorBuilder; here the only one drives ROTATION from 0 to 360, repeating
 * forever at a linear rate. Each frame goes through setRotation, which stores the angle and
 * invalidates, and draw then rotates the canvas by that angle around the centre of the bounds
 * before drawing the arc.
 */
package drawables;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import animation.AnimatorBuilder;
import animation.NumericProperty;
import host.AnimatorHost;

/**
 * The grid loader: an arc that turns once every AnimatorBuilder.duration while it runs.
 */
public class ProgressSpinnerDrawable extends Drawable implements Animatable, AnimatorHost {
    /**
     * The turn in degrees, set as a float.
     */
    public static final NumericProperty<AnimatorHost> ROTATION = new NumericProperty<AnimatorHost>("rotation", 0) {
        @Override
        public void setFloatValue(AnimatorHost host, float value) {
            host.setRotation(value);
        }

        @Override
        public void setIntValue(AnimatorHost host, int value) {
            host.setRotation(value);
        }

        @Override
        public Object get(Object host) {
            return ((AnimatorHost) host).getRotation();
        }
    };

    public final AnimatorBuilder builder = new AnimatorBuilder(this);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so drawing allocates nothing.
     */
    private final RectF arc = new RectF();
    public ValueAnimator animator;
    public float rotation;

    public ProgressSpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        // The same width is used in draw as the inset, which keeps the stroke inside the bounds.
        paint.setStrokeWidth(6);
        paint.setColor(Color.WHITE);
        builder.interpolator = new LinearInterpolator();
        // Holders are keyed by property name, so registering ROTATION again would replace this
        // holder rather than add a second one.
        builder.holders.put(ROTATION.getName(), builder.new FloatValueHolder(new float[]{0f, 360f}, ROTATION, null));
    }

    @Override
    public void start() {
        // A second start while running is ignored, so animators never stack up.
        if (isRunning()) {
            return;
        }
        PropertyValuesHolder[] values = new PropertyValuesHolder[builder.holders.size()];
        int i = 0;
        for (AnimatorBuilder.ValueHolder holder : builder.holders.values()) {
            // Each registered holder becomes one animated float property; with only ROTATION
            // registered, the array has a single entry.
            values[i++] = PropertyValuesHolder.ofFloat(holder.property, holder.values);
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(builder.host, values);
        // One turn takes builder.duration milliseconds; each repeat restarts at 0, which with 360
        // at the end gives a seamless spin.
        animator.setDuration(builder.duration);
        animator.setInterpolator(builder.interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            // cancel stops at the current angle; isRunning then reads false, so the next start
            // builds a fresh animator.
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setRotation(float degrees) {
        rotation = degrees;
        // invalidateSelf asks the host view to redraw, which is what makes each frame visible.
        invalidateSelf();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        arc.set(bounds);
        // The stroke is centred on the arc's edge, so insetting by its width keeps it inside; for
        // example, bounds of 0 to 100 give an arc box of 6 to 94.
        arc.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        // A 270-degree sweep from angle 0 leaves a quarter gap, which makes the turning visible.
        canvas.drawArc(arc, 0, 270, false, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
