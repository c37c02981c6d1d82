package host;

/**
 * What an AnimatorBuilder animates: a drawable that turns.
 */
public interface AnimatorHost {
    void setRotation(float degrees);

    float getRotation();
}
