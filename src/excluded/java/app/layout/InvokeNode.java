/*
 * Node that passes the scope given to r0 straight to its stored function.
 */
package app.layout;

import kotlin.jvm.functions.Function1;

public final class InvokeNode extends s1.p_2 implements s2.n_2 {
    public Function1 function;

    @Override
    public final void r0(s2.h1_2 scope) {
        function.invoke(scope);
    }
}
