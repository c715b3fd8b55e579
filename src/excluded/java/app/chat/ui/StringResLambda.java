/*
 * Stores a string, a q_2 and two ints, and on each invoke forwards them to
 * CommonComposablesKt.uppercaseLabel.
 */
package app.chat.ui;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import s1.q_2;

public final class StringResLambda implements sb.e_2 {
    public final String text;
    public final q_2 style;
    public final int startIndex;
    public final int flags;

    public StringResLambda(String text, q_2 style, int startIndex, int flags) {
        this.text = text;
        this.style = style;
        this.startIndex = startIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        j0_2 composer$ = (j0_2) composer;
        ((Integer) changed).intValue();
        // startIndex, not flags, is the value with its lowest bit set (6 becomes 7); flags goes
        // unchanged to the last parameter.
        int changed$ = s_2.D(startIndex | 1);
        CommonComposablesKt.uppercaseLabel(text, style, composer$, changed$, flags);
        return z_2.a;
    }
}
