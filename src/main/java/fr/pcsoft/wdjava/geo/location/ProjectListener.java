/*
 * Only the closing callback does anything. When a GeoLocator exists, it closes it, logs any
 * GeoException, and clears the shared instance. The other three callbacks are empty.
 */
package fr.pcsoft.wdjava.geo.location;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

// Stops the watches and alerts of the location when the project closes
final class ProjectListener implements EcouteurProjet {
   @Override
   public void onCharsetChanged(String encoding) {
   }

   @Override
   public void onChangementTitre(String title) {
   }

   @Override
   public void onFermetureProjet() {
      if (GeoLocator.isInstantiated()) {
         try {
            GeoLocator.getInstance().close();
         } catch (GeoException e) {
            DebugLog.log(e.getMessage(), e);
         }
         // This line runs even when close threw, because the exception is caught above, so the
         // instance is dropped either way.
         GeoLocator.instance = null;
      }
   }

   @Override
   public void onLowMemory() {
   }
}
