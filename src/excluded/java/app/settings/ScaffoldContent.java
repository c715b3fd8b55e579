/*
 * Composable lambda that, when S allows, reads a value with j(a1_2.a), gets a flag from
 * AppTheme.getPrimary and passes enabled, onDismiss, visible and l5_2.o's result to a8.a;
 * otherwise V is called.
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

public final class ScaffoldContent implements Function2 {
    public final boolean enabled;
    public final Function1 onDismiss;
    public final boolean visible;

    public ScaffoldContent(Function1 onDismiss, boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // flags must be a non-null Integer, or the cast or unboxing throws.
        int flagsInt = (Integer) flags;
        j0_2 composerInt = (j0_2) composer;
        if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
            Object consumed = composerInt.j(a1_2.a);
            boolean primary = app.ui.theme.AppTheme.getPrimary((z0_2) consumed, composerInt);
            // Argument order differs from the constructor: enabled, onDismiss, null, visible, then
            // the l5_2.o value, with 0 and 76 as the trailing ints.
            a8.a(enabled, onDismiss, null, visible, l5_2.o(primary, composerInt), composerInt, 0, 76);
        } else {
            composerInt.V();
        }

        return Unit.INSTANCE;
    }
}
