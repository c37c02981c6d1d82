package animation;

import android.util.Property;

/**
 * A property for animating a numeric value on a target object.
 * The property is of either float or integer type, chosen by the kind given at construction,
 * and {@link #set(Object, Object)} delegates to the matching setter.
 *
 * @param <T> The class on which the Property is declared. Can be a superclass of
 *            the objects taken as parameters.
 */
public abstract class NumericProperty<T> extends Property {
  /**
   * Kind codes: 0 selects float values and 1 integer values.
   */
  private static final int KIND_FLOAT = 0;

  private static final int KIND_INTEGER = 1;

  public final int kind;

  public NumericProperty(String name, int kind) {
    // Only KIND_INTEGER maps to Integer.class; every other kind declares Float.class.
    super(kind != KIND_INTEGER ? Float.class : (Class) Integer.class, name);
    this.kind = kind;
  }

  /**
   * Sets the float value of the property on a target object.
   *
   * @param object The object on which the property should be set.
   * @param value  The new value of the property.
   */
  public abstract void setFloatValue(T object, float value);

  /**
   * Sets the integer value of the property on a target object.
   *
   * @param object The object on which the property should be set.
   * @param value  The new value of the property.
   */
  public abstract void setIntValue(T object, int value);

  /**
   * {@inheritDoc}
   */
  @Override
  public void set(Object object, Object value) {
    // The value must be a boxed Float for KIND_FLOAT and a boxed Integer for any other kind. A
    // mismatch throws ClassCastException, and null throws NullPointerException on unboxing.
    switch (kind) {
      case KIND_FLOAT:
        setFloatValue((T) object, (Float) value);
        break;
      default:
        setIntValue((T) object, (Integer) value);
    }
  }
}
