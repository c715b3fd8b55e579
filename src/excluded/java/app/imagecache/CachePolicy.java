package app.imagecache;

/**
 * Three policies, in order: ignore, respect performance, respect all.
 */
public enum CachePolicy {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL;

}
