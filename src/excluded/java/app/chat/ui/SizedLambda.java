/*
 * Holds a q_2 and a float, and on each invoke calls CommonComposablesKt.skeletonBox with them and
 * s_2.D(7); the incoming changed value is only cast.
 */
package app.chat.ui;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import s1.q_2;

public final class SizedLambda implements sb.e_2 {
    public final q_2 style;
    public final float size;

    /**
     * The int argument is not stored.
     */
    public SizedLambda(q_2 style, float size, int unused) {
        this.style = style;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        j0_2 composer$ = (j0_2) composer;
        ((Integer) changed).intValue();
        int changed$ = s_2.D(7);
        CommonComposablesKt.skeletonBox(style, size, composer$, changed$);
        return z_2.a;
    }
}
