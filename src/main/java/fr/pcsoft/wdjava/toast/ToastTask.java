/*
 * Builds and shows an Android Toast when run, after passing the message through ByteUtils.replace
 * with a separator and a newline. A duration of 1 selects LENGTH_LONG, and any other value selects
 * LENGTH_SHORT. Position code 0 maps to top or left and code 2 to bottom or right. Any other code
 * centers the toast on that axis and drops the toast's default offset there. Gravity and offsets
 * are applied together through setGravity just before show.
 */
package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

final class ToastTask implements Runnable {
   final String message;
   final int duration;
   final int verticalPosition;
   final int horizontalPosition;

   /**
    * Built once at class load. run swaps it for a line break in the message text.
    */
   private static final String separator = toKeyChars(xorDecode(""));

   ToastTask(String message, int duration, int verticalPosition, int horizontalPosition) {
      this.message = message;
      this.duration = duration;
      this.verticalPosition = verticalPosition;
      this.horizontalPosition = horizontalPosition;
   }

   // Decodes an obfuscated string with a rotating five-value XOR key
   private static String toKeyChars(char[] chars) {
      int len = chars.length;

      for (int i = 0; len > i; i++) {
         char ac;
         switch (i % 5) {
            case 0:
               ac = 'k';
               break;
            case 1:
               ac = '\u0018';
               break;
            case 2:
               ac = 'j';
               break;
            case 3:
               ac = '\u007f';
               break;
            default:
               ac = 'Z';
         }

         chars[i] = (char)(ac ^ chars[i]);
      }

      return new String(chars).intern();
   }

   /**
    * Only a one-char input is altered before toKeyChars applies its own index-based XOR.
    */
   private static char[] xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 90);
      }

      return chars;
   }

   @Override
   public void run() {
      // These are the values for the centered case: no x offset and CENTER_HORIZONTAL. They are
      // kept when horizontalPosition is neither 0 nor 2.
      int xOffset = 0;
      int horizontalGravity = Gravity.CENTER_HORIZONTAL;
      int verticalGravity;

      Toast toast = Toast.makeText(WDAppManager.getContext(), ByteUtils.replace(this.message, separator, "\n"), this.duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
      // The default offsets are read from this freshly made toast so the top, bottom, left and
      // right cases keep them, because setGravity overwrites them.
      int defaultXOffset = toast.getXOffset();
      int yOffset = toast.getYOffset();
      // Vertical gravity: TOP, BOTTOM or CENTER_VERTICAL
      switch (this.verticalPosition) {
         case 0:
            verticalGravity = Gravity.TOP;
            break;
         case 2:
            verticalGravity = Gravity.BOTTOM;
            break;
         // Any code other than 0 or 2, such as 1, centers vertically and zeroes the y offset so
         // the toast is not pushed off the middle.
         default:
            verticalGravity = Gravity.CENTER_VERTICAL;
            yOffset = 0;
      }

      // Horizontal gravity: LEFT, RIGHT or CENTER_HORIZONTAL (no x offset when centered)
      switch (this.horizontalPosition) {
         case 0:
            horizontalGravity = Gravity.LEFT;
            xOffset = defaultXOffset;
            break;
         case 2:
            horizontalGravity = Gravity.RIGHT;
            xOffset = defaultXOffset;
      }

      // Each gravity is masked to its own axis bits before the OR, so, for example, TOP with LEFT
      // combines into TOP|LEFT without one axis disturbing the other.
      toast.setGravity(verticalGravity & Gravity.VERTICAL_GRAVITY_MASK | horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK, xOffset, yOffset);
      toast.show();
   }
}
