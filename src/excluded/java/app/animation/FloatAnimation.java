/*
 * Contract for animating from an offset and velocity, reporting changes through onDelta.
 */
package app.animation;

import functions.OneArgFunction;
import gestures.AnimationScope;

public interface FloatAnimation {
    Object animate(AnimationScope animationScope, Float offset, Float velocity, OneArgFunction onDelta, FlingContinuation continuation);
}
