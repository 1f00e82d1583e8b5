/*
 * Runs NumberWords.toCurrencyText over a set of numbers with English and then French as the
 * default locale, and expects only blank output.
 */
package fr.pcsoft.wdjava.numbertext;

import static org.junit.Assert.*;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.core.types.WDReel;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberWordsTest {

   // Every word is a hidden (empty) string: the number walk runs in both grammars and gives no word
   @Test
   public void runsThroughEveryGroupWithItsWordsHidden() {
      Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
      // The default locale is JVM-wide, so it is restored in finally even when an assertion fails.
      Locale saved = Locale.getDefault();
      try {
         for (Locale locale : new Locale[]{Locale.ENGLISH, Locale.FRENCH}) {
            Locale.setDefault(locale);
            // The values include zero, a negative amount with a fraction, and 0.995, which lies
            // halfway between two cent amounts.
            for (double n : new double[]{0, 19, 71, 91, 999.99, 1001, -2_000_000.5, 0.995}) {
               // trim absorbs any spaces left between the empty words.
               assertEquals("", NumberWords.toCurrencyText(new WDReel(n), "", "").trim());
            }
         }
      } finally {
         Locale.setDefault(saved);
      }
   }
}
