/*
 * Renders either a label or an icon for a MessageMode, chosen by kind. Kind 0 resolves
 * mode.labelRes to a String and emits it with the l text style and s color read through
 * composer.j. Any other kind maps the mode's ordinal to an f2.f_2 and draws it with f2_2.b at size
 * 24 in the same s color. Two of the four vectors are assembled here from path calls on first need
 * and stored in static fields on v0.b_2 and v0.d_2, so later calls from any instance reuse them.
 * The other two come from factory methods.
 */
package app.settings;

import app.notifications.MessageMode;

import app.signin.j0_2;

import com.google.crypto.tink.shaded.protobuf.e1_2;

import app.nav.m0_2;

import java.util.ArrayList;

import r.k1_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.f2_2;
import y0.n8_2;
import y0.z0_2;

import z.l1_2;

import z1.p0_2;

public final class OutlinedIconContent implements sb.e_2 {
    /**
     * Chosen once per instance: 0 draws the label, and any other value draws the icon.
     */
    public final int kind;
    public final MessageMode mode;

    public OutlinedIconContent(MessageMode messageMode, int i) {
        this.kind = i;
        this.mode = messageMode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    // The (Integer) cast needs an actual Integer, so another Number subtype fails
                    // here with ClassCastException. Classes that read the value through
                    // Number.intValue() do not have this limit.
                    int intValue = (Integer) obj2;
                    if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                        String resolveText = v0.e_2.q(this.mode.labelRes, composer);
                        m0_2 textStyle = ((c9_2) composer.j(d9_2.a)).l;
                        // Unlike the plain-text calls elsewhere in this package, this call passes
                        // both a color and a text style, and ends with 131066 rather than 262142.
                        n8_2.b(resolveText, null, ((z0_2) composer.j(a1_2.a)).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066);
                    } else {
                        composer.V();
                    }
                    return fb.z_2.a;
                }
            default:
                {
                    j0_2 composer2 = (j0_2) obj;
                    int intValue2 = (Integer) obj2;
                    if (composer2.S(intValue2 & 1, (intValue2 & 3) != 2)) {
                        // Ordinal 0 uses the vector cached in v0.d_2.e, 1 uses v0.a_2.c(), 2 uses
                        // a.a_2.v(), and 3 uses the vector cached in v0.b_2.c. Any other ordinal
                        // throws e1_2(0) before anything is drawn, so a fifth MessageMode constant
                        // would reach the throw.
                        int ordinal = this.mode.ordinal();
                        f2.f_2 imageVector;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        throw new e1_2(0);
                                    }
                                    // Built once, then cached
                                    imageVector = v0.b_2.c;
                                    // A null field means no vector has been stored yet. The local
                                    // is filled from the builder and written back to v0.b_2.c only
                                    // with the result of b().
                                    if (imageVector == null) {
                                        f2.e_2 imageVectorBuilder = new f2.e_2("Outlined.NotificationsOff", 24.0F, 24.0F, 24.0F, 24.0F,
                                                0L, 0, false, 96);
                                        int fillType = f2.h0_2.a;
                                        p0_2 solidBrush = new p0_2(z1.v_2.b);
                                        // This path starts from the builder returned by k1_2.e(12,
                                        // 22), while the other vector starts from new cb.c_2(8).
                                        // The calls below form four groups, each ending in i(),
                                        // and their order and values fix the shape, so each call
                                        // must stay as listed.
                                        cb.c_2 pathBuilder = k1_2.e(12.0F, 22.0F);
                                        pathBuilder.l(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                                        pathBuilder.n(-4.0F);
                                        pathBuilder.l(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                                        pathBuilder.i();
                                        pathBuilder.r(12.0F, 6.5F);
                                        pathBuilder.l(2.49F, 0.0F, 4.0F, 2.02F, 4.0F, 4.5F);
                                        pathBuilder.D(0.1F);
                                        pathBuilder.q(2.0F, 2.0F);
                                        pathBuilder.p(18.0F, 11.0F);
                                        pathBuilder.l(0.0F, -3.07F, -1.63F, -5.64F, -4.5F, -6.32F);
                                        pathBuilder.p(13.5F, 4.0F);
                                        pathBuilder.l(0.0F, -0.83F, -0.67F, -1.5F, -1.5F, -1.5F);
                                        pathBuilder.v(-1.5F, 0.67F, -1.5F, 1.5F);
                                        pathBuilder.D(0.68F);
                                        pathBuilder.l(-0.24F, 0.06F, -0.47F, 0.15F, -0.69F, 0.23F);
                                        pathBuilder.q(1.64F, 1.64F);
                                        pathBuilder.l(0.18F, -0.02F, 0.36F, -0.05F, 0.55F, -0.05F);
                                        pathBuilder.i();
                                        // The third group begins at r(5.41, 3.35) and ends with
                                        // p(5.41, 3.35), returning to its starting coordinates
                                        // before i().
                                        pathBuilder.r(5.41F, 3.35F);
                                        pathBuilder.p(4.0F, 4.76F);
                                        pathBuilder.q(2.81F, 2.81F);
                                        pathBuilder.k(6.29F, 8.57F, 6.0F, 9.74F, 6.0F, 11.0F);
                                        pathBuilder.D(5.0F);
                                        pathBuilder.q(-2.0F, 2.0F);
                                        pathBuilder.D(1.0F);
                                        pathBuilder.n(14.24F);
                                        pathBuilder.q(1.74F, 1.74F);
                                        pathBuilder.q(1.41F, -1.41F);
                                        pathBuilder.p(5.41F, 3.35F);
                                        pathBuilder.i();
                                        pathBuilder.r(16.0F, 17.0F);
                                        pathBuilder.p(8.0F, 17.0F);
                                        pathBuilder.D(-6.0F);
                                        pathBuilder.l(0.0F, -0.68F, 0.12F, -1.32F, 0.34F, -1.9F);
                                        pathBuilder.p(16.0F, 16.76F);
                                        pathBuilder.p(16.0F, 17.0F);
                                        pathBuilder.i();
                                        // pathBuilder.f is cast to ArrayList and handed, together
                                        // with the brush wrapping z1.v_2.b, to f2.e_2.a. b() is
                                        // called only after that, so every group above is part of
                                        // the stored vector.
                                        f2.e_2.a(imageVectorBuilder, (ArrayList) pathBuilder.f, solidBrush);
                                        imageVector = imageVectorBuilder.b();
                                        // After this assignment, every later ordinal-3 call in any
                                        // instance skips the builder. For example, the first such
                                        // call builds and stores the vector, and the second finds
                                        // a non-null value at the check above.
                                        v0.b_2.c = imageVector;
                                    }
                                } else {
                                    imageVector = a.a_2.v();
                                }
                            } else {
                                imageVector = v0.a_2.c();
                            }
                        } else {
                            // Built once, then cached
                            imageVector = v0.d_2.e;
                            // Same pattern as ordinal 3, but with its own field v0.d_2.e. The two
                            // fields are independent, so building one leaves the other null until
                            // its ordinal is drawn.
                            if (imageVector == null) {
                                f2.e_2 imageVectorBuilder2 = new f2.e_2("Outlined.SmartToy", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false,
                                        96);
                                int fillType2 = f2.h0_2.a;
                                p0_2 solidBrush2 = new p0_2(z1.v_2.b);
                                // Five groups follow, each ending in i(). The builder's f list is
                                // handed over only after the last group.
                                cb.c_2 pathBuilder2 = new cb.c_2(8);
                                pathBuilder2.r(20.0F, 9.0F);
                                pathBuilder2.C(7.0F);
                                pathBuilder2.l(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                                pathBuilder2.n(-3.0F);
                                pathBuilder2.l(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F);
                                pathBuilder2.u(9.0F, 3.34F, 9.0F, 5.0F);
                                pathBuilder2.m(6.0F);
                                pathBuilder2.k(4.9F, 5.0F, 4.0F, 5.9F, 4.0F, 7.0F);
                                pathBuilder2.D(2.0F);
                                pathBuilder2.l(-1.66F, 0.0F, -3.0F, 1.34F, -3.0F, 3.0F);
                                pathBuilder2.v(1.34F, 3.0F, 3.0F, 3.0F);
                                pathBuilder2.D(4.0F);
                                pathBuilder2.l(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                                pathBuilder2.n(12.0F);
                                pathBuilder2.l(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                                pathBuilder2.D(-4.0F);
                                pathBuilder2.l(1.66F, 0.0F, 3.0F, -1.34F, 3.0F, -3.0F);
                                pathBuilder2.u(21.66F, 9.0F, 20.0F, 9.0F);
                                pathBuilder2.i();
                                pathBuilder2.r(18.0F, 19.0F);
                                pathBuilder2.p(6.0F, 19.0F);
                                pathBuilder2.C(7.0F);
                                pathBuilder2.n(12.0F);
                                pathBuilder2.C(19.0F);
                                pathBuilder2.i();
                                pathBuilder2.r(9.0F, 13.0F);
                                pathBuilder2.l(-0.83F, 0.0F, -1.5F, -0.67F, -1.5F, -1.5F);
                                pathBuilder2.u(8.17F, 10.0F, 9.0F, 10.0F);
                                pathBuilder2.v(1.5F, 0.67F, 1.5F, 1.5F);
                                pathBuilder2.u(9.83F, 13.0F, 9.0F, 13.0F);
                                pathBuilder2.i();
                                pathBuilder2.r(16.5F, 11.5F);
                                pathBuilder2.l(0.0F, 0.83F, -0.67F, 1.5F, -1.5F, 1.5F);
                                pathBuilder2.v(-1.5F, -0.67F, -1.5F, -1.5F);
                                pathBuilder2.u(14.17F, 10.0F, 15.0F, 10.0F);
                                pathBuilder2.u(16.5F, 10.67F, 16.5F, 11.5F);
                                pathBuilder2.i();
                                pathBuilder2.r(8.0F, 15.0F);
                                pathBuilder2.n(8.0F);
                                pathBuilder2.D(2.0F);
                                pathBuilder2.m(8.0F);
                                pathBuilder2.C(15.0F);
                                pathBuilder2.i();
                                f2.e_2.a(imageVectorBuilder2, (ArrayList) pathBuilder2.f, solidBrush2);
                                imageVector = imageVectorBuilder2.b();
                                v0.d_2.e = imageVector;
                            }
                        }
                        // Every non-throwing branch reaches this point with imageVector set. The
                        // draw uses l1_2.j(s1.n_2.e, 24), the theme's s color and 432, the same
                        // arguments StatusIconContent passes.
                        f2_2.b(imageVector, null, l1_2.j(s1.n_2.e, 24), ((z0_2) composer2.j(a1_2.a)).s, composer2, 432, 0);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
