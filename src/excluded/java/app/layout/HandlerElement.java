/*
 * Element that creates an InvokeNode holding the handler in f and, in g, writes the handler into
 * an existing node. Equality compares handlers by reference, so two elements built from different
 * but equivalent lambdas count as different.
 */
package app.layout;

import kotlin.jvm.functions.Function1;

final class HandlerElement extends s2.w0 {
    public final Function1 handler;

    public HandlerElement(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HandlerElement)) return false;
        Function1 otherHandler = ((HandlerElement) other).handler;
        return this.handler == otherHandler;
    }

    @Override
    public int hashCode() {
        return handler.hashCode();
    }

    @Override
    public s1.p_2 f() {
        InvokeNode node = new InvokeNode();
        node.function = this.handler;
        return node;
    }

    /**
     * The cast means g accepts only nodes produced by f; any other node type throws
     * ClassCastException.
     */
    @Override
    public void g(s1.p_2 node) {
        ((InvokeNode) node).function = this.handler;
    }
}
