/*
 * Repeats a SettingsComposablesKt.SettingsRow call with the values captured at construction. It
 * takes only the j0_2 from invoke and ignores the second argument.
 */
package app.settings;

import app.signin.j0_2;

public final class DelegatingContent implements sb.e_2 {
    public final String label;
    public final f2.f_2 icon;
    public final String contentDescription;
    public final boolean selected;
    public final boolean enabled;
    public final sb.a_2 onClick;
    public final int changed;
    public final int defaultFlags;

    public DelegatingContent(String str, f2.f_2 imageVector, String str2, boolean z, boolean z2, sb.a_2 onClick, int i, int i2) {
        this.label = str;
        this.icon = imageVector;
        this.contentDescription = str2;
        this.selected = z;
        this.enabled = z2;
        this.onClick = onClick;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0_2 composer = (j0_2) obj;
        // Bit 0 is forced on before c1.s_2.D sees the stored flags; for example, changed 4 becomes
        // D(5). defaultFlags is passed on unaltered.
        int updateChangedFlags = c1.s_2.D(this.changed | 1);
        SettingsComposablesKt.SettingsRow(this.label, this.icon, this.contentDescription, this.selected, this.enabled, this.onClick, composer, updateChangedFlags, this.defaultFlags);
        return fb.z_2.a;
    }
}
