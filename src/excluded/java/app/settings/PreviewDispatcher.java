/*
 * One Function2 class multiplexed by kind. Kinds 0 to 12 render a single settings composable, or
 * the theme content, with a fixed value from c1.s_2.D, and return Unit. Kinds 13 and up read a
 * value from one of the two arguments and return it. Bundle kinds 15 to 18 call getFirst through
 * getFourth, while 21, 22, 23 and default call getFourth, getSecond, getFirst and getThird.
 */
package app.settings;

import app.layout.ByteArrayBundle;
import app.ui.theme.AppTheme;

import app.signin.j0_2;
import app.signin.m1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import s0.j1_2;

import t.a2_2;

import y0.f6_2;
import y0.g6_2;
import y0.w7_2;
import y0.x7_2;

public final class PreviewDispatcher implements Function2 {
    public final int kind;

    public PreviewDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Any kind outside 0 to 23, including negatives, falls to default, which casts composer to
        // ByteArrayBundle and flags to Integer.
        switch (this.kind) {
            case 0:
                // Kinds 0 to 11 pass D(1) and kind 12 passes D(7); flags is ignored in all of
                // these cases.
                SettingsComposablesKt.NotificationSettings(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 1:
                SettingsComposablesKt.ImportSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 2:
                SettingsComposablesKt.ContactSupportSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 3:
                SettingsComposablesKt.AccountCards(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 4:
                SettingsComposablesKt.AccountFields(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 5:
                SettingsComposablesKt.BillingSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 6:
                SettingsComposablesKt.ContactFields(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 7:
                SettingsComposablesKt.MessageField(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 8:
                SettingsComposablesKt.NotificationPermissionSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 9:
                SettingsComposablesKt.SectionDivider(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 10:
                SettingsComposablesKt.FeedbackSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 11:
                SettingsComposablesKt.SyncStatusSection(c1.s_2.D(1), (j0_2) composer);
                return Unit.INSTANCE;
            case 12:
                AppTheme.ThemeContent(c1.s_2.D(7), (j0_2) composer);
                return Unit.INSTANCE;
            case 13:
                // Kinds 13 and 14 ignore composer and read only from the flags argument.
                return ((j1_2) flags).d.get();
            case 14:
                return ((a2_2) flags).a.f();
            case 15:
                // In bundle cases composer must hold the bundle and flags an Integer index; other
                // types throw ClassCastException.
                return ((ByteArrayBundle) composer).getFirst((Integer) flags);
            case 16:
                return ((ByteArrayBundle) composer).getSecond((Integer) flags);
            case 17:
                return ((ByteArrayBundle) composer).getThird((Integer) flags);
            case 18:
                return ((ByteArrayBundle) composer).getFourth((Integer) flags);
            case 19:
                // Reads field h of the d of an f6_2 as an m1_2 and returns its value cast to g6_2;
                // kind 20 does the same through w7_2 and x7_2.
                return (g6_2) ((m1_2) ((f6_2) flags).d.h).getValue();
            case 20:
                return (x7_2) ((m1_2) ((w7_2) flags).a.h).getValue();
            case 21:
                return ((ByteArrayBundle) composer).getFourth((Integer) flags);
            case 22:
                return ((ByteArrayBundle) composer).getSecond((Integer) flags);
            case 23:
                return ((ByteArrayBundle) composer).getFirst((Integer) flags);
            default:
                return ((ByteArrayBundle) composer).getThird((Integer) flags);
        }
    }

    /**
     * The first argument is discarded; the object is the same as the one the one-argument
     * constructor builds.
     */
    public PreviewDispatcher(int unused, int kind) {
        this.kind = kind;
    }
}
