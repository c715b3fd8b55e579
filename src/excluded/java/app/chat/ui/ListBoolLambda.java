/*
 * Holds a list, an index, a flag and two ints, and on each invoke forwards them to
 * CommonComposablesKt.handlerChips.
 */
package app.chat.ui;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import java.util.List;

public final class ListBoolLambda implements sb.e_2 {
    public final List items;
    public final int index;
    public final boolean enabled;
    public final int startIndex;
    public final int flags;
    /**
     * Every kind value leads to the same handlerChips call with the same arguments.
     */
    public final int kind;

    public ListBoolLambda(List items, int index, boolean enabled, int startIndex, int flags, int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
        this.enabled = enabled;
        this.startIndex = startIndex;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                // startIndex has its lowest bit set before s_2.D, so 2 becomes 3, while flags is
                // passed on as it is, in last place.
                int changed$ = s_2.D(startIndex | 1);
                CommonComposablesKt.handlerChips(items, index, enabled, composer$, changed$, flags);
            }
            break;
            default: {
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                int changed$ = s_2.D(startIndex | 1);
                CommonComposablesKt.handlerChips(items, index, enabled, composer$, changed$, flags);
            }
            break;
        }
        return z_2.a;
    }
}
