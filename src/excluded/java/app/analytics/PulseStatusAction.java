/*
 * Callback that forwards its stored icon, label, description, duration and alpha to
 * AnalyticsScreenKt.MetricCard. It adds the value from D(1) and the stored layoutFlags, and
 * returns z_2.a.
 */
package app.analytics;

import app.signin.j0_2;

import fb.z_2;

public final class PulseStatusAction implements sb.e_2 {
    public final String description;
    public final long durationMillis;
    public final int layoutFlags;
    public final String label;
    public final float alpha;
    public final f2.f_2 icon;

    /**
     * changedFlags is not kept. Only layoutFlags reaches MetricCard; the changed value is computed
     * fresh by D(1) on each call.
     */
    public PulseStatusAction(f2.f_2 imageVector, String label, String description, long durationMillis, float alpha, int changedFlags, int layoutFlags) {
        this.icon = imageVector;
        this.label = label;
        this.description = description;
        this.durationMillis = durationMillis;
        this.alpha = alpha;
        this.layoutFlags = layoutFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0_2 composer = (j0_2) obj;
        ((Integer) obj2).intValue();
        f2.f_2 imageVector = this.icon;
        String label = this.label;
        String description = this.description;
        long durationMillis = this.durationMillis;
        float alpha = this.alpha;
        int changed = c1.s_2.D(1);
        AnalyticsScreenKt.MetricCard(imageVector, label, description, durationMillis, alpha, composer, changed, this.layoutFlags);
        return z_2.a;
    }
}
