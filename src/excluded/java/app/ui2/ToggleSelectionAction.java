/*
 * Two toggles on shared state bound to one string. Mode 0 flips a boolean and, when the new value
 * is true, calls RealtimeConnection.connect with the string and false. Turning the flag off calls
 * nothing. Every other mode adds the string to a set state, or removes it if already there.
 */
package app.ui2;

import app.realtime.RealtimeConnection;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleSelectionAction implements Function0 {
    public final int switching_field;
    public final String $value;
    public final c1.c1_2 $selectedOptions;

    public ToggleSelectionAction(String str, c1.c1_2 mutableState, int i) {
        this.switching_field = i;
        this.$value = str;
        this.$selectedOptions = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                c1.c1_2 mutableState = this.$selectedOptions;
                boolean z = !((Boolean) mutableState.getValue()).booleanValue();
                mutableState.setValue(z ? Boolean.TRUE : Boolean.FALSE);
                // The value is read back after being set, so connect runs only on the change from
                // false to true.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    ic.d_2 lock = RealtimeConnection.lock;
                    RealtimeConnection.connect(this.$value, false);
                }
                return Unit.INSTANCE;
            default:
                c1.c1_2 mutableState2 = this.$selectedOptions;
                Set set = (Set) mutableState2.getValue();
                String str = this.$value;
                // add the value if absent, remove it if present
                mutableState2.setValue(set.contains(str) ? a.a_2.F((Set) mutableState2.getValue(), str) : a.a_2.J((Set) mutableState2.getValue(), str));
                return Unit.INSTANCE;
        }
    }
}
