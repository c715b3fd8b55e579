/*
 * Two-argument callback whose behaviour depends on the variant fixed at construction. Each call
 * casts the first argument to j0_2 and the second to Integer. Variants 1 and 2 delegate to
 * AnalyticsScreenKt.Badge or LegendItem with the stored count and text. Variant 0 emits its own
 * group holding two n8_2.b texts: the label, then the count. Any other variant emits one text.
 * Every path returns z_2.a.
 */
package app.analytics;

import app.signin.j0_2;
import app.signin.q1_2;

import app.nav.m0_2;

import fb.z_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.n8_2;
import y0.z0_2;

import z.h1_2;
import z.i1_2;

public final class PulseBannerAction implements sb.e_2 {
    public final int variant;
    public final long count;
    public final String text;

    /**
     * The flags argument is ignored, and this constructor always sets variant 2, so invoke goes to
     * LegendItem.
     */
    public PulseBannerAction(long count, String text, int flags) {
        this.variant = 2;
        this.count = count;
        this.text = text;
    }

    /**
     * Sets variant 1 (Badge) and also ignores flags. Only the parameter order (String before long)
     * separates this overload from the one above.
     */
    public PulseBannerAction(String text, long count, int flags) {
        this.variant = 1;
        this.text = text;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String label;
        // Variant 0 and the default branch are reachable only through the four-argument
        // constructor.
        switch (this.variant) {
            case 0: {
                j0_2 composer = (j0_2) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body runs only when composer.S returns true for the low bit of the int and
                // for whether its low two bits differ from 2. For example, an int of 2 calls S(0,
                // false). Otherwise composer.V is called and nothing is emitted.
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    s1.q_2 modifier = z.c_2.q(s1.n_2.e, 10, 5);
                    i1_2 layoutMeasurer = h1_2.a(z.i.g(4), s1.b_2.n, composer, 6);
                    int hashCode = Long.hashCode(composer.T);
                    q1_2 compositionContext = composer.l();
                    s1.q_2 materialized = s1.a_2.c(composer, modifier);
                    s2.g_2.d.getClass();
                    s2.e_2 composeNodeFactory = s2.f_2.b;
                    // e0 starts the node. If the composer's S field is set, k is called with the
                    // factory; otherwise o0 is called. The B and x calls then store the measurer,
                    // context, hash and modifier under distinct s2.f_2 keys before any text is
                    // emitted.
                    composer.e0();
                    if (composer.S) {
                        composer.k(composeNodeFactory);
                    } else {
                        composer.o0();
                    }
                    c1.s_2.B(composer, layoutMeasurer, s2.f_2.f);
                    c1.s_2.B(composer, compositionContext, s2.f_2.e);
                    c1.s_2.B(composer, hashCode, s2.f_2.g);
                    c1.s_2.x(composer, s2.f_2.h);
                    c1.s_2.B(composer, materialized, s2.f_2.d);
                    label = this.text;
                    long value = this.count;
                    m0_2 labelStyle = ((c9_2) composer.j(d9_2.a)).n;
                    long labelColor = ((z0_2) composer.j(a1_2.a)).s;
                    // The label uses style n and colour s from composer.j. The count is then drawn
                    // as String.valueOf, so 42 becomes "42", with overflow h3.k_2.i.
                    n8_2.b(label, null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066);
                    String countText = String.valueOf(value);
                    m0_2 countStyle = ((c9_2) composer.j(d9_2.a)).n;
                    h3.k_2 textOverflow = h3.k_2.i;
                    n8_2.b(countText, null, ((z0_2) composer.j(a1_2.a)).s, 0L, null, textOverflow, 0L, null, 0L, 0, false, 0, 0, countStyle, composer, 1572864, 0, 131002);
                    // p(true) pairs with the e0 call above.
                    composer.p(true);
                } else {
                    composer.V();
                }
                return z_2.a;
            }
            case 1: {
                j0_2 composer = (j0_2) obj;
                ((Integer) obj2).intValue();
                // The Integer is unboxed but not used; D(1) supplies the value passed to Badge.
                int changed = c1.s_2.D(1);
                AnalyticsScreenKt.Badge(changed, this.count, composer, this.text);
                return z_2.a;
            }
            case 2: {
                j0_2 composer = (j0_2) obj;
                ((Integer) obj2).intValue();
                // Same as the Badge branch except that D(7) supplies the value passed on.
                int changed = c1.s_2.D(7);
                AnalyticsScreenKt.LegendItem(changed, this.count, composer, this.text);
                return z_2.a;
            }
            default: {
                j0_2 composer = (j0_2) obj;
                int intValue = ((Integer) obj2).intValue();
                if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                    label = this.text;
                    long value = this.count;
                    // Here count goes in the third argument slot, which is where variant 0 passes
                    // a colour read from composer.j.
                    n8_2.b(label, null, value, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                } else {
                    composer.V();
                }
                break;
            }
        }
        return z_2.a;
    }

    /**
     * Lets the caller pick any variant. The marker byte is never stored and only separates this
     * signature from the three-argument constructors.
     */
    public PulseBannerAction(String text, long count, int variant, byte marker) {
        this.variant = variant;
        this.text = text;
        this.count = count;
    }
}
