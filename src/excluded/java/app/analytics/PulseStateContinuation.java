/*
 * Stores the suspended fields of PulseScreensKt.loadLiveCount. On resume, m saves the value, sets
 * the sign bit of bits, and calls loadLiveCount again with null arguments and this object.
 */
package app.analytics;

import app.signin.c1_2;

public final class PulseStateContinuation extends lb.c_2 {
    public Object result;
    public int bits;
    public String text;
    public c1_2 sizeState;
    public c1_2 subtitleState;
    public c1_2 colorState;
    public c1_2 iconState;
    public c1_2 titleState;

    public PulseStateContinuation(jb.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object value) {
        this.result = value;
        this.bits |= Integer.MIN_VALUE;
        return PulseScreensKt.loadLiveCount(
                null, null, null,
                null, null, null, this);
    }
}
