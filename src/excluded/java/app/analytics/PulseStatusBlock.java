/*
 * Emits a status block whose content switches on isAttention. An outer group, laid out by h1_2.a
 * with spacing 12, contains an inner group built by z.t_2.a and weighted 1.0. The inner group
 * holds a title and a subtitle separated by z.c_2.e. In attention mode, the title is a plural
 * string formatted with count, colour b is used, and an icon is added after the inner group.
 * Otherwise, fixed all-clear strings are used with colours q and s. Both groups are opened with e0
 * and closed with p(true).
 */
package app.analytics;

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
import z.v_2;

public final class PulseStatusBlock implements sb.e_2 {
    public final boolean isAttention;
    public final int count;

    public PulseStatusBlock(int count, boolean isAttention) {
        this.isAttention = isAttention;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0_2 composer = (j0_2) obj;
        int intValue = ((Integer) obj2).intValue();
        // The same gate as the other callbacks: when composer.S returns false, only composer.V
        // runs.
        if (composer.S(intValue & 1, (intValue & 3) != 2)) {
            s1.n_2 baseModifier = s1.n_2.e;
            // The padding arguments 18 and 16 are applied to the base modifier and materialized
            // into the outer group below.
            s1.q_2 modifier = z.c_2.q(baseModifier, 18, 16);
            s1.h_2 alignment = s1.b_2.o;
            i1_2 layoutMeasurer = h1_2.a(z.i.g(12), alignment, composer, 54);
            int hashCode = Long.hashCode(composer.T);
            q1_2 compositionContext = composer.l();
            s1.q_2 materialized = s1.a_2.c(composer, modifier);
            s2.g_2.d.getClass();
            s2.e_2 composeNodeFactory = s2.f_2.b;
            // Opens the outer group: k with the factory when the S field is set, otherwise o0. The
            // five B/x writes then follow.
            composer.e0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.o0();
            }
            c1.s_2.B(composer, layoutMeasurer, s2.f_2.f);
            c1.s_2.B(
                    composer, compositionContext, s2.f_2.e
            );
            c1.s_2.B(composer, hashCode, s2.f_2.g);
            c1.s_2.x(composer, s2.f_2.h);
            c1.s_2.B(composer, materialized, s2.f_2.d);
            if (!(1.0F > 0.0)) {
                a0.a_2.a("invalid weight; must be greater than zero");
            }
            // The u0 weight of 1.0 with flag true is materialized into the inner group, not the
            // outer one.
            u0 weight = new u0(1.0f, true);
            v_2 columnMeasurer = z.t_2.a(z.i.c, s1.b_2.q, composer, 0);
            int hashCode2 = Long.hashCode(composer.T);
            q1_2 compositionContext2 = composer.l();
            s1.q_2 materialized2 = s1.a_2.c(composer, weight);
            // Opens the inner group nested in the outer one. The first p(true) after the subtitle
            // closes it, and the last p(true) closes the outer group.
            composer.e0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.o0();
            }
            c1.s_2.B(composer, columnMeasurer, s2.f_2.f);
            c1.s_2.B(composer, compositionContext2, s2.f_2.e);
            // a6.m_2.t takes the place of the separate hash B call and x call that the outer group
            // makes.
            a6.m_2.t(hashCode2, composer, s2.f_2.g, composer, s2.f_2.h);
            c1.s_2.B(composer, materialized2, s2.f_2.d);
            String title;
            if (this.isAttention) {
                // Each conditional branch is bracketed by a0 with its own integer key and a later
                // p(false). In the else branch, the key and false are passed to a6.m_2.z instead.
                composer.a0(1707781478);
                Object[] formatArgs = new Object[]{this.count};
                // count both picks the plural form and fills the placeholder. For example, count 3
                // selects the form for 3 and inserts 3.
                title = v0.e_2.o(R.plurals.pulse_attention_title, this.count, formatArgs, composer);
                composer.p(false);
            } else {
                title = a6.m_2.z(composer, 1707900673, R.string.pulse_all_clear, composer, false);
            }
            m0_2 titleStyle = ((c9_2) composer.j(d9_2.a)).g;
            long titleColor;
            if (this.isAttention) {
                composer.a0(-1053277998);
                titleColor = ((z0_2) composer.j(a1_2.a)).b;
            } else {
                composer.a0(-1053276686);
                titleColor = ((z0_2) composer.j(a1_2.a)).q;
            }
            // This single p(false) closes whichever of the two a0 keys just above was opened.
            composer.p(false);
            n8_2.b(title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066);
            // Inserts an element built from l1_2.e(baseModifier, 2) between the title and the
            // subtitle.
            z.c_2.e(composer, l1_2.e(baseModifier, 2));
            int resId = this.isAttention
                    ? R.string.pulse_attention_subtitle
                    : R.string.pulse_all_clear_subtitle;
            // Each resource has its own key, matching the way the title branches use separate
            // keys.
            int key = this.isAttention ? -1053272422 : -1053270662;
            String subtitle = a6.m_2.z(composer, key, resId, composer, false);
            m0_2 subtitleStyle = ((c9_2) composer.j(d9_2.a)).k;
            long subtextColor;
            if (this.isAttention) {
                composer.a0(1708507250);
                // The attention subtitle passes 0.85 and the title's colour b to z1.v_2.b. The
                // all-clear subtitle uses colour s directly.
                subtextColor = z1.v_2.b(
                        0.85F,
                        ((z0_2) composer.j(a1_2.a)).b);
                composer.p(false);
            } else {
                composer.a0(1708614975);
                subtextColor = ((z0_2) composer.j(a1_2.a)).s;
                composer.p(false);
            }
            n8_2.b(subtitle, null, subtextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 131066);
            // Closing the inner group here places the icon after it, inside the outer group.
            composer.p(true);
            // In the else branch, a0 still opens a keyed group so that both branches can share the
            // p(false) below.
            if (this.isAttention) {
                composer.a0(1202284536);
                f2.f_2 icon = fa.b_2.y();
                long colorA = ((z0_2) composer.j(a1_2.a)).b;
                f2_2.b(icon, null, null, colorA, composer, 48, 4);
            } else {
                composer.a0(1190332207);
            }
            composer.p(false);
            composer.p(true);
        } else {
            composer.V();
        }
        return z_2.a;
    }
}
