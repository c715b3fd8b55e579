/*
 * Callback that casts its arguments and renders PulseScreensKt.InboxSection with the stored
 * DashboardSummary and modifier, then returns z_2.a. Both switch branches make the identical call
 * with D(49), so the variant never changes the result.
 */
package app.analytics;

import app.signin.j0_2;

import app.models.DashboardSummary;

import fb.z_2;

public final class PulseDividerAction implements sb.e_2 {
    public final int variant;
    public final DashboardSummary spacing;
    public final s1.q_2 modifier;

    /**
     * The flags argument is ignored; only variant, the summary and the modifier are kept.
     */
    public PulseDividerAction(
            DashboardSummary dashboardSummary, s1.q_2 modifier, int flags, int variant
    ) {
        this.variant = variant;
        this.spacing = dashboardSummary;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int currentVariant = this.variant;
        j0_2 composer = (j0_2) obj;
        ((Integer) obj2).intValue();
        switch (currentVariant) {
            case 0:
                PulseScreensKt.InboxSection(this.spacing, this.modifier, composer, c1.s_2.D(49));
                break;
            default:
                PulseScreensKt.InboxSection(this.spacing, this.modifier, composer, c1.s_2.D(49));
                break;
        }
        return z_2.a;
    }
}
