/*
 * Wraps a delegate sink so that IOExceptions from writing, flushing and closing are not thrown;
 * instead they set hasErrors and are passed to onError. Exceptions of any other type still
 * propagate.
 */
package app.dalrenia.core;

import java.io.IOException;

import md.g_2;
import md.h0_2;
import md.n_2;

public final class ErrorReportingSink extends n_2 {
    public final SwitchLambda onError;
    public boolean hasErrors;

    public ErrorReportingSink(h0_2 delegate, SwitchLambda onError) {
        super(delegate);
        this.onError = onError;
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw e;
            }
            // hasErrors stays true for the life of this sink; nothing shown resets it.
            hasErrors = true;
            onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            super.flush();
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw e;
            }
            hasErrors = true;
            onError.invoke(e);
        }
    }

    @Override
    public final void m(long byteCount, g_2 source) {
        // After the first failure, later writes still consume byteCount bytes from source by
        // skipping them, so the source advances but nothing reaches the delegate.
        if (hasErrors) {
            source.skip(byteCount);
            return;
        }
        try {
            // Calls m directly on the delegate held in field e rather than going through super.m.
            h0_2 sink = this.e;
            sink.m(byteCount, source);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw e;
            }
            hasErrors = true;
            onError.invoke(e);
        }
    }
}
