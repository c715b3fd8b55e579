/*
 * Builds, once at class load, a table mapping EntryKind ordinals to case numbers.
 */
package app.chat.ui;

import app.model.EntryKind;

/**
 * Ordinal-to-case table for switches over {@link EntryKind}.
 */
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$model$EntryKind;

    static {
        // Ordinals not set below, such as 1, keep 0; each try catches NoSuchFieldError around its
        // entry.
        int[] caseTable = new int[EntryKind.values().length];
        try {
            caseTable[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseTable[2] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$EntryKind = caseTable;
    }
}
