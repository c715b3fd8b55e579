/*
 * Zero-argument function that calls the callback with the stored MessageMode and returns Unit.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final MessageMode mode;

    public ActionRunner(Function1 callback, MessageMode mode, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so kind has no effect on what invoke does or returns;
        // any int, including negatives, is accepted.
        switch (kind) {
            case 0:
                Function1 oneArgFunction = this.callback;
                MessageMode messageMode = this.mode;
                oneArgFunction.invoke(messageMode);
                break;
            default:
                oneArgFunction = this.callback;
                messageMode = this.mode;
                oneArgFunction.invoke(messageMode);
                break;
        }
        return Unit.INSTANCE;
    }
}
