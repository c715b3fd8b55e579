/*
 * Emits a box sized with l1_2.j(…, 36), clipped with g0.e_2.b(10), filled with one of two theme
 * colors and holding an icon sized 20 in the captured tint. compact chooses the color, while icon
 * and tint are fixed at construction. Node setup runs in a fixed sequence: e0, then k or o0, then
 * five c1.s_2 updates, then the icon, then p(true).
 */
package app.settings;

import app.signin.j0_2;
import app.signin.q1_2;

import app.layout.r0_2;

import y0.a1_2;
import y0.f2_2;
import y0.z0_2;

import z.l1_2;

public final class LabelRowContent implements sb.e_2 {
    public final boolean compact;
    public final f2.f_2 icon;
    public final long tint;

    public LabelRowContent(boolean compact, f2.f_2 imageVector, long tint) {
        this.compact = compact;
        this.icon = imageVector;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0_2 composer = (j0_2) obj;
        int intValue = (Integer) obj2;
        if (composer.S(intValue & 1, (intValue & 3) != 2)) {
            s1.n_2 modifierCompanion = s1.n_2.e;
            s1.q_2 clipped = w1.g_2.b(l1_2.j(modifierCompanion, 36), g0.e_2.b(10));
            long backgroundColor;
            // Each branch brackets its color read with its own a0 key and p(false). Field y is
            // read when compact is true and F otherwise.
            if (this.compact) {
                composer.a0(-599764379);
                backgroundColor = ((z0_2) composer.j(a1_2.a)).y;
                composer.p(false);
            } else {
                composer.a0(-599762137);
                backgroundColor = ((z0_2) composer.j(a1_2.a)).F;
                composer.p(false);
            }
            s1.q_2 background = t.o_2.d(clipped, backgroundColor, z1.c0_2.b);
            r0_2 boxPolicy = z.m_2.d(s1.b_2.i, false);
            int hashCode = Long.hashCode(composer.T);
            q1_2 localMap = composer.l();
            s1.q_2 materialize = s1.a_2.c(composer, background);
            s2.e_2 nodeFactory = s2.f_2.b;
            composer.e0();
            // Here S is read as a field, not called as the two-argument method used above. It
            // decides whether k is given nodeFactory or o0 is called instead.
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            // These updates come after the k/o0 choice and before the icon, in this order: box
            // policy, local map, hash, the h entry via x, then the materialized background
            // modifier.
            c1.s_2.B(composer, boxPolicy, s2.f_2.f);
            c1.s_2.B(composer, localMap, s2.f_2.e);
            c1.s_2.B(composer, hashCode, s2.f_2.g);
            c1.s_2.x(composer, s2.f_2.h);
            c1.s_2.B(composer, materialize, s2.f_2.d);
            s1.q_2 iconModifier = l1_2.j(modifierCompanion, 20);
            f2_2.b(this.icon, null, iconModifier, this.tint, composer, 432, 0);
            // p(true) follows the icon, so the icon is emitted between e0 and this call. Moving it
            // earlier would put the icon outside that span.
            composer.p(true);
        } else {
            composer.V();
        }
        return fb.z_2.a;
    }
}
