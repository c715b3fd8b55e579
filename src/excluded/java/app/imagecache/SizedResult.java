/*
 * gd.g_2 subclass that carries one sample size.
 */
package app.imagecache;

public final class SizedResult extends gd.g_2 {
    public final int sampleSize;

    public SizedResult(int sampleSize) {
        this.sampleSize = sampleSize;
    }
}
