/*
 * Pairs a sample size with an enabled flag. DEFAULT has size 0 and is disabled; note the
 * constructor takes the int first.
 */
package app.imagecache;

public final class SampleConfig {
    public final boolean enabled;
    public final int sampleSize;

    public SampleConfig(int sampleSize, boolean enabled) {
        this.enabled = enabled;
        this.sampleSize = sampleSize;
    }

    public static final SampleConfig DEFAULT = new SampleConfig(0, false);
}
