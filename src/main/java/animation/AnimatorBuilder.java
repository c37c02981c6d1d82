/*
 * Collects the settings for one animation on a host: a duration that starts at 2000, an optional
 * interpolator, and value holders kept in a map keyed by name.
 */
package animation;

import android.util.Property;
import android.view.animation.Interpolator;

import java.util.HashMap;
import java.util.Map;

import host.AnimatorHost;

/**
 * Holds the host, duration, interpolator and per-property value holders of an animation.
 */
public class AnimatorBuilder {
  public AnimatorHost host;

  public long duration = 2000;

  public Interpolator interpolator;

  public Map<String, ValueHolder> holders = new HashMap<>();

  public AnimatorBuilder(AnimatorHost host) {
    this.host = host;
  }

  /**
   * Declared as an inner (non-static) class, so each holder must be created through a builder
   * instance, as in builder.new ValueHolder<>(...).
   */
  public class ValueHolder<T> {
    public float[] values;

    public Property property;

    public T[] endValues;

    public ValueHolder(float[] values, Property property, T[] endValues) {
      this.values = values;
      this.property = property;
      this.endValues = endValues;
    }
  }

  public class FloatValueHolder extends ValueHolder<Float> {

    public FloatValueHolder(float[] values, Property property, Float[] endValues) {
      super(values, property, endValues);
    }
  }
}
