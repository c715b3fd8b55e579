/*
 * Emits one of three pieces of a UserInfo, chosen by kind. Kind 0 emits the name with h3.k_2.i and
 * its own flag values, kind 1 emits the email as plain text, and any other kind emits a
 * labeledName element built from the name with 44 and 48. Each branch draws only when S accepts
 * the bits from the Integer argument, and otherwise calls V.
 */
package app.settings;

import app.chat.ui.CommonComposablesKt;
import app.models.UserInfo;

import app.signin.j0_2;

import y0.n8_2;

public final class TitleTextContent implements sb.e_2 {
    public final int kind;
    public final UserInfo user;

    public TitleTextContent(UserInfo userInfo, int i) {
        this.kind = i;
        this.user = userInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    int intValue = (Integer) obj2;
                    if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                        // Only this call fills the sixth argument. Its flag values are 1572864 and
                        // 262078, where the email branch uses 0 and 262142.
                        n8_2.b(this.user.name, null, 0L, 0L, null, h3.k_2.i, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078);
                    } else {
                        composer.V();
                    }
                    return fb.z_2.a;
                }
            case 1:
                {
                    j0_2 composer2 = (j0_2) obj;
                    int intValue2 = (Integer) obj2;
                    if (composer2.S(intValue2 & 1, (intValue2 & 3) != 2)) {
                        n8_2.b(this.user.email, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
            default:
                {
                    j0_2 composer3 = (j0_2) obj;
                    int intValue3 = (Integer) obj2;
                    if (composer3.S(intValue3 & 1, (intValue3 & 3) != 2)) {
                        // labeledName takes 44, 48 and the composer first and the name last,
                        // unlike n8_2.b, which takes the text first.
                        CommonComposablesKt.labeledName(44, 48, composer3, this.user.name);
                    } else {
                        composer3.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
