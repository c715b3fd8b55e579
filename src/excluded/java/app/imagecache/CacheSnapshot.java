/*
 * Closeable base type exposing metadata as gd.g_2 and content as an md.i source.
 */
package app.imagecache;

import java.io.Closeable;

public abstract class CacheSnapshot implements Closeable {
    public abstract gd.g_2 getMetadata();

    public abstract md.i getSource();
}
