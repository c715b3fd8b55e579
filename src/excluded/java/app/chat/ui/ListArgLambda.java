/*
 * Stores a list and three ints, and on each invoke passes them to CommonComposablesKt.handlerList.
 */
package app.chat.ui;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import java.util.List;

public final class ListArgLambda implements sb.e_2 {
    public final List items;
    public final int startIndex;
    public final int count;
    public final int flags;

    public ListArgLambda(List items, int startIndex, int count, int flags) {
        this.items = items;
        this.startIndex = startIndex;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        j0_2 composer$ = (j0_2) composer;
        ((Integer) changed).intValue();
        // count has its lowest bit set before it reaches s_2.D: count 4 becomes 5, while 5 stays
        // 5.
        int changed$ = s_2.D(count | 1);
        CommonComposablesKt.handlerList(items, startIndex, composer$, changed$, flags);
        return z_2.a;
    }
}
