/*
 * Checks that PhoneDialer.dial starts an activity from the one currently shown, with spaces and
 * dashes stripped from the number, and that it refuses a number containing a letter.
 */
package fr.pcsoft.wdjava.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneDialerTest {

   @Test
   public void dialsFromTheCurrentActivity() throws Exception {
      WDAppManager.getContext();
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      PhoneDialer.dial("079 123-45 67", false);
      // The started intent's data is the number without spaces or dash: "079 123-45 67" gives
      // "0791234567".
      assertEquals("0791234567", shadowOf(activity).getNextStartedActivity().getData().toString());
   }

   @Test
   public void refusesUndialableNumber() {
      // The letter x makes the number undialable, so a PhoneException is thrown.
      assertThrows(PhoneException.class, () -> PhoneDialer.dial("079 12x 45", false));
   }
}
