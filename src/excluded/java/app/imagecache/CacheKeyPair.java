/*
 * Pairs an lc.i built from the given int with a CachePolicy. Neither value takes part in equals,
 * and hashCode returns the class hash so it matches that equality.
 */
package app.imagecache;

public final class CacheKeyPair {
    public final lc.i state;
    public final CachePolicy policy;

    public CacheKeyPair(int intValue, CachePolicy policy) {
        int defaultLimit = lc.j_2.a;
        this.state = new lc.i(intValue);
        this.policy = policy;
    }

    // All instances compare equal.
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CacheKeyPair)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return CacheKeyPair.class.hashCode();
    }
}
