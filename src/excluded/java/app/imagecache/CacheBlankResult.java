/*
 * Empty gd.g_2 subclass that adds no fields or methods.
 */
package app.imagecache;

public final class CacheBlankResult extends gd.g_2 {}
