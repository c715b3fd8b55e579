/*
 * Wraps an InputStream so that available() returns 1073741824 (2^30) until a read returns -1, and
 * 0 from then on. close, skip and each read pass straight to the wrapped source; the reads only
 * add the end-of-stream check.
 */
package app.imagecache;

import java.io.IOException;
import java.io.InputStream;

/**
 * An [InputStream] wrapper that reports a large available() count until the
 * wrapped stream reaches its end, then reports 0.
 */
public final class BoundedInputStream extends InputStream {
    public final InputStream source;
    /**
     * Only ever holds 2^30 or 0. skip never updates it, even when skipping reaches the end.
     */
    public int remaining;

    public BoundedInputStream(InputStream source) {
        this.source = source;
        this.remaining = 1_073_741_824;
    }

    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }

    @Override
    public final int read() throws IOException {
        int num = this.source.read();
        // -1 is the end marker for all three read overloads, so each one zeroes remaining at that
        // point.
        if (num == -1) {
            this.remaining = 0;
        }
        return num;
    }

    @Override
    public final long skip(long n) throws IOException {
        return this.source.skip(n);
    }

    @Override
    public final int read(byte[] b) throws java.io.IOException {
        int i = this.source.read(b);
        if (i == -1) {
            this.remaining = 0;
        }
        return i;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws java.io.IOException {
        int i = this.source.read(b, off, len);
        if (i == -1) {
            this.remaining = 0;
        }
        return i;
    }
}
