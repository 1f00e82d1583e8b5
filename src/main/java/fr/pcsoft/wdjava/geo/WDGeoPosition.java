package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;

// A geoPosition: a place the device was at; live when it comes from a watch as it happens
public class WDGeoPosition extends WDObjet {
   private final Location location;
   /**
    * False unless setLive marks the position as coming from a running watch.
    */
   private boolean live = false;

   public WDGeoPosition(Location location) {
      this.location = location;
   }

   public void setLive(boolean live) {
      this.live = live;
   }
}
