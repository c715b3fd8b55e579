/*
 * Emits one line of text for a Website through n8_2.b. Kind 0 shows the name, and every other kind
 * shows the domain, so one class serves two slots. The first invoke argument is cast to j0_2, and
 * the low bits of the Number second argument decide whether to draw or to call V.
 */
package app.settings;

import app.models.Website;

import app.signin.j0_2;

import y0.n8_2;

public final class BodyTextContent implements sb.e_2 {
    public final int kind;
    public final Website item;

    public BodyTextContent(Website website, int i) {
        this.kind = i;
        this.item = website;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind is fixed at construction, and any value other than 0 (not just 1) takes the domain
        // branch.
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    int intValue = ((Number) obj2).intValue();
                    // For example, 3 gives S(1, true) and 2 gives S(0, false). Text is emitted
                    // only when S returns true; otherwise V runs, and the same fb.z_2.a value is
                    // returned either way.
                    if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                        n8_2.b(this.item.name, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.V();
                    }
                    return fb.z_2.a;
                }
            default:
                {
                    j0_2 composer2 = (j0_2) obj;
                    int intValue2 = ((Number) obj2).intValue();
                    if (composer2.S(intValue2 & 1, (intValue2 & 3) != 2)) {
                        n8_2.b(this.item.domain, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
