/*
 * Checks GeoLocator's argument checks and its permission error under a launched activity. The
 * ProcedureReference names the procedure proche on this test object, which fWD_proche provides. It
 * only has to exist, because each call here throws before using it.
 */
package fr.pcsoft.wdjava.geo.location;

import static org.junit.Assert.*;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoLocatorTest {
   public void fWD_proche(WDObjet entre) {
   }

   private final ProcedureReference proche = new ProcedureReference(this, "proche");

   @Before
   public void demarrer() {
      Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
   }

   @Test
   public void badArgumentsAreReportedBeforeAnythingStarts() {
      GeoLocator locator = GeoLocator.getInstance();
      // Each call throws IllegalArgumentException on its bad value: a radius of -1, zero or empty
      // arguments, or a zero first or second watch value.
      assertThrows(IllegalArgumentException.class, () -> locator.addProximityAlert(proche, 46.2, 6.1, -1, 10));
      assertThrows(IllegalArgumentException.class, () -> locator.getCurrentLocation(0, ""));
      assertThrows(IllegalArgumentException.class, () -> locator.startDistanceWatch(proche, 0, 10));
      assertThrows(IllegalArgumentException.class, () -> locator.startDistanceWatch(proche, 100, 0));
   }

   @Test
   public void aRefusedPermissionGivesItsError() {
      // With valid arguments the call reaches the permission check, and no location permission is
      // granted here, so both calls fail with code 690010.
      GeoException e = assertThrows(GeoException.class, () -> GeoLocator.getInstance().addProximityAlert(proche, 46.2, 6.1, 50, 10));
      assertEquals(690010, e.getErrorCode());
      assertEquals(690010, assertThrows(GeoException.class, () -> GeoLocator.getInstance().getLastKnownLocation2()).getErrorCode());
   }
}
