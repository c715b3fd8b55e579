/*
 * Keeps the file-system handle and builds a DiskCache from the size limit, dispatcher, file system
 * and directory.
 */
package app.dalrenia.core;

import md.m_2;
import md.z_2;

public final class EntryFactory {
    public final DiskCache cache;
    public final m_2 fileSystem;

    public EntryFactory(long maxSize, dc.q_2 dispatcher, m_2 fileSystem, z_2 directory) {
        this.fileSystem = fileSystem;
        this.cache = new DiskCache(maxSize, dispatcher, fileSystem, directory);
    }
}
