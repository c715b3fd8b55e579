/*
 * Callback that draws AnalyticsScreenKt.TrendIndicator for the stored AnalyticsTrendData, passing
 * the value from D(1), and returns z_2.a. Case 0 and the default branch perform the same call, so
 * every variant behaves identically. The Integer argument is unboxed but not otherwise used.
 */
package app.analytics;

import app.signin.j0_2;

import app.models.AnalyticsTrendData;

import fb.z_2;

public final class PulseIndicatorAction implements sb.e_2 {
    public final int variant;
    public final AnalyticsTrendData iconState;

    /**
     * The flags argument is not stored.
     */
    public PulseIndicatorAction(AnalyticsTrendData analyticsTrendData, int flags, int variant) {
        this.variant = variant;
        this.iconState = analyticsTrendData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        j0_2 composer = (j0_2) obj;
        ((Integer) obj2).intValue();
        switch (currentVariant) {
            case 0:
                AnalyticsTrendData analyticsTrendData = this.iconState;
                int changed = c1.s_2.D(1);
                AnalyticsScreenKt.TrendIndicator(analyticsTrendData, composer, changed);
                return z_2.a;
            default:
                AnalyticsTrendData analyticsTrendData2 = this.iconState;
                int changed2 = c1.s_2.D(1);
                AnalyticsScreenKt.TrendIndicator(analyticsTrendData2, composer, changed2);
                return z_2.a;
        }
    }
}
