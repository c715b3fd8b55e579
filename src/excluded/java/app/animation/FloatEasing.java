/*
 * Float easing curve plus a two-value interpolate operation.
 */
package app.animation;

public interface FloatEasing {
    float ease(float value);

    float interpolate(float value, float other);
}
