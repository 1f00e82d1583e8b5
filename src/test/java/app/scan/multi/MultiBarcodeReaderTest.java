/*
 * Checks that MultiBarcodeReader finds several QR codes in one image. Three codes are drawn side
 * by side, each detector result is decoded, and the set of decoded texts must equal the set of
 * texts drawn. A second test expects NotFoundException when the image holds only a filled
 * rectangle.
 */
package app.scan.multi;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiBarcodeReaderTest {

  @Test
  public void findsEachQrCode() throws Exception {
    String[] texts = {"GGG one", "GGG two", "GGG three"};
    BitMatrix image = new BitMatrix(640, 300);
    for (int n = 0; n < texts.length; n++) {
      // Each 200x200 code moves 210 columns right and 40 rows down per index, so with n = 2 it
      // spans x 430 to 629 and y 80 to 279, inside the 640x300 image and without overlap.
      BitMatrix code = new QRCodeWriter().encode(texts[n], BarcodeFormat.QR_CODE, 200, 200);
      for (int y = 0; y < 200; y++)
        for (int x = 0; x < 200; x++)
          if (code.get(x, y)) image.set(10 + n * 210 + x, 40 * n + y);
    }
    Set<String> found = new HashSet<>();
    for (DetectorResult result : new MultiBarcodeReader(image).decodeMulti(null)) {
      try {
        found.add(new Decoder().decode(result.getBits()).getText());
      } catch (Exception e) {
        // a triple of patterns from different codes decodes to nothing
      }
    }
    // The comparison is on sets, so the order of the results and any extra results that failed to
    // decode do not matter.
    assertEquals(Set.of(texts), found);
  }

  @Test(expected = NotFoundException.class)
  public void noQrCode() throws Exception {
    BitMatrix image = new BitMatrix(300, 300);
    // This fills a solid 100x30 block starting at (50, 50), which has no finder patterns, so
    // decodeMulti must throw.
    image.setRegion(50, 50, 100, 30);
    new MultiBarcodeReader(image).decodeMulti(null);
  }
}
