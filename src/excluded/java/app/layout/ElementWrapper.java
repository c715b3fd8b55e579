/*
 * Element that creates a LambdaNode holding the wrapped function in f and writes the same function
 * into an existing node in g. Equality compares functions by reference, so wrappers around
 * distinct but equivalent function objects are unequal.
 */
package app.layout;

final class ElementWrapper extends s2.w0 {
    public final sb.f_2 function;

    public ElementWrapper(sb.f_2 function) {
        this.function = function;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ElementWrapper)) return false;
        sb.f_2 otherFunction = ((ElementWrapper) other).function;
        return this.function == otherFunction;
    }

    @Override
    public int hashCode() {
        return function.hashCode();
    }

    @Override
    public s1.p_2 f() {
        LambdaNode node = new LambdaNode();
        node.function = this.function;
        return node;
    }

    @Override
    public void g(s1.p_2 node) {
        ((LambdaNode) node).function = this.function;
    }
}
