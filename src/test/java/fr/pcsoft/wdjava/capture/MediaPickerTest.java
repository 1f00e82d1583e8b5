/*
 * Checks media capture and gallery saving under a launched activity, with external storage mounted
 * and a small PNG built in memory. The capture test expects a specific error code when the
 * permission is missing. The save test writes the PNG into the app's files directory, saves it to
 * the gallery by name twice, and compares what lands in the public Pictures directory.
 */
package fr.pcsoft.wdjava.capture;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;

import ch.cylemex.ggg.wdgen.GWDPGGG;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.MediaException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerTest {
   private byte[] png;

   @Before
   public void demarrer() {
      Robolectric.buildActivity(GWDPGGG.WDLanceur.class).setup();
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      // A 4×4 opaque green bitmap compressed as PNG gives known bytes to compare each copy
      // against.
      Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
      b.eraseColor(0xFF00FF00);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
      png = out.toByteArray();
   }

   /**
    * listFiles gives null when the directory does not exist yet, so an empty array is returned
    * instead.
    */
   private static File[] pictures() {
      File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
      return files == null ? new File[0] : files;
   }

   @Test
   public void captureWithoutItsPermissionGivesThePermissionError() {
      // No camera permission is granted in this test, so capture fails with error code 101794.
      MediaException e = assertThrows(MediaException.class, () -> MediaPicker.captureMedia(MediaPicker.MEDIA_TYPE_IMAGE));
      assertEquals(101794, e.getErrorCode());
   }

   @Test
   public void savesAFileTwiceUnderTwoNamesInThePictures() throws Exception {
      File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
      try (FileOutputStream out = new FileOutputStream(photo)) {
         out.write(png);
      }
      // The name is looked up in the app's files directory, and saving it twice keeps two copies
      // under different names.
      MediaSaver.saveToGallery(new WDChaine("photo.png"));
      MediaSaver.saveToGallery(new WDChaine("photo.png"));
      assertEquals(2, pictures().length);
      for (File f : pictures()) {
         assertArrayEquals(png, Files.readAllBytes(f.toPath()));
      }
      // A name with no file behind it raises a MediaException.
      assertThrows(MediaException.class, () -> MediaSaver.saveToGallery(new WDChaine("absente.png")));
   }
}
