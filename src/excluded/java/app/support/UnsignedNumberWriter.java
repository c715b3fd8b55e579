/*
 * Writes byte, short, int and long values as unsigned decimal text, in quotes when forceQuoting is
 * set and bare otherwise.
 */
package app.support;

import app.output.TextOutput;
import app.writer.ValueComposer;

public final class UnsignedNumberWriter extends ValueComposer {
   public final boolean forceQuoting;

   public UnsignedNumberWriter(TextOutput output, boolean forceQuoting) {
      super(output);
      this.forceQuoting = forceQuoting;
   }

   @Override
   public final void printByte(byte value) {
      if (this.forceQuoting) {
         // Masking with 255 reads the byte as unsigned, so -1 prints as 255.
         this.printQuoted(String.valueOf(value & 255));
      } else {
         this.print(String.valueOf(value & 255));
      }
   }

   @Override
   public final void printInt(int value) {
      // Masking the widened value keeps its low 32 bits, so -1 prints as 4294967295.
      long unsigned = (long) value & 4294967295L;
      if (this.forceQuoting) {
         this.printQuoted(Long.toString(unsigned, 10));
      } else {
         this.print(Long.toString(unsigned, 10));
      }
   }

   // Negative values are written as their unsigned 64-bit decimal form.
   @Override
   public final void printLong(long value) {
      boolean quoted = this.forceQuoting;
      int start = 63;
      String text = "0";
      if (quoted) {
         // Zero keeps the preset text "0", and positive values print as they are.
         if (value != 0L) {
            if (value > 0L) {
               text = Long.toString(value, 10);
            } else {
               char[] digits = new char[64];
               // An unsigned shift right by one followed by division by 5 equals the unsigned
               // value divided by 10, and the last digit is the value minus ten times that. For -1
               // the quotient is 1844674407370955161 and the last digit is 5, giving
               // 18446744073709551615.
               long quotient = (value >>> 1) / 5;
               long radix = 10;
               digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
               // The remaining digits fill the buffer from right to left; its 64 chars exceed the
               // 20 that an unsigned long needs.
               for (; quotient > 0L; quotient /= radix) {
                  start--;
                  digits[start] = Character.forDigit((int) (quotient % radix), 10);
               }
               text = new String(digits, start, 64 - start);
            }
         }
         this.printQuoted(text);
         return;
      }

      if (value != 0L) {
         if (value > 0L) {
            text = Long.toString(value, 10);
         } else {
            char[] digits = new char[64];
            long quotient = (value >>> 1) / 5;
            long radix = 10;
            digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
            for (; quotient > 0L; quotient /= radix) {
               start--;
               digits[start] = Character.forDigit((int) (quotient % radix), 10);
            }
            text = new String(digits, start, 64 - start);
         }
      }
      this.print(text);
   }

   @Override
   public final void printShort(short value) {
      if (this.forceQuoting) {
         // Masking with 0xffff makes -1 print as 65535.
         this.printQuoted(String.valueOf(value & '\uffff'));
      } else {
         this.print(String.valueOf(value & '\uffff'));
      }
   }
}
