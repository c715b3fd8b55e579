/*
 * Composes one row of an indexed message list. It looks up the payload at the given index, builds
 * or reuses four callbacks, and passes them with the meta and actions strings to
 * ChatScreens.ActionCustomSend. The callbacks capture the shared expanded, selected, search, page
 * and sort states and the coroutine scope. Each callback is cached in the composer's slots and
 * rebuilt only when one of its own inputs changes, which keeps callback identity stable across
 * recompositions of the same row.
 */
package app.ui2;

import app.models.MessagePayload;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListContent implements sb.g_2 {
    public final List $this_Messages;
    public final String $meta;
    public final String $actions;
    public final c1.c1_2 $expandedState;
    public final c1.c1_2 $selectedState;
    public final dc.u_2 $scope;
    public final c1.c1_2 $searchState;
    public final c1.c1_2 $pageState;
    public final c1.c1_2 $sortState;

    public ItemListContent(List list, String str, String str2, c1.c1_2 mutableState, c1.c1_2 mutableState2, dc.u_2 coroutineScope, c1.c1_2 mutableState3, c1.c1_2 mutableState4, c1.c1_2 mutableState5) {
        this.$this_Messages = list;
        this.$meta = str;
        this.$actions = str2;
        this.$expandedState = mutableState;
        this.$selectedState = mutableState2;
        this.$scope = coroutineScope;
        this.$searchState = mutableState3;
        this.$pageState = mutableState4;
        this.$sortState = mutableState5;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3, Object obj4) {
        b0.d_2 itemsIndexed = (b0.d_2) obj;
        int intValue = ((Number) obj2).intValue();
        c1.j0_2 composer = (c1.j0_2) obj3;
        int intValue2 = ((Number) obj4).intValue();
        // When the caller left the item-scope bits clear, the composer is asked about the scope
        // and 4 or 2 is set from the answer. The index gets 32 or 16 the same way.
        if ((intValue2 & 6) == 0) {
            intValue2 |= composer.f(itemsIndexed) ? 4 : 2;
        }
        if ((intValue2 & 48) == 0) {
            intValue2 |= composer.d(intValue) ? 32 : 16;
        }
        // Masking with 147 keeps bit 0 and the scope and index bits. A mask of 146 makes the
        // second argument false, so S may skip the row through V.
        if (composer.S(intValue2 & 1, (intValue2 & 147) != 146)) {
            // The index must lie within the list, otherwise get throws IndexOutOfBoundsException.
            MessagePayload messagePayload = (MessagePayload) this.$this_Messages.get(intValue);
            composer.a0(501195287);
            c1.c1_2 mutableState = this.$expandedState;
            boolean z = composer.f(mutableState) | composer.h(messagePayload);
            Object objP = composer.P();
            c1.f_2 empty = c1.m_2.a;
            if (z || objP == empty) {
                // The same ItemClickAction class serves both callbacks: mode 0 bound to the
                // expanded state, and mode 1 to the selected state below.
                objP = new ItemClickAction(messagePayload, mutableState, 0);
                composer.l0(objP);
            }
            Function0 toggleSelection = (Function0) objP;
            c1.c1_2 mutableState2 = this.$selectedState;
            boolean zF = composer.f(mutableState2) | composer.h(messagePayload);
            Object objP2 = composer.P();
            if (zF || objP2 == empty) {
                objP2 = new ItemClickAction(messagePayload, mutableState2, 1);
                composer.l0(objP2);
            }
            Function0 onSelect = (Function0) objP2;
            dc.u_2 coroutineScope = this.$scope;
            boolean zH = composer.h(coroutineScope);
            String meta = this.$meta;
            boolean zF2 = zH | composer.f(meta);
            c1.c1_2 mutableState3 = this.$searchState;
            boolean zF3 = zF2 | composer.f(mutableState3);
            Object objP3 = composer.P();
            if (zF3 || objP3 == empty) {
                // Rebuilt whenever the scope, the meta string or the search state changes.
                objP3 = new ItemLaunchCallback(coroutineScope, meta, mutableState3);
                composer.l0(objP3);
            }
            Function1 onAction = (Function1) objP3;
            c1.c1_2 mutableState4 = this.$pageState;
            boolean zF4 = composer.f(mutableState4);
            c1.c1_2 mutableState5 = this.$sortState;
            boolean zF5 = zF4 | composer.f(mutableState5);
            Object objP4 = composer.P();
            if (zF5 || objP4 == empty) {
                // StatePairCallback mode 0 captures both page and sort states, so a change in
                // either rebuilds it.
                objP4 = new StatePairCallback(0, mutableState4, mutableState5);
                composer.l0(objP4);
            }
            Function2 onStateChange = (Function2) objP4;
            ChatScreens.ActionCustomSend(messagePayload, this.$meta, this.$actions, toggleSelection, onSelect, onAction, onStateChange, composer, 0);
            // Closes the group opened by a0 for this row.
            composer.p(false);
        } else {
            composer.V();
        }
        return Unit.INSTANCE;
    }
}
