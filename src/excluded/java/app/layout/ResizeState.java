/*
 * Per-key state for a source-to-target transition: two named EdgeAnchors, visibility, alpha and
 * offset holders, and four timestamps.
 */
package app.layout;

public final class ResizeState {
    public final EdgeAnchor sourcePoint;
    public final EdgeAnchor targetPoint;
    public final c1.m1_2 sourceVisible = c1.s_2.u(Boolean.TRUE);
    public final c1.m1_2 targetVisible = c1.s_2.u(Boolean.FALSE);
    public final c1.i1_2 sourceAlpha = new c1.i1_2(0.0f);
    public final c1.k1_2 sourceOffset = new c1.k1_2(0L);
    public final c1.i1_2 targetAlpha = new c1.i1_2(1.0f);
    public long sourceTime;
    public long targetTime;
    public long sourceLayoutTime;
    public long targetLayoutTime;

    public ResizeState(String key) {
        // Anchors are named by appending " source" and " target" to the key, so key "card" gives
        // "card source" and "card target".
        this.sourcePoint = new EdgeAnchor(key.concat(" source"));
        this.targetPoint = new EdgeAnchor(key.concat(" target"));
        // All four times start at -1, apart from any non-negative time.
        this.sourceTime = -1L;
        this.targetTime = -1L;
        this.sourceLayoutTime = -1L;
        this.targetLayoutTime = -1L;
    }
}
