/*
 * Two actions sharing a boolean state, a scope, a call id and a trigger state. Mode 0 clears the
 * flag, then launches a ClearLambda coroutine with the call id and trigger. Every other mode
 * launches JoinConversationCoroutine only while the flag is false, and sets the flag to true
 * first.
 */
package app.ui2;

import app.coroutines.ClearLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0 {
    public final int switching_field;
    public final dc.u_2 $scope;
    public final c1.c1_2 $compress;
    public final String $callId;
    public final c1.c1_2 $trigger;

    public ResetFlagAction(dc.u_2 coroutineScope, c1.c1_2 mutableState, String str, c1.c1_2 mutableState2, int i) {
        this.switching_field = i;
        this.$scope = coroutineScope;
        this.$compress = mutableState;
        this.$callId = str;
        this.$trigger = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                c1.c1_2 mutableState = this.$compress;
                mutableState.setValue(Boolean.FALSE);
                // The final 3 is the default-argument mask, so dc.x_2.t uses its own defaults in
                // place of the two nulls.
                dc.x_2.t(this.$scope, null, null, new ClearLambda(this.$callId, this.$trigger, null), 3);
                return Unit.INSTANCE;
            default:
                c1.c1_2 mutableState2 = this.$compress;
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    // The flag is set before the launch, so a second call made while it is true
                    // does nothing. The coroutine also receives the flag.
                    mutableState2.setValue(Boolean.TRUE);
                    dc.x_2.t(this.$scope, null, null, new JoinConversationCoroutine(this.$callId, this.$trigger, mutableState2, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
