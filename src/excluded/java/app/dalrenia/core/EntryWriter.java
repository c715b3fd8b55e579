/*
 * Handle returned by CacheEditor.newSnapshot; closing it releases one unit of that editor's
 * openCount while holding the DiskCache lock.
 */
package app.dalrenia.core;

import java.io.Closeable;

public final class EntryWriter implements Closeable {
    public final DiskCache cache;
    public final CacheEditor editor;
    public boolean closed;

    public EntryWriter(DiskCache cache, CacheEditor editor) {
        this.cache = cache;
        this.editor = editor;
    }

    @Override
    public final void close() {
        // The closed flag turns repeat close calls into no-ops, so openCount drops only once per
        // handle.
        if (!closed) {
            closed = true;
            DiskCache monitor = cache;
            synchronized (monitor) {
                CacheEditor edit = editor;
                edit.openCount--;
                // When the last handle closes on an entry marked writable, completeEdit runs while
                // the lock is still held.
                if (edit.openCount == 0 && edit.writable) {
                    monitor.completeEdit(edit);
                }
            }
        }
    }
}
