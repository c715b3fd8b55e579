/*
 * A no-argument callback whose caseIndex only decides the mode value handed to
 * RefreshVisitorCoroutine: 0 for case 0 and 1 for every other index. Both paths clear the flag
 * before launching, so it is already false when the coroutine is created.
 */
package app.ui2;

import app.signin.MutableState;
import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;
import core.UnitValue;
import functions.NoArgFunction;

/**
 * Clears the flag, then launches a {@link RefreshVisitorCoroutine} for the captured text.
 */
public final class LaunchActionLambda implements NoArgFunction {

    public final int caseIndex;
    public final CoroutineScope scope;
    public final MutableState state;
    public final String text;

    public LaunchActionLambda(CoroutineScope scope, MutableState state, String text, int which) {
        // Taken from which. Only 0 is distinguished; every other value behaves the same.
        this.caseIndex = which;
        this.scope = scope;
        this.state = state;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0: {
                ChatScreens.setFlagValue(state, false);
                RefreshVisitorCoroutine coro = new RefreshVisitorCoroutine(text, null, 0);
                // Each invoke launches a new coroutine in the captured scope; nothing here cancels
                // earlier launches.
                CoroutineLauncher.launch(scope, null, null, coro, 3);
                break;
            }
            default: {
                ChatScreens.setFlagValue(state, false);
                RefreshVisitorCoroutine coro = new RefreshVisitorCoroutine(text, null, 1);
                CoroutineLauncher.launch(scope, null, null, coro, 3);
                break;
            }
        }
        return UnitValue.INSTANCE;
    }
}
