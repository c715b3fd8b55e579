/*
 * Three save stages in declaration order, Idle, Saving and Saved, with ordinals 0, 1 and 2.
 */
package app.ui2;

public enum SaveState {
    Idle,
    Saving,
    Saved
}
