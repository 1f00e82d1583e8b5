package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Picture;

// A document drawn once as a picture, to be drawn again at any size
public final class SvgPicture {
   /**
    * Recorded once; each draw replays the same commands at the canvas's scale.
    */
   private final Picture picture;

   SvgPicture(Picture picture) {
      this.picture = picture;
   }

   public Picture getPicture() {
      return picture;
   }
}
