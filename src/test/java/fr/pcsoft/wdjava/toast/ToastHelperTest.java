/*
 * Checks that ToastHelper.show displays its toast with the requested duration and position, called
 * both from the main thread and from a worker thread.
 */
package fr.pcsoft.wdjava.toast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

   @Test
   public void showsToastOnUiThread() throws Exception {
      // With these arguments, 1 selects the long duration and 0, 2 the top-right corner; in the
      // second call, 0 gives short and 1, 1 the centre.
      ToastHelper.show("Partie finie", 1, 0, 2);
      Toast toast = ShadowToast.getLatestToast();
      assertEquals("Partie finie", ShadowToast.getTextOfLatestToast());
      assertEquals(Toast.LENGTH_LONG, toast.getDuration());
      assertEquals(Gravity.TOP | Gravity.RIGHT, toast.getGravity());

      Thread worker = new Thread(() -> ToastHelper.show("Au centre", 0, 1, 1));
      worker.start();
      worker.join();
      // The worker thread's toast is posted to the main looper, so it appears only after that
      // looper runs.
      shadowOf(Looper.getMainLooper()).idle();
      toast = ShadowToast.getLatestToast();
      assertEquals("Au centre", ShadowToast.getTextOfLatestToast());
      assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
      assertEquals(Gravity.CENTER, toast.getGravity());
      // A centred toast has no offset.
      assertEquals(0, toast.getXOffset());
      assertEquals(0, toast.getYOffset());
   }
}
