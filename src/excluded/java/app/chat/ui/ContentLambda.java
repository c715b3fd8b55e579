/*
 * Wraps two UI calls behind one two-argument invoke, and the kind fixed by each constructor picks
 * the call. The three-argument constructor sets kind 0, which forwards to
 * CommonComposablesKt.optionalTitle. The two-argument constructor sets kind 1, which builds a row
 * inline on the j0_2 composer: it opens the row, draws a separator, then opens a nested column
 * holding two texts. Each time a node is opened, its measure policy, cc, key and modifier are
 * applied through s_2 in the same order.
 */
package app.chat.ui;

import app.continuation.m_2;

import app.analytics.PulseScreensKt;

import app.signin.j0_2;
import app.signin.q1_2;
import app.signin.s_2;
import app.signin.u2;

import app.nav.m0_2;

import fb.z_2;

import s1.n_2;
import s1.q_2;

import s2.e2_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.n8_2;
import y0.z0_2;

import z.h1_2;
import z.i1_2;
import z.t_2;
import z.v_2;

public final class ContentLambda implements sb.e_2 {
    public final String label;
    public final int value;
    /**
     * Picks the invoke branch: 0 goes to optionalTitle and any other value to the inline row.
     */
    public final int kind;

    /**
     * The first int argument is not stored, and kind is fixed to 0.
     */
    public ContentLambda(int unused, int value, String label) {
        this.kind = 0;
        this.label = label;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                // Kind 0 uses the incoming changed only for the Integer cast above, so a
                // non-Integer value fails with ClassCastException, and it always passes s_2.D(1).
                int changed$ = s_2.D(1);
                CommonComposablesKt.optionalTitle(changed$, value, composer$, label);
                return z_2.a;
            }
            default: {
                j0_2 composer$ = (j0_2) composer;
                int changed$ = ((Integer) changed).intValue();
                // hasChanges is false only when the low two bits read exactly 2: changed 6 (binary
                // 110) gives 6 & 3 = 2, so false, while 7 gives 3, so true.
                boolean hasChanges = (changed$ & 3) != 2;
                // Only the lowest bit is passed on to composer$.S: 7 becomes 1 and 6 becomes 0.
                changed$ &= 1;
                e2_2 applier = composer$.a;
                // When S returns false, the whole row is skipped and V() is called instead.
                if (composer$.S(changed$, hasChanges)) {
                    // Row holding a separator and a column with the value and the label
                    n_2 baseModifier = n_2.e;
                    q_2 modifier = z.c_2.q(baseModifier, 14, 12);

                    s1.h_2 verticalAlignment = s1.b_2.o;
                    i1_2 rowMeasurePolicy = h1_2.a(z.i.g(8), verticalAlignment, composer$, 54);
                    // Long.hashCode folds the long T into an int as (int)(T ^ (T >>> 32)), so a T
                    // of 5 gives key 5.
                    int key = Long.hashCode(composer$.T);
                    q1_2 cc = composer$.l();
                    q_2 mod = s1.a_2.c(composer$, modifier);
                    s2.g_2.d.getClass();

                    s2.e_2 ctor = s2.f_2.b;
                    composer$.e0();
                    // The S field picks k(ctor) or o0(), and the setters below run after whichever
                    // was called.
                    if (composer$.S) {
                        composer$.k(ctor);
                    } else {
                        composer$.o0();
                    }
                    s2.d_2 setter$ = s2.f_2.f;
                    // The row's setters run in the order measure policy, cc, key, setter$2,
                    // modifier; the column repeats this order, with m_2.t doing the key and
                    // setter$2 steps.
                    s_2.B(composer$, rowMeasurePolicy, setter$);
                    s2.d_2 setter$0 = s2.f_2.e;
                    s_2.B(composer$, cc, setter$0);
                    s2.d_2 setter$1 = s2.f_2.g;
                    s_2.B(composer$, key, setter$1);
                    s2.c_2 setter$2 = s2.f_2.h;
                    s_2.x(composer$, setter$2);

                    s2.d_2 setter$3 = s2.f_2.d;
                    s_2.B(composer$, mod, setter$3);

                    PulseScreensKt.Separator(null, composer$, 0, 1);
                    v_2 columnMeasurePolicy = t_2.a(z.i.c, s1.b_2.q, composer$, 0);

                    int key2 = Long.hashCode(composer$.T);
                    q1_2 cc2 = composer$.l();
                    // The column takes the plain baseModifier, while the row's modifier came from
                    // z.c_2.q(baseModifier, 14, 12).
                    q_2 mod2 = s1.a_2.c(composer$, baseModifier);
                    composer$.e0();
                    if (composer$.S) {
                        composer$.k(ctor);
                    } else {
                        composer$.o0();
                    }
                    s_2.B(composer$, columnMeasurePolicy, setter$);
                    s_2.B(composer$, cc2, setter$0);
                    m_2.t(key2, composer$, setter$1, composer$, setter$2);
                    s_2.B(composer$, mod2, setter$3);

                    // value is shown as decimal text, so 42 becomes "42", in typography style h
                    // and color q.
                    String valueText = String.valueOf(value);
                    u2 local = d9_2.a;
                    c9_2 typography = (c9_2) composer$.j(local);
                    m0_2 valSt = typography.h;
                    u2 colorLocal = a1_2.a;
                    z0_2 schemeVal = (z0_2) composer$.j(colorLocal);
                    long textColor = schemeVal.q;
                    n8_2.b(valueText, null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, valSt, composer$, 0, 0, 131066);
                    // Typography and colors are read from the composer again for the label, which
                    // takes style n and color s.
                    typography = (c9_2) composer$.j(local);
                    m0_2 lblSt = typography.n;
                    schemeVal = (z0_2) composer$.j(colorLocal);
                    long sub = schemeVal.s;
                    n8_2.b(label, null, sub, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, lblSt, composer$, 0, 0, 131066);

                    // The first p(true) pairs with the column's e0 and the second with the row's.
                    composer$.p(true);

                    composer$.p(true);

                } else {
                    composer$.V();
                }
                return z_2.a;
            }
        }
    }

    public ContentLambda(String label, int value) {
        this.kind = 1;
        this.value = value;
        this.label = label;
    }
}
