/*
 * A one-argument callback: each call turns its argument into an int key and launches a new
 * FieldCoroutine in the captured scope, together with the captured text and state.
 */
package app.ui2;

import app.signin.MutableState;
import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;
import app.ui.field.FieldCoroutine;
import core.UnitValue;
import functions.OneArgFunction;

/**
 * Launches a {@link FieldCoroutine} for the integer it receives.
 */
public final class LaunchWithIntLambda implements OneArgFunction {

    /** Coroutine scope for the launch. */
    public final CoroutineScope scope;

    public final String text;

    public final MutableState state;

    public LaunchWithIntLambda(CoroutineScope scope, String text, MutableState state) {
        this.scope = scope;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke(Object flowKey) {
        // Any Number is accepted and narrowed by intValue, so 5L gives 5. A non-Number argument
        // throws ClassCastException.
        int key = ((Number) flowKey).intValue();
        FieldCoroutine coro = new FieldCoroutine(text, key, state, null);
        CoroutineLauncher.launch(scope, null, null, coro, 3);
        return UnitValue.INSTANCE;
    }
}
