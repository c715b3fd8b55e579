/*
 * Composable content that renders a stored callback in one of two ways. In mode 0 it goes to
 * l5_2.m with ChatScreens.imageSlotK as its icon. In any other mode it goes to
 * Actions.ActionContent. Mode 0 comes from the one-argument constructor, and the two-argument
 * constructor sets mode 1.
 */
package app.ui2;

import app.components.Actions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import y0.l5_2;

public final class ButtonContent implements Function2 {
    public final int switching_field;
    public final Function0 $content;

    public ButtonContent(int i, Function0 function0) {
        this.switching_field = 1;
        this.$content = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                c1.j0_2 composer = (c1.j0_2) obj;
                int i = (Integer) obj2;
                // Bit 0 and the low two bits of the change mask go to composer.S. When it returns
                // false the group is skipped through V and the callback is not rendered.
                if (composer.S(i & 1, (i & 3) != 2)) {
                    m1.g_2 g_2Var = ChatScreens.imageSlotK;
                    l5_2.m(this.$content, null, false, null, null, null, g_2Var, composer, 805306368, 510);
                } else {
                    composer.V();
                }
                break;
            default:
                c1.j0_2 composer2 = (c1.j0_2) obj;
                ((Number) obj2).intValue();
                // The caller's mask is read and dropped, and the value c1.s_2.D returns for 7 is
                // passed on instead.
                int $changed = c1.s_2.D(7);
                Actions.ActionContent(this.$content, composer2, $changed);
                break;
        }
        return Unit.INSTANCE;
    }

    public ButtonContent(Function0 function0) {
        this.switching_field = 0;
        this.$content = function0;
    }
}
