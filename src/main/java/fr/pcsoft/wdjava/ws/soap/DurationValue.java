/*
 * Holds an ISO 8601-style duration as separate year, month, day, hour, minute, second and
 * millisecond fields plus a sign, and converts it to and from the WinDev duration type WDDuree.
 * setFromWDObjet splits WDDuree's day count into years, months and days with fixed 360-day years
 * and 30-day months, and toWDObjet folds them back with the same factors. parse reads the lexical
 * form into local variables and copies them to the fields only once the whole text is accepted. On
 * any rejection it logs the error and leaves a zero duration. toString writes every component back
 * out.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationValue extends AbstractWsValue {
   /**
    * Fixed factors used in both directions, so the total day count survives a round trip: 400 days
    * becomes 1 year, 1 month and 10 days, and 360 + 30 + 10 gives 400 again.
    */
   private static final int daysPerMonth = 30;
   private static final int daysPerYear = 360;
   /**
    * Built once at class load through decodeString. Entries are picked by index as exception texts
    * in parse, as the log prefix on failure, and as the text toString places between the day count
    * and the hour count.
    */
   static private final String[] messages = {
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray(""))
    };
   /**
    * The components are non-negative counts, and the sign is kept only in negative. When parsed,
    * fraction is in milliseconds, from 0 to 999.
    */
   private int years = 0;
   private int months = 0;
   private int days = 0;
   private int hours = 0;
   private int minutes = 0;
   private int seconds = 0;
   private int fraction = 0;
   private boolean negative = false;

   /**
    * Déchiffrement à l'exécution (XOR par position, symétrique)
    */
   private static String decodeString(char[] chars) {
      // XORs each char in place with a key chosen by its index modulo 5, so applying it twice
      // restores the input. The result is interned, so equal decoded texts share one instance.
      final int l = chars.length;
      for (int i = 0; l > i; i++) {
         final char key_char;
         switch (i % 5) {
            case 0:
               key_char = 46;
               break;
            case 1:
               key_char = 68;
               break;
            case 2:
               key_char = 77;
               break;
            case 3:
               key_char = 2;
               break;
            default:
               key_char = 23;
               break;
         }
         chars[i] = (char) (chars[i] ^ key_char);
      }
      return new String(chars).intern();
   }

   /**
    * Convertit la chaîne en tableau de caractères.
    */
   private static char[] toCharArray(String s) {
      char[] arr = s.toCharArray();
      // A single-character input gets an extra XOR with 0x17 before decodeString applies its
      // index-0 key.
      if (arr.length == 1) {
         // Un tableau d'un seul caractère a ce caractère XORé
         arr[0] = (char)(arr[0] ^  '\u0017');
      }
      return arr;
   }

   @Override
   public void setFromWDObjet(WDObjet value) {
      super.setFromWDObjet(value);
      WDDuree duree = Base64Codec.toDuree(value);
      // Only the day count is split. The hour, minute, second and fraction fields are copied from
      // WDDuree unchanged.
      this.years = duree.getDays() / DurationValue.daysPerYear;
      this.months = (duree.getDays() - years * DurationValue.daysPerYear) / DurationValue.daysPerMonth;
      this.days = (duree.getDays() - (years * DurationValue.daysPerYear) - (months * DurationValue.daysPerMonth));
      this.hours = duree.getHours();
      this.minutes = duree.getMinutes();
      this.seconds = duree.getSeconds();
      this.fraction = duree.getFraction();
      this.negative = duree.isNegative();
   }

   @Override
   public boolean parse(Object value) {
	  try {
	      super.parse(value);
	      // A null value becomes empty text, which is rejected just below and ends in the zeroing
	      // catch.
	      final String string = value != null ? value.toString() : "";
	      try {
	         if (string.equals("")) {
	            throw new IllegalArgumentException(messages[19]);
	         }
	         final int len = string.length();
	         int pos = 0;
	         char c = string.charAt(0);
	         final boolean negative;
	         // The sign is optional, and 'P' must follow it or stand first.
	         if (c == '-') {
	            negative = true;
	            c = string.charAt(++pos);
	         }
	         else if (c == '+') {
	            negative = false;
	            c = string.charAt(++pos);
	         }
	         else {
	            negative = false;
	         }
	         if (c != 'P') {
	            throw new IllegalArgumentException(messages[2]);
	         }
	         // A value of -1 means the component has not been seen yet. This lets repeated or
	         // out-of-order designators be detected, and unseen components become 0 when
	         // committed.
	         int seconds = -1;
	         int minutes = -1;
	         int hours = -1;
	         int days = -1;
	         int months = -1;
	         int years = -1;
	         int wholeSeconds = -1;
	         // Dernière valeur conservée, utilisée comme fraction de seconde
	         int fraction = -1;
	         boolean onTime = false;
	         final StringBuilder buffer = new StringBuilder();
	         // Digits accumulate in buffer until a designator letter ends the number. A letter
	         // with no digits before it yields 0, so "PY" sets years to 0.
	         while (++pos < len) {
	            c = string.charAt(pos);
	            if (Character.isDigit(c)) {
	               buffer.append(c);
	               continue;
	            }
	            // 'T' switches 'M' from months to minutes and may appear only once.
	            if (c == 'T') {
	               if (onTime) {
	                  throw new IllegalArgumentException(messages[12]);
	               }
	               onTime = true;
	               continue;
	            }
	            int number = 0;
	            final String digits = buffer.toString();
	            if (buffer.length() > 0) {
	               try {
	                  number = Integer.parseInt(buffer.toString());
	               }
	               catch (final NumberFormatException e) {
	                  throw new IllegalArgumentException(messages[10]);
	               }
	               buffer.setLength(0);
	            }
	            // A '.' was just read, so the digits since then are the fraction and must be
	            // closed by 'S' in the time part. For example, "PT4.5S" gives seconds 4 and
	            // fraction 500.
	            if (wholeSeconds >= 0) {		   	
	               if (c != 'S') {
	                  throw new IllegalArgumentException(messages[6]);
	               }
	               if (!onTime) {
	                  throw new IllegalArgumentException(messages[9]);
	               }
	               if (seconds != -1) {
	                  throw new IllegalArgumentException(messages[8]);
	               }
	               seconds = wholeSeconds;
	               wholeSeconds = -1;
	               // the fraction's digits are tenths, hundredths, thousandths: milliseconds
	               fraction = Integer.parseInt((digits + "000").substring(0, 3));
	            }
	            else if (c == '.') {
	               // Keeps the whole seconds until the closing 'S', where the fraction digits are
	               // read.
	               wholeSeconds = number;
	            }
	            else if (onTime) {
	               // 'Y' and 'D' belong before 'T'. Within the time part the order must be H, M,
	               // S, with no repeats.
	               if (c == 'Y' || c == 'D') {
	                  throw new IllegalArgumentException(messages[20]);
	               }
	               if (c == 'S') {
	                  if (seconds != -1) {
	                     throw new IllegalArgumentException(messages[8]);
	                  }
	                  seconds = number;
	                  // Integer seconds clear any fraction left from earlier.
	                  fraction = 0;
	               }
	               else if (c == 'M') {
	                  if (minutes != -1) {
	                     throw new IllegalArgumentException(messages[18]);
	                  }
	                  if (seconds != -1) {
	                     throw new IllegalArgumentException(messages[13]);
	                  }
	                  minutes = number;
	               }
	               else if (c == 'H') {
	                  if (hours != -1) {
	                     throw new IllegalArgumentException(messages[5]);
	                  }
	                  if (minutes != -1) {
	                     throw new IllegalArgumentException(messages[4]);
	                  }
	                  if (seconds != -1) {
	                     throw new IllegalArgumentException(messages[15]);
	                  }
	                  hours = number;
	               }
	            }
	            else {
	               
	               // Before 'T', 'H' and 'S' are rejected, and Y, M, D must come in that order.
	               // Letters tested in neither branch are passed over, and their number is
	               // dropped.
	               if (c == 'H' || c == 'S') {
	                  throw new IllegalArgumentException(messages[3]);
	               }
	               if (c == 'Y') {
	                  if (years != -1) {
	                     throw new IllegalArgumentException(messages[11]);
	                  }
	                  if (months != -1) {
	                     throw new IllegalArgumentException(messages[1]);
	                  }
	                  if (days != -1) {
	                     throw new IllegalArgumentException(messages[7]);
	                  }
	                  years = number;
	               }
	               else if (c == 'M') {
	                  if (months != -1) {
	                     throw new IllegalArgumentException(messages[21]);
	                  }
	                  if (days != -1) {
	                     throw new IllegalArgumentException(messages[14]);
	                  }
	                  months = number;
	               }
	               else if (c == 'D') {
	                  if (days != -1) {
	                     throw new IllegalArgumentException(messages[16]);
	                  }
	                  days = number;
	               }
	            }	            
	         }	         
	         // The fields are written only after the whole text is accepted, so a rejected string
	         // never leaves a mix of old and new components.
	         this.years = (years != -1) ? years : 0;
	         this.months = (months != -1) ? months : 0;
	         this.days = (days != -1) ? days : 0;
	         this.hours = (hours != -1) ? hours : 0;
	         this.minutes = (minutes != -1) ? minutes : 0;
	         this.seconds = (seconds != -1) ? seconds : 0;
	         this.fraction = (fraction != -1) ? fraction : 0;
	         this.negative = negative;
	      }
	      catch (final IllegalArgumentException e) {
	         // The failure is logged and the value becomes a zero, non-negative duration, yet
	         // parse still returns true.
	         DebugLog.log(messages[17] + e.getMessage());
	         // Durée invalide : remise à zéro.
	         years = months = days = hours = minutes = seconds = fraction = 0;
	         negative = false;
	         return true;
	      }
      } catch (NumberFormatException nfe) {
    	  throw nfe;
      }
      return true;
   }

   @Override
   public void reset() {
      years = months = days = hours = minutes = seconds = fraction = 0;
      negative = false;
   }

   @Override
   public Object getValue() {
      // The object itself is the value, matching getValueClass, which reports its runtime class.
      return this;
   }

   @Override
   public WDObjet toWDObjet() {
      // Years and months fold back into days with the 360 and 30 factors, and the sign is passed
      // as -1 or 1.
      return new WDDuree(years * DurationValue.daysPerYear + months * DurationValue.daysPerMonth + days, hours, minutes, seconds, fraction, negative ? -1 : 1);
   }

   @Override
   public Class getValueClass() {
      return getClass();
   }

   @Override
   public void release() {
   }
   
   @Override
   public String toString() {
     // Every component is written even when zero. A non-zero fraction is padded to three digits,
     // so 2 seconds and 5 ms give "2.005S".
     final StringBuilder sb = new StringBuilder();
     sb.append('P');
     sb.append(years);
     sb.append('Y');
     sb.append(months);
     sb.append('M');
     sb.append(days);
     sb.append(messages[0]);
     sb.append(hours);
     sb.append('H');
     sb.append(minutes);
     sb.append('M');
     sb.append(seconds);
     if (fraction != 0) {
        sb.append('.');
        sb.append(String.format("%03d", fraction));
     }
     sb.append('S');
     return sb.toString();
   }

}
