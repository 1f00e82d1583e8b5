package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Matrix;
import android.graphics.RectF;

// The area that a document is drawn in: its size in pixels (the document's own size when none is
// given) and the matrix that fits the document's bounds in it, centred, keeping their proportions
public final class SvgViewport {
   private final int width;
   private final int height;
   private final Matrix matrix = new Matrix();

   SvgViewport(SvgDocument document, int width, int height) {
      RectF bounds = document.getBounds(1f);
      // A missing width or height takes both from the document's size, or from its bounds when it
      // has none.
      if (width <= 0 || height <= 0) {
         RectF size = document.computeSize(1f);
         if (size == null) {
            size = bounds;
         }
         width = Math.round(size.width());
         height = Math.round(size.height());
      }
      this.width = width;
      this.height = height;
      // Empty bounds leave the identity matrix. Bounds of 24 by 24 in 48 by 96 are scaled by 2 and
      // shifted down 24.
      if (bounds.width() > 0 && bounds.height() > 0) {
         matrix.setRectToRect(bounds, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
      }
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   Matrix getMatrix() {
      return matrix;
   }
}
