/*
 * Value holder for the five packed colors a context menu draws with: the background, the enabled
 * text and icon colors, and their disabled counterparts. drawContextMenu paints the background,
 * and drawMenuItem chooses between each enabled and disabled pair by its enabled flag. equals,
 * hashCode and toString cover all five fields, so two instances built from the same colors compare
 * equal.
 */
package app.contextmenu;

import app.graphics.ViewHolderRef;
import app.util.TextUtils2;

public final class ContextMenuColors {
   public final long backgroundColor;
   public final long textColor;
   public final long iconColor;
   public final long disabledTextColor;
   public final long disabledIconColor;

   public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
      this.backgroundColor = backgroundColor;
      this.textColor = textColor;
      this.iconColor = iconColor;
      this.disabledTextColor = disabledTextColor;
      this.disabledIconColor = disabledIconColor;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && other instanceof ContextMenuColors) {
         ContextMenuColors colors = (ContextMenuColors) other;
         long background = colors.backgroundColor;
         // Fields are compared with ViewHolderRef.valueEquals one at a time, in declaration order,
         // and the method returns false at the first mismatch.
         if (!ViewHolderRef.valueEquals(this.backgroundColor, background)) {
            return false;
         } else if (!ViewHolderRef.valueEquals(this.textColor, colors.textColor)) {
            return false;
         } else if (!ViewHolderRef.valueEquals(this.iconColor, colors.iconColor)) {
            return false;
         } else if (!ViewHolderRef.valueEquals(this.disabledTextColor, colors.disabledTextColor)) {
            return false;
         } else {
            return ViewHolderRef.valueEquals(this.disabledIconColor, colors.disabledIconColor);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int seed = ViewHolderRef.HASH_BASE;
      // Folds the fields in declaration order, starting from the background hash times 31 and
      // passing 31 to each hashWithLong step; disabledIconColor is added last.
      int hash = TextUtils2.hashWithLong(
         TextUtils2.hashWithLong(TextUtils2.hashWithLong(Long.hashCode(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor
      );
      return Long.hashCode(this.disabledIconColor) + hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ContextMenuColors(backgroundColor=");
      // Each appendColor call writes one field's color followed by the label of the next field, so
      // these calls must stay in this order.
      TextUtils2.appendColor(this.backgroundColor, builder, ", textColor=");
      TextUtils2.appendColor(this.textColor, builder, ", iconColor=");
      TextUtils2.appendColor(this.iconColor, builder, ", disabledTextColor=");
      TextUtils2.appendColor(this.disabledTextColor, builder, ", disabledIconColor=");
      return builder.append(ViewHolderRef.describe(this.disabledIconColor)).append(')').toString();
   }
}
