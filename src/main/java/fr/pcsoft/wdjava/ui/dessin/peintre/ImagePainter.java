package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.ui.DrawingException;

import java.io.FileOutputStream;
import java.io.IOException;

// Draws on and saves the picture of a control
public class ImagePainter {
   private final Bitmap bitmap;

   public ImagePainter(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   // Saves the picture to the file: JPEG for a jpg or jpeg format, PNG otherwise; quality -9999
   // (or out of 0-100) for the default one
   public void save(String path, int options, int quality, String format) throws DrawingException {
      // No bitmap, from an empty control or unreadable bytes: the path becomes the message.
      if (bitmap == null) {
         throw new DrawingException(path);
      }
      // The format is compared ignoring case; a null format throws.
      boolean jpeg = format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg");
      try (FileOutputStream out = new FileOutputStream(path)) {
         // Out-of-range quality becomes 90. PNG, being lossless, ignores quality. The file is
         // closed even when compress fails.
         bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality < 0 || quality > 100 ? 90 : quality, out);
      } catch (IOException e) {
         throw new DrawingException(e.getMessage());
      }
   }
}
