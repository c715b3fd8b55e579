package app.imagecache;

/**
 * Four levels, declared in order: memory cache, memory, disk, network.
 */
public enum CacheLevel {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK;
}
