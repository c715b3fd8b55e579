/*
 * Continuation that resumes AnimationModel.animateWith: invokeSuspend stores the resumed value in
 * result, sets the top bit of stateBits, and calls animateWith again with null and zero
 * placeholders and itself as the continuation.
 */
package app.animation;

import coroutines.ContinuationImpl;
import functions.OneArgFunction;

public final class AnimateContinuation extends ContinuationImpl {
    public int stateBits;
    public final AnimationModel owner;
    public OneArgFunction scope;
    public Object result;

    public AnimateContinuation(AnimationModel animation, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = animation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return owner.animateWith(null, 0.0F, null, this);
    }
}
