/*
 * Bundles a TextPaint, a text direction heuristic, a break strategy and a hyphenation frequency
 * into one value. Equality is defined by the paint's text-affecting attributes, not by which paint
 * object is held. An instance can be built from these parts or copied out of a platform
 * PrecomputedText.Params. The paint is kept by reference and read again on each equals, hashCode
 * and toString call, so changing that TextPaint later changes how the object compares and hashes.
 */
package app.text.layout;

import android.graphics.Paint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextDirectionHeuristic textDirection;
    public final TextPaint textPaint;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // The cheap integer checks run first; paint attributes are read only when the strategy and
        // the frequency already match.
        if (this.breakStrategy == textLayoutParams.breakStrategy && this.hyphenationFrequency == textLayoutParams.hyphenationFrequency) {
            TextPaint textPaint = this.textPaint;
            float textSize = textPaint.getTextSize();
            TextPaint textPaint2 = textLayoutParams.textPaint;
            // Font feature settings go through TextUtils.equals, so two null strings count as
            // equal. Locale lists are compared with equals.
            if (textSize == textPaint2.getTextSize() && textPaint.getTextScaleX() == textPaint2.getTextScaleX() && textPaint.getTextSkewX() == textPaint2.getTextSkewX() && textPaint.getLetterSpacing() == textPaint2.getLetterSpacing() && TextUtils.equals(textPaint.getFontFeatureSettings(), textPaint2.getFontFeatureSettings()) && textPaint.getFlags() == textPaint2.getFlags() && textPaint.isElegantTextHeight() == textPaint2.isElegantTextHeight() && textPaint.getTextLocales().equals(textPaint2.getTextLocales())) {
                TextPaint textPaint3 = this.textPaint;
                // The typeface check handles null: two null typefaces match, and otherwise
                // Typeface.equals decides.
                if (textPaint3.getTypeface() == null ? textPaint2.getTypeface() == null : textPaint3.getTypeface().equals(textPaint2.getTypeface())) {
                    // Direction heuristics are compared by reference, not with equals.
                    return this.textDirection == textLayoutParams.textDirection;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same paint attributes that equals compares, except font feature settings.
        // Leaving that field out still gives equal objects equal hashes.
        return Objects.hash(new Object[]{Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency)});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        TextPaint textPaint = this.textPaint;
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + textPaint.getTextLocales());
        sb.append(", typeface=" + textPaint.getTypeface());
        // Font variation settings are printed only on API 26 and above, and they take no part in
        // equals or hashCode.
        if (Build.VERSION.SDK_INT >= 26) {
            sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Takes the paint, direction, break strategy and hyphenation frequency from the given platform
     * params and keeps the same paint reference.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
