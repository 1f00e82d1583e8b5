package fr.pcsoft.wdjava.ui.graphics.svg;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDocumentTest {
   private static final String DESSIN = "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='50' viewBox='0 0 200 100'>"
         + "<g fill='#00ff00'><path id='carre' d='M10 10 h80 v80 h-80 z' fill='#ff0000'/>"
         + "<polygon points='110,10 190,10 190,90 110,90' style='fill:#0000ff'/><circle cx='100' cy='95' r='4'/></g></svg>";

   private static byte[] bytes(String svg) {
      return svg.getBytes(StandardCharsets.UTF_8);
   }

   private static SvgDocument parse(String svg) {
      return SvgDocument.parseStream(new ByteArrayInputStream(bytes(svg)), 0);
   }

   @Test
   public void drawsThePathAndThePolygonInTheirColours() {
      Bitmap b = SvgDocument.loadBitmapBytes(bytes(DESSIN), 0, 0);
      assertEquals(100, b.getWidth());
      assertEquals(50, b.getHeight());
      assertEquals(0xFFFF0000, b.getPixel(25, 25));
      assertEquals(0xFF0000FF, b.getPixel(75, 25));
      assertEquals(0, b.getPixel(50, 25));
      // the circle takes the group's fill
      assertEquals(0xFF00FF00, b.getPixel(50, 47));
      Bitmap big = SvgDocument.loadBitmapBytes(bytes(DESSIN), 200, 100);
      assertEquals(0xFF0000FF, big.getPixel(150, 50));
   }

   @Test
   public void loadsFromAFileAndAsAPicture() throws Exception {
      File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dessin.svg");
      Files.write(f.toPath(), bytes(DESSIN));
      assertEquals(0xFFFF0000, SvgDocument.loadBitmapPath("dessin.svg", 0, 0).getPixel(25, 25));
      assertEquals(100, SvgDocument.loadPictureBytes(bytes(DESSIN)).getPicture().getWidth());
      assertNull(SvgDocument.loadDocumentByName("absent.svg"));
   }

   @Test
   public void computeSizeFollowsWidthHeightPercentagesAndViewBox() {
      assertEquals(new RectF(0, 0, 100, 50), parse(DESSIN).computeSize(1f));
      assertEquals(new RectF(0, 0, 200, 100), parse(DESSIN).computeSize(2f));
      assertEquals(new RectF(0, 0, 100, 25), parse("<svg width='50%' height='25%' viewBox='0 0 200 100'/>").computeSize(1f));
      assertEquals(new RectF(0, 0, 60, 30), parse("<svg width='60' viewBox='0 0 200 100'/>").computeSize(1f));
      assertEquals(new RectF(0, 0, 96, 96), parse("<svg width='1in' height='25.4mm'/>").computeSize(1f));
      assertEquals(new RectF(5, 5, 25, 45), parse("<svg viewBox='5 5 20 40'/>").computeSize(1f));
      assertNull(parse("<svg/>").computeSize(1f));
   }

   @Test
   public void anInvalidStreamGivesNoDocumentAndLogsTheError() {
      for (String svg : new String[] {"<svg><path d='M0 0 L", "<path d='M0 0'/>", "<svg><circle r='-1'/></svg>",
            "<svg><path d='M0 0 X 5'/></svg>", "<svg viewBox='0 0 1'/>"}) {
         ShadowLog.clear();
         assertNull(svg, parse(svg));
         assertTrue(svg, ShadowLog.getLogsForTag("WDJava").stream().anyMatch(l -> l.type == Log.ERROR));
      }
   }

   @Test
   public void findsAnElementByItsReference() {
      SvgDocument d = parse(DESSIN);
      assertTrue(d.findNode("#carre") instanceof PathElement);
      assertNull(d.findNode("#absent"));
   }

   @Test
   public void readsEveryPathCommand() throws Exception {
      RectF r = new RectF();
      SvgParser.parsePath("m10,10 l10 0 h10 V20 c0 5 -5 10 -10 10 s-5 -5 -10 -10z").computeBounds(r, true);
      assertEquals(new RectF(10, 10, 30, 30), r);
      // smooth curves reflect the previous control point
      SvgParser.parsePath("M0 0 Q10 10 20 0 T40 0").computeBounds(r, true);
      assertEquals(new RectF(0, -10, 40, 10), r);
      SvgParser.parsePath("M0 0 C0 10 10 10 10 0 s10 -10 10 0").computeBounds(r, true);
      assertEquals(new RectF(0, -10, 20, 10), r);
      Path arc = SvgParser.parsePath("M0 50 A50 50 0 0 1 100 50");
      arc.computeBounds(r, true);
      assertEquals(0, r.top, 0.5f);
      assertEquals(100, r.right, 0.5f);
      assertThrows(SvgException.class, () -> SvgParser.parsePath("M0 0 A5 5 0 2 1 10 10"));
   }
}
