/*
 * Zero-argument function that calls the callback with the stored BatchMode and returns Unit.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ButtonRunner implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final BatchMode mode;

    public ButtonRunner(Function1 callback, BatchMode mode, int kind) {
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
                BatchMode batchMode = this.mode;
                oneArgFunction.invoke(batchMode);
                break;
            default:
                oneArgFunction = this.callback;
                batchMode = this.mode;
                oneArgFunction.invoke(batchMode);
                break;
        }
        return Unit.INSTANCE;
    }
}
