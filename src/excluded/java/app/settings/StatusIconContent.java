/*
 * Renders either a label or an icon for a BatchMode, chosen by kind. Kind 0 resolves
 * source.labelRes and emits it with the theme's l style and s color. Any other kind maps the
 * ordinal to one of three icon factories and draws the result with f2_2.b at size 24 in the same
 * color.
 */
package app.settings;

import app.notifications.BatchMode;

import app.signin.j0_2;

import com.google.crypto.tink.shaded.protobuf.e1_2;

import app.nav.m0_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.f2_2;
import y0.n8_2;
import y0.z0_2;

import z.l1_2;

public final class StatusIconContent implements sb.e_2 {
    public final int kind;
    public final BatchMode source;

    public StatusIconContent(BatchMode batchMode, int i) {
        this.kind = i;
        this.source = batchMode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    // The second argument must be an Integer here; any other Number type fails at
                    // this cast.
                    int intValue = (Integer) obj2;
                    if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                        String resolveText = v0.e_2.q(this.source.labelRes, composer);
                        m0_2 textStyle = ((c9_2) composer.j(d9_2.a)).l;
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
                        int ordinal = this.source.ordinal();
                        f2.f_2 icon;
                        // Ordinal 0 maps to v0.a_2.c(), 1 to v0.e_2.k() and 2 to v0.g_2.g(). A
                        // BatchMode with ordinal 3 or higher throws e1_2(0) instead of drawing.
                        // Ordinal 0 uses the same factory that OutlinedIconContent uses for its
                        // ordinal 1.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    throw new e1_2(0);
                                }
                                icon = v0.g_2.g();
                            } else {
                                icon = v0.e_2.k();
                            }
                        } else {
                            icon = v0.a_2.c();
                        }
                        f2_2.b(icon, null, l1_2.j(s1.n_2.e, 24), ((z0_2) composer2.j(a1_2.a)).s, composer2, 432, 0);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
