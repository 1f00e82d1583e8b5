/*
 * Renders a document's element tree onto an android Canvas, recorded either into a Picture or into
 * an ARGB_8888 bitmap. Each entry point asks the document for a viewport and returns null when it
 * has no area; otherwise it draws with the viewport's matrix, so document coordinates fit the
 * target. Drawing walks the tree depth first. Each element inherits fill, stroke and stroke width
 * unless it sets its own, and each shape becomes a Path, filled first and then stroked.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;

import fr.pcsoft.wdjava.ui.color.ColorValue;

// Draws a document through android.graphics, as a picture or a bitmap
final class SvgRasterizer {
   static Picture createPicture(SvgDocument document, int width, int height) {
      SvgViewport viewport = document.createViewport(width, height);
      // A width or height of zero or below yields null rather than an empty picture.
      if (viewport.getWidth() <= 0 || viewport.getHeight() <= 0) {
         return null;
      }
      Picture picture = new Picture();
      draw(picture.beginRecording(viewport.getWidth(), viewport.getHeight()), document, viewport);
      // Recording must end before the picture can be drawn.
      picture.endRecording();
      return picture;
   }

   static Bitmap createBitmap(SvgDocument document, int width, int height) {
      SvgViewport viewport = document.createViewport(width, height);
      if (viewport.getWidth() <= 0 || viewport.getHeight() <= 0) {
         return null;
      }
      Bitmap bitmap = Bitmap.createBitmap(viewport.getWidth(), viewport.getHeight(), Bitmap.Config.ARGB_8888);
      draw(new Canvas(bitmap), document, viewport);
      return bitmap;
   }

   private static void draw(Canvas canvas, SvgDocument document, SvgViewport viewport) {
      if (document.getRoot() != null) {
         // The matrix is undone by the restore below, after the whole tree is drawn.
         canvas.save();
         canvas.concat(viewport.getMatrix());
         // SVG's initial paint: black fill, no stroke, stroke 1 wide
         drawNode(canvas, document.getRoot(), new ColorValue(0xFF000000), null, 1f);
         canvas.restore();
      }
   }

   private static void drawNode(Canvas canvas, SvgNode node, ColorValue fill, ColorValue stroke, float strokeWidth) {
      if (!(node instanceof SvgElement)) {
         return;
      }
      SvgElement element = (SvgElement) node;
      // The Set flags let an element turn off an inherited paint: set with a null value means
      // none.
      fill = element.fillSet ? element.fill : fill;
      stroke = element.strokeSet ? element.stroke : stroke;
      strokeWidth = element.strokeWidth != null ? element.strokeWidth.toPixels(1f) : strokeWidth;
      // A container paints nothing itself; each child gets the values resolved here.
      if (element instanceof SvgContainer) {
         for (SvgNode child : ((SvgContainer) element).getChildren()) {
            drawNode(canvas, child, fill, stroke, strokeWidth);
         }
         return;
      }
      Path shape = shape(element);
      if (shape == null) {
         return;
      }
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // A line is only stroked, never filled.
      if (fill != null && !(element instanceof LineElement)) {
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(fill.getArgb());
         canvas.drawPath(shape, paint);
      }
      // A stroke width of zero or below draws no outline.
      if (stroke != null && strokeWidth > 0) {
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(strokeWidth);
         paint.setColor(stroke.getArgb());
         canvas.drawPath(shape, paint);
      }
   }

   private static float px(SvgLength length) {
      // A missing length counts as 0 pixels.
      return length != null ? length.toPixels(1f) : 0f;
   }

   // The outline of a shape element, null when it has none
   private static Path shape(SvgElement element) {
      Path path = new Path();
      if (element instanceof PathElement) {
         // A path element brings its own outline, so the new path above goes unused.
         return ((PathElement) element).getPath();
      } else if (element instanceof PolylineElement) {
         PolylineElement shape = (PolylineElement) element;
         // Points are flat x,y pairs; with 5 values, i takes 0 and 2, and the fifth is ignored.
         for (int i = 0; i + 1 < shape.points.size(); i += 2) {
            if (i == 0) {
               path.moveTo(shape.points.get(0), shape.points.get(1));
            } else {
               path.lineTo(shape.points.get(i), shape.points.get(i + 1));
            }
         }
         // A polygon goes through the polyline branch and then closes back to its first point.
         if (element instanceof PolygonElement) {
            path.close();
         }
      } else if (element instanceof CircleElement) {
         CircleElement circle = (CircleElement) element;
         path.addCircle(px(circle.cx), px(circle.cy), px(circle.r), Path.Direction.CW);
      } else if (element instanceof EllipseElement) {
         EllipseElement ellipse = (EllipseElement) element;
         float cx = px(ellipse.cx), cy = px(ellipse.cy), rx = px(ellipse.rx), ry = px(ellipse.ry);
         // The oval's box spans the radii around the centre: cx 10, rx 4 gives left 6, right 14.
         path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
      } else if (element instanceof LineElement) {
         LineElement line = (LineElement) element;
         path.moveTo(px(line.x1), px(line.y1));
         path.lineTo(px(line.x2), px(line.y2));
      } else {
         return null;
      }
      return path;
   }
}
