/*
 * Every caseIndex, 0 through 6 and any other value, runs identical code. It unboxes the argument,
 * calls get on the captured list, drops the element and returns null.
 */
package app.ui2;

import java.util.List;

import functions.OneArgFunction;

/**
 * Reads the list element at the given index and returns {@code null}.
 */
public final class ListGetLambda implements OneArgFunction {

    public final int caseIndex;
    public final List items;

    public ListGetLambda(int caseIndex, List items) {
        this.caseIndex = caseIndex;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 6: {
                // get still enforces the index range, so an index outside 0 to size minus 1 throws
                // IndexOutOfBoundsException. A null list throws NullPointerException.
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 5: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 4: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 3: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 2: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 1: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
            case 0:
            default: {
                int idx = ((Number) value).intValue();
                items.get(idx);
                break;
            }
        }
        // The result is null whatever element was read.
        return null;
    }
}
