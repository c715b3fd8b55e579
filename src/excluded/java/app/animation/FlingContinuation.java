/*
 * Continuation for fling: on resume it records result, sets the top bit of stateBits, and
 * re-enters through the static AnimationModel.fling$default, passing owner, null and zero
 * placeholders and itself.
 */
package app.animation;

import coroutines.ContinuationImpl;

public final class FlingContinuation extends ContinuationImpl {
    public int stateBits;
    public final AnimationModel owner;
    public Object result;

    public FlingContinuation(AnimationModel animation, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = animation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return AnimationModel.fling$default(owner, null, 0.0F, 0.0F, null, this);
    }
}
