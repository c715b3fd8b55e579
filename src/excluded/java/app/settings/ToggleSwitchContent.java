/*
 * Renders one of four preference toggles picked by kind: 0 reads quietHoursEnabled, 1
 * soundEnabled, 2 vibrationEnabled and any other value showPreview. Each case follows the same
 * steps: gate on S, fetch or create a remembered SettingLambda in the composer slot, get a flag
 * from AppTheme.getPrimary and call a8.a with the preference value, that lambda and l5_2.o's
 * result. Only the preference field and the SettingLambda code differ between cases.
 */
package app.settings;

import app.signin.j0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import y0.a1_2;
import y0.a8;
import y0.l5_2;
import y0.z0_2;

public final class ToggleSwitchContent implements Function2 {
    public final int kind;
    public final NotificationPrefs prefs;

    public ToggleSwitchContent(NotificationPrefs prefs, int kind) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // flags must be a non-null Integer, or the cast or unboxing throws.
        int flagsInt = (Integer) flags;
        j0_2 composerInt = (j0_2) composer;
        // quietHoursEnabled holds the checked value in every case, not just kind 0.
        boolean quietHoursEnabled;
        Object updated;
        Object rememberedValue;
        switch (this.kind) {
            case 0:
                // When the low two bits of flags equal 2, S gets false as its second argument; if
                // S returns false, V runs and nothing is emitted.
                if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
                    // The preference value is read from prefs on each pass, while the
                    // SettingLambda, built from an int alone, is remembered across passes.
                    quietHoursEnabled = this.prefs.quietHoursEnabled;
                    rememberedValue = composerInt.P();
                    // A SettingLambda is created only when the slot holds the c1.m_2.a marker,
                    // then stored with l0 so later passes reuse the same instance; the codes are
                    // 6, 7, 2 and 5 for the four cases.
                    if (rememberedValue == c1.m_2.a) {
                        updated = new SettingLambda(6);
                        composerInt.l0(updated);
                    } else {
                        updated = rememberedValue;
                    }

                    // The value from j(a1_2.a) is cast to z0_2 before AppTheme.getPrimary; any
                    // other type throws ClassCastException.
                    Object consumed = composerInt.j(a1_2.a);
                    boolean primary = app.ui.theme.AppTheme.getPrimary((z0_2) consumed, composerInt);
                    // Passes null and false for the third and fourth arguments and 48 and 92 as
                    // the trailing ints, the same in every case.
                    a8.a(quietHoursEnabled, (Function1) updated, null, false, l5_2.o(primary, composerInt), composerInt, 48, 92);
                } else {
                    composerInt.V();
                }
                break;
            case 1:
                if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
                    // Kind 1 reads soundEnabled and remembers SettingLambda(7).
                    quietHoursEnabled = this.prefs.soundEnabled;
                    rememberedValue = composerInt.P();
                    if (rememberedValue == c1.m_2.a) {
                        updated = new SettingLambda(7);
                        composerInt.l0(updated);
                    } else {
                        updated = rememberedValue;
                    }

                    Object consumed = composerInt.j(a1_2.a);
                    boolean primary = app.ui.theme.AppTheme.getPrimary((z0_2) consumed, composerInt);
                    a8.a(quietHoursEnabled, (Function1) updated, null, false, l5_2.o(primary, composerInt), composerInt, 48, 92);
                } else {
                    composerInt.V();
                }
                break;
            case 2:
                if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
                    // Kind 2 reads vibrationEnabled and remembers SettingLambda(2).
                    quietHoursEnabled = this.prefs.vibrationEnabled;
                    rememberedValue = composerInt.P();
                    if (rememberedValue == c1.m_2.a) {
                        updated = new SettingLambda(2);
                        composerInt.l0(updated);
                    } else {
                        updated = rememberedValue;
                    }

                    Object consumed = composerInt.j(a1_2.a);
                    boolean primary = app.ui.theme.AppTheme.getPrimary((z0_2) consumed, composerInt);
                    a8.a(quietHoursEnabled, (Function1) updated, null, false, l5_2.o(primary, composerInt), composerInt, 48, 92);
                } else {
                    composerInt.V();
                }
                break;
            default:
                if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
                    // Any other kind, negatives included, reads showPreview and remembers
                    // SettingLambda(5).
                    quietHoursEnabled = this.prefs.showPreview;
                    rememberedValue = composerInt.P();
                    if (rememberedValue == c1.m_2.a) {
                        updated = new SettingLambda(5);
                        composerInt.l0(updated);
                    } else {
                        updated = rememberedValue;
                    }

                    Object consumed = composerInt.j(a1_2.a);
                    boolean primary = app.ui.theme.AppTheme.getPrimary((z0_2) consumed, composerInt);
                    a8.a(quietHoursEnabled, (Function1) updated, null, false, l5_2.o(primary, composerInt), composerInt, 48, 92);
                } else {
                    composerInt.V();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
