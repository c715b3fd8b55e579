/*
 * Emits one line of text for a TeamMember through n8_2.b. Kind 0 shows the name, and any other
 * kind shows the email and role joined by a middle dot. Text is emitted only when S accepts the
 * bits taken from the Number second argument; otherwise V is called.
 */
package app.settings;

import app.models.TeamMember;

import app.signin.j0_2;

import y0.n8_2;

public final class DetailTextContent implements sb.e_2 {
    public final int kind;
    public final TeamMember item;

    public DetailTextContent(TeamMember teamMember, int i) {
        this.kind = i;
        this.item = teamMember;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    int intValue = ((Number) obj2).intValue();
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
                        TeamMember teamMember = this.item;
                        // Java string concatenation turns a null email or role into the literal
                        // "null". For example, email m and role Owner produce "m · Owner".
                        n8_2.b(teamMember.email + " · " + teamMember.role, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
