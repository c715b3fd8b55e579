/*
 * Continuation for AnimationModel.decayWith: on resume it keeps the value in result, sets the sign
 * bit of stateBits and re-enters decayWith with placeholder arguments and itself.
 */
package app.animation;

import coroutines.ContinuationImpl;

public final class DecayContinuation extends ContinuationImpl {
    public int stateBits;
    public final AnimationModel owner;
    public Object result;

    public DecayContinuation(AnimationModel animation, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = animation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return owner.decayWith(null, 0.0F, null, this);
    }
}
