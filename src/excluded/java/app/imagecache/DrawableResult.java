/*
 * Pairs a BitmapDrawable with a placeholder flag, with value equality over both fields.
 */
package app.imagecache;

import android.graphics.drawable.BitmapDrawable;

public final class DrawableResult {
    public final BitmapDrawable drawable;
    public final boolean isPlaceholder;

    public DrawableResult(BitmapDrawable drawable, boolean isPlaceholder) {
        this.drawable = drawable;
        this.isPlaceholder = isPlaceholder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            DrawableResult that;
            BitmapDrawable drawableA;
            // Equal only when the other object is a DrawableResult, the drawables match by equals,
            // and the flags match.
            if (other instanceof DrawableResult && this.drawable.equals(drawableA = (that = (DrawableResult) other).drawable)) {
                return this.isPlaceholder == that.isPlaceholder;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // drawable hash × 31 plus the flag hash. For example, a drawable hash of 10 with true
        // gives 310 + 1231 = 1541.
        return Boolean.hashCode(this.isPlaceholder) + (this.drawable.hashCode() * 31);
    }
}
