/*
 * Composable content that forwards the stored text, size, m0_2 value and modifier to
 * TextHeaders.TextHeader. The caller's mask is dropped and the value c1.s_2.D returns for 1 is
 * used instead. The trailing int constructor argument is not kept.
 */
package app.ui2;

import app.nav.m0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import s1.q_2;

public final class TextHeaderContent implements Function2 {
    public final String $text;
    public final long $fontSize;
    public final m0_2 $color;
    public final q_2 $modifier;

    public TextHeaderContent(String str, long j, m0_2 m0_2Var, q_2 q_2Var, int i) {
        this.$text = str;
        this.$fontSize = j;
        this.$color = m0_2Var;
        this.$modifier = q_2Var;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        c1.j0_2 composer = (c1.j0_2) obj;
        ((Number) obj2).intValue();
        int $changed = c1.s_2.D(1);
        TextHeaders.TextHeader(this.$text, this.$fontSize, this.$color, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
