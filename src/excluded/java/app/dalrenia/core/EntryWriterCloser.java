/*
 * Closeable adapter that forwards close to a wrapped EntryWriter, whose own flag absorbs repeated
 * calls.
 */
package app.dalrenia.core;

import java.io.Closeable;

public final class EntryWriterCloser implements Closeable {
    public final EntryWriter writer;

    public EntryWriterCloser(EntryWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void close() {
        writer.close();
    }
}
