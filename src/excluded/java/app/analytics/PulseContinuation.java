/*
 * Holds the fields that AnalyticsScreenKt.refreshAnalytics saves between resumptions. m records
 * the resumed value, sets the top bit of bits, then re-enters refreshAnalytics with null and false
 * arguments and this object as the last parameter.
 */
package app.analytics;

import app.signin.c1_2;

public final class PulseContinuation extends lb.c_2 {
    public boolean isAttention;
    public String text;
    public int bits;
    public c1_2 titleState;
    public Object result;
    public c1_2 iconState;
    public c1_2 subtitleState;
    public c1_2 colorState;
    public c1_2 sizeState;

    public PulseContinuation(jb.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object value) {
        this.result = value;
        this.bits |= Integer.MIN_VALUE;
        return AnalyticsScreenKt.refreshAnalytics(
                null, null, null, null,
                null, null, null, false, this);
    }
}
