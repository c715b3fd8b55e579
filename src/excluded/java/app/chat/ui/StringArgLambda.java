/*
 * Holds one untyped value plus two ints. Kind 0 casts the value to String and calls
 * CommonComposablesKt.labeledName; any other kind casts it to z1.v_2 and calls
 * InboxComposablesKt.ColorDot.
 */
package app.chat.ui;

import app.inbox.ui.InboxComposablesKt;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import z1.v_2;

public final class StringArgLambda implements sb.e_2 {
    public final Object value;
    public final int startIndex;
    public final int flags;
    public final int kind;

    /**
     * The caller must pass a value whose type matches kind, or invoke throws ClassCastException.
     */
    public StringArgLambda(Object value, int startIndex, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.startIndex = startIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                String label = (String) value;
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                // flags has its lowest bit set before s_2.D, while startIndex goes first to
                // labeledName but second to ColorDot.
                int changed$ = s_2.D(flags | 1);
                CommonComposablesKt.labeledName(startIndex, changed$, composer$, label);
            }
            break;
            default: {
                v_2 color = (v_2) value;
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                int changed$ = s_2.D(flags | 1);
                InboxComposablesKt.ColorDot(color, startIndex, composer$, changed$);
            }
            break;
        }
        return z_2.a;
    }
}
