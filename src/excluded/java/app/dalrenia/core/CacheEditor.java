/*
 * Tracks one cache entry for a key: two indexed file paths, each with a ".tmp" companion, sizes
 * for two slots, state flags and a count of open handles. newSnapshot hands out an EntryWriter
 * only when the entry is readable, not writable and has no current sink, and it raises openCount.
 * EntryWriter.close lowers that count again under the DiskCache lock. All flags and the count are
 * plain fields, so callers coordinate through the DiskCache monitor.
 */
package app.dalrenia.core;

import app.dispatch2.Sink;

import java.io.IOException;
import java.util.ArrayList;

import md.z_2;

public final class CacheEditor {
    public final String key;
    public final long[] sizes;
    public final ArrayList dirtyFiles;
    public final ArrayList cleanFiles;
    public boolean readable;
    public boolean writable;
    public Sink currentSink;
    public int openCount;
    public final DiskCache cacheHandle;

    public CacheEditor(DiskCache cacheHandle, String key) {
        this.cacheHandle = cacheHandle;
        this.key = key;
        this.sizes = new long[2];
        this.dirtyFiles = new ArrayList(2);
        this.cleanFiles = new ArrayList(2);
        // Builds names from "key." and resets to that prefix each pass, so key "abc" yields
        // "abc.0" and "abc.1" in dirtyFiles and "abc.0.tmp" and "abc.1.tmp" in cleanFiles.
        StringBuilder builder = new StringBuilder(key);
        builder.append('.');
        int originalLength = builder.length();
        for (int i = 0; i < 2; i++) {
            builder.append(i);
            this.dirtyFiles.add(this.cacheHandle.directory.d(builder.toString()));
            builder.append(".tmp");
            this.cleanFiles.add(this.cacheHandle.directory.d(builder.toString()));
            builder.setLength(originalLength);
        }
    }

    public final EntryWriter newSnapshot() {
        // Any of these three conditions makes the method return null without touching openCount.
        if (!this.readable || this.currentSink != null || this.writable) {
            return null;
        }
        ArrayList currentFiles = this.dirtyFiles;
        int count = currentFiles.size();
        int i = 0;
        while (true) {
            DiskCache diskCache = this.cacheHandle;
            if (i >= count) {
                // Reached only after every file passed the check; each returned EntryWriter must
                // be closed once to undo this increment.
                this.openCount++;
                return new EntryWriter(diskCache, this);
            }
            z_2 file = (z_2) currentFiles.get(i);
            // If fileSystem.n rejects any file in dirtyFiles, completeEdit runs, an IOException
            // from it is swallowed, and null is returned; other exceptions propagate.
            if (!diskCache.fileSystem.n(file)) {
                try {
                    diskCache.completeEdit(this);
                } catch (Exception e) {
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                }
                return null;
            }
            i++;
        }
    }
}
