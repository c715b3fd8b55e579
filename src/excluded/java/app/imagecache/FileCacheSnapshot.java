/*
 * Snapshot backed by a file. The first getSource passes fileSystem.w(path) to md.b_2.c and caches
 * the result; later calls return the same object. close sets closed and passes the cached source,
 * if any, and the optional resource to b7.e_2.a. getMetadata always returns null. Both getSource
 * and close are synchronized, so they share closed and bufferedSource under one lock.
 */
package app.imagecache;

import java.io.Closeable;

import md.d0_2;
import md.z_2;

public final class FileCacheSnapshot extends CacheSnapshot {
    public final z_2 path;
    public boolean closed;
    public d0_2 bufferedSource;
    public final md.m_2 fileSystem;
    public final String key;
    public final Closeable resource;

    public FileCacheSnapshot(z_2 path, md.m_2 fileSystem, String key, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    @Override
    public final gd.g_2 getMetadata() {
        return null;
    }

    @Override
    public final synchronized void close() {
        // closed is set first, so any getSource after close throws even if no source was ever
        // opened.
        this.closed = true;
        d0_2 source = this.bufferedSource;
        if (source != null) {
            b7.e_2.a(source);
        }
        Closeable closeable = this.resource;
        if (closeable != null) {
            b7.e_2.a(closeable);
        }
    }

    @Override
    public final synchronized md.i getSource() {
        // After close, no new source is opened; the call throws IllegalStateException instead.
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        d0_2 source = this.bufferedSource;
        if (source != null) {
            return source;
        }

        source = md.b_2.c(this.fileSystem.w(this.path));
        this.bufferedSource = source;
        return source;
    }
}
