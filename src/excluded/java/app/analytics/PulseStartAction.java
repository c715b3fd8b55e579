/*
 * No-argument callback that builds an AnalyticsRefreshCoroutine from the stored tag and six c1_2
 * holders. It hands that coroutine to x_2.t together with the stored scope, then returns z_2.a.
 * The variant decides only the last constructor argument of the coroutine.
 */
package app.analytics;

import app.signin.c1_2;

import app.ui.x_2;

import fb.z_2;

public final class PulseStartAction implements sb.a_2 {
    public final int variant;
    public final dc.u_2 scope;
    public final String tag;
    public final c1_2 titleState;
    public final c1_2 subtitleState;
    public final c1_2 visibleState;
    public final c1_2 enabledState;
    public final c1_2 colorState;
    public final c1_2 sizeState;

    public PulseStartAction(dc.u_2 scope, String tag, c1_2 titleState, c1_2 subtitleState, c1_2 visibleState, c1_2 enabledState, c1_2 colorState, c1_2 sizeState, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.tag = tag;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.visibleState = visibleState;
        this.enabledState = enabledState;
        this.colorState = colorState;
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke() {
        // Arrow cases do not fall through. Variant 0 passes 2 to the coroutine and any other
        // variant passes 3; both then call x_2.t with the constant 3.
        switch (variant) {
            case 0 -> {
                final AnalyticsRefreshCoroutine obj;
                obj = new AnalyticsRefreshCoroutine(
                        tag, titleState, subtitleState, visibleState,
                        enabledState, colorState, sizeState, null, 2
                );
                x_2.t(scope, null, null, obj, 3);

            }
            default -> {
                final AnalyticsRefreshCoroutine obj;
                obj = new AnalyticsRefreshCoroutine(
                        tag, titleState, subtitleState, visibleState,
                        enabledState, colorState, sizeState, null, 3
                );
                x_2.t(scope, null, null, obj, 3);
            }
        }
        return z_2.a;
    }
}
