/*
 * Extends md.o_2 so that an exception thrown by z is stored in lastError and then rethrown
 * unchanged.
 */
package app.imagecache;

import md.j0_2;

public final class ErrorCapturingSource extends md.o_2 {
    public Exception lastError;

    @Override
    public final long z(long byteCount, md.g_2 sink) {
        try {
            return super.z(byteCount, sink);
        } catch (Exception e) {
            // Only the latest failure is kept; a later failure replaces it.
            this.lastError = e;
            throw e;
        }
    }

    public ErrorCapturingSource(j0_2 delegate) {
        super(delegate);
    }
}
