/*
 * Both caseIndex paths, 1 and the shared 0 or default path, perform the same two steps in the same
 * order.
 */
package app.ui2;

import app.signin.MutableState;
import core.UnitValue;
import functions.NoArgFunction;

/**
 * Clears the flag and then runs the captured action.
 */
public final class SetLoadingLambda implements NoArgFunction {

    public final int caseIndex;

    public final NoArgFunction action;

    public final MutableState state;

    public SetLoadingLambda(NoArgFunction action, MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
            default: {
                // The flag is cleared before the action runs, so the action already sees false,
                // and the flag stays false even if the action throws.
                ChatScreens.setFlagState(state, false);
                action.invoke();
                return UnitValue.INSTANCE;
            }
            case 1: {
                ChatScreens.setFlagState(state, false);
                action.invoke();
                return UnitValue.INSTANCE;
            }
        }
    }
}
