/*
 * Holds one float and forwards it to one of two calls: kind 0 calls CommonComposablesKt.brandMark
 * and any other kind calls AnalyticsScreenKt.VerticalSpacer, both with s_2.D(1).
 */
package app.chat.ui;

import app.analytics.AnalyticsScreenKt;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

public final class FloatArgLambda implements sb.e_2 {
    public final float size;
    public final int kind;

    /**
     * The second int is not stored.
     */
    public FloatArgLambda(float size, int unused, int kind) {
        this.kind = kind;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        j0_2 composer$ = (j0_2) composer;
        ((Integer) changed).intValue();
        switch (kind) {

            case 0 -> {
                int changed$ = s_2.D(1);
                CommonComposablesKt.brandMark(size, composer$, changed$);
            }

            default -> {
                int changed$ = s_2.D(1);
                AnalyticsScreenKt.VerticalSpacer(size, composer$, changed$);
            }

        }
        return z_2.a;
    }
}
