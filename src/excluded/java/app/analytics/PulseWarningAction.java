/*
 * Two-argument callback with two layouts chosen by variant. Variant 0 shows a single text made by
 * v0.e_2.q from pendingCount. Any other variant opens a group with spacing 10 that holds an icon
 * from v0.d_2.j, followed by the plural pulse_ai_paused_banner text for pendingCount. That text is
 * weighted 1.0 so it takes the remaining width. The icon and the text share the colour returned by
 * AppTheme.getDivider. Both paths return z_2.a and skip drawing when composer.S returns false.
 */
package app.analytics;

import app.ui.theme.AppTheme;

import app.signin.j0_2;
import app.signin.q1_2;

import com.dalrenia.android.R;

import app.nav.m0_2;

import fb.z_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.f2_2;
import y0.n8_2;
import y0.z0_2;

import z.h1_2;
import z.i1_2;
import z.l1_2;
import z.u0;

public final class PulseWarningAction implements sb.e_2 {
    public final int variant;
    public final int pendingCount;

    /**
     * pendingCount feeds both the plural selection and the format argument; variant only chooses
     * the layout.
     */
    public PulseWarningAction(int pendingCount, int variant) {
        this.variant = variant;
        this.pendingCount = pendingCount;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0: {
                j0_2 composer = (j0_2) obj;
                int intValue = ((Integer) obj2).intValue();
                // When composer.S rejects the low bits of the int, composer.V runs instead.
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    String pendingText = v0.e_2.q(this.pendingCount, composer);
                    // Every style and colour slot is left at its default value here, unlike the
                    // banner branch.
                    n8_2.b(pendingText, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.V();
                }
                return z_2.a;
            }
            default: {
                j0_2 composer2 = (j0_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if (composer2.S(intValue2 & 1, (intValue2 & 3) != 2)) {
                    s1.n_2 modifier2 = s1.n_2.e;
                    // Padding 14 goes on the group, while modifier2 stays bare so the icon can be
                    // sized from it.
                    s1.q_2 modifier = z.c_2.p(modifier2, 14);
                    s1.h_2 alignment2 = s1.b_2.o;
                    i1_2 layoutMeasurer2 = h1_2.a(
                            z.i.g(10), alignment2, composer2, 54
                    );
                    int hashCode2 = Long.hashCode(composer2.T);
                    q1_2 compositionContext2 = composer2.l();
                    s1.q_2 materialized2 = s1.a_2.c(composer2, modifier);
                    s2.g_2.d.getClass();
                    s2.e_2 composeNodeFactory2 = s2.f_2.b;
                    // Opens the banner group through the same e0, k-or-o0 and B/x sequence used
                    // elsewhere; p(true) at the end closes it.
                    composer2.e0();
                    if (composer2.S) {
                        composer2.k(composeNodeFactory2);
                    } else {
                        composer2.o0();
                    }
                    c1.s_2.B(
                            composer2, layoutMeasurer2, s2.f_2.f
                    );
                    c1.s_2.B(
                            composer2, compositionContext2, s2.f_2.e
                    );
                    c1.s_2.B(
                            composer2, hashCode2, s2.f_2.g
                    );
                    c1.s_2.x(
                            composer2, s2.f_2.h
                    );
                    c1.s_2.B(
                            composer2, materialized2, s2.f_2.d
                    );
                    f2.f_2 imageVector = v0.d_2.j();
                    // The icon tint comes from AppTheme.getDivider applied to the z0_2 read from
                    // composer.j.
                    long iconTint = AppTheme.getDivider(
                            (z0_2) composer2.j(a1_2.a),
                            composer2
                    );
                    // The icon gets size 18 through l1_2.j and the flag value 432.
                    f2_2.b(imageVector, null, l1_2.j(modifier2, 18), iconTint, composer2, 432, 0);
                    // For example, with pendingCount 1 the singular form is chosen and 1 is filled
                    // in.
                    String string = v0.e_2.o(
                            R.plurals.pulse_ai_paused_banner,
                            this.pendingCount,
                            new Object[]{this.pendingCount},
                            composer2
                    );
                    m0_2 bannerStyle = ((c9_2) composer2.j(d9_2.a)).k;
                    long textColor = AppTheme.getDivider((z0_2) composer2.j(a1_2.a), composer2);
                    if (!(1.0F > 0.0)) {
                        a0.a_2.a("invalid weight; must be greater than zero");
                    }
                    // The u0 weight of 1.0 makes the text fill the rest of the group after the
                    // icon. The text takes style k and the same divider colour as the icon.
                    n8_2.b(string, new u0(1.0F, true), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bannerStyle, composer2, 0, 0, 131064);
                    composer2.p(true);
                } else {
                    composer2.V();
                }
                return z_2.a;
            }
        }
    }
}
