/*
 * Composable lambda that passes the workspace name to n8_2.b, with an icon argument set only when
 * showIcon is true.
 */
package app.settings;

import app.models.Workspace;

import app.signin.j0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import y0.n8_2;

public final class NotificationAction implements Function2 {
    public final boolean showIcon;
    public final Workspace workspace;

    public NotificationAction(Workspace workspace, boolean showIcon) {
        this.workspace = workspace;
        this.showIcon = showIcon;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        int flagsInt = ((Number) flags).intValue();
        j0_2 composerInt = (j0_2) composer;
        // The low bits of flags feed S: bit 1 as the first argument, and whether the low two bits
        // differ from 2 as the second; if S returns false, V runs instead of the text call.
        if (composerInt.S(flagsInt & 1, (flagsInt & 3) != 2)) {
            String name = this.workspace.name;
            // showIcon chooses between h3.k_2.i and null for the sixth argument; the remaining
            // arguments are constants ending with 262078.
            n8_2.b(name, null, 0L, 0L, null, showIcon ? h3.k_2.i : null, 0L, null, 0L, 0, false, 0, 0, null, composerInt, 0, 0, 262078);
        } else {
            composerInt.V();
        }

        return Unit.INSTANCE;
    }
}
