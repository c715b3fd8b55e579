/*
 * Composable content that calls ChatScreens.ListItem with the stored list, integer and callback.
 * Both modes pass identical arguments. The caller's change mask is read and dropped, and the value
 * c1.s_2.D returns for 1 is passed in its place. The constructor's fourth argument is not stored.
 */
package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemAction implements Function2 {
    public final int switching_field;
    public final List $authToken;
    public final int $table;
    public final Function0 $errorResolver;

    public ListItemAction(List list, int i, Function0 function0, int i2, int i3) {
        this.switching_field = i3;
        this.$authToken = list;
        this.$table = i;
        this.$errorResolver = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        c1.j0_2 composer = (c1.j0_2) obj;
        switch (this.switching_field) {
            case 0:
                ((Number) obj2).intValue();
                int $changed = c1.s_2.D(1);
                ChatScreens.ListItem(this.$authToken, this.$table, this.$errorResolver, composer, $changed);
                break;
            default:
                ((Number) obj2).intValue();
                int $changed2 = c1.s_2.D(1);
                ChatScreens.ListItem(this.$authToken, this.$table, this.$errorResolver, composer, $changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
