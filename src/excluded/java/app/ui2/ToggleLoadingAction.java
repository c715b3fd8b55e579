/*
 * Three actions over one callback and one state. Modes 0 and 1 clear the flag through
 * ChatScreens.setFlagState and then pass 5 or 1 to the callback. Every other mode treats the state
 * as text and passes it on trimmed, but only when it is not blank.
 */
package app.ui2;

import app.signin.t2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleLoadingAction implements Function0 {
    public final int switching_field;
    public final Function1 $update;
    public final c1.c1_2 $visible;

    public ToggleLoadingAction(Function1 function1, c1.c1_2 mutableState, int i) {
        this.switching_field = i;
        this.$update = function1;
        this.$visible = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                ChatScreens.setFlagState(this.$visible, false);
                this.$update.invoke(5);
                break;
            case 1:
                ChatScreens.setFlagState(this.$visible, false);
                this.$update.invoke(1);
                break;
            default:
                // In this mode the state must hold a String, or the casts below throw
                // ClassCastException.
                t2_2 mutableState = this.$visible;
                // only submit non-blank text, trimmed
                if (!ac.m_2.x0((String) mutableState.getValue())) {
                    // For "  hi " the callback receives "hi". For "   " it is not called at all.
                    this.$update.invoke(ac.m_2.P0((String) mutableState.getValue()).toString());
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
