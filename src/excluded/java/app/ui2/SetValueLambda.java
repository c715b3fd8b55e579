/*
 * Each invoke writes the captured MessagePayload into the captured MutableState. Case 1 and every
 * other caseIndex take identical paths.
 */
package app.ui2;

import app.models.MessagePayload;
import app.signin.MutableState;
import core.UnitValue;
import functions.NoArgFunction;

public final class SetValueLambda implements NoArgFunction {

    public final int caseIndex;
    public final MessagePayload value;
    public final MutableState state;

    public SetValueLambda(MessagePayload value, MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 1: {
                // The same payload object is written on every call, so repeated invokes store that
                // same value again.
                state.setValue((Object) value);
                return UnitValue.INSTANCE;
            }
            case 0:
            default: {
                state.setValue((Object) value);
                return UnitValue.INSTANCE;
            }
        }
    }
}
