/*
 * Runs a SAX parser over the stream and builds the tree as events arrive. startElement makes an
 * element for a known tag, fills it from its attributes and style declarations, attaches it under
 * the top of the parents stack and pushes it, and endElement pops it. An unknown tag and
 * everything inside it are counted in skipped instead. A bad value is parked in error and an
 * SvgParseException ends the SAX parse; parse then clears the half-built document and throws the
 * parked exception.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.FloatArray;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

// Reads an SVG document: svg and g frames, path, polygon, polyline, circle, ellipse and line, with
// their lengths, path data, points, viewBox, fill, stroke and style; other elements are skipped
final class SvgParser extends DefaultHandler {
   /**
    * Set anew by each parse; it is the tree being built and, in the end, returned.
    */
   private SvgDocument document = null;
   /**
    * Stack of open elements with the document at the bottom, so peek gives the parent of the next
    * element.
    */
   private final ArrayDeque<SvgComponent> parents = new ArrayDeque<>();
   /**
    * Depth inside an unknown element. While it is above zero every start tag is skipped, and each
    * end tag lowers it instead of popping parents. Example: for
    * <svg><text><tspan/></text><g/></svg> it goes 1, 2, 1, 0, and g still lands under svg.
    */
   private int skipped = 0;
   private SvgException error = null;

   /**
    * Resets the document and the stack, and puts the new document at the bottom of the stack
    * before parsing. Namespace awareness makes localName the tag without its prefix.
    */
   SvgDocument parse(InputStream stream, int flags) throws SvgException {
      document = new SvgDocument();
      parents.clear();
      parents.push(document);
      try {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         factory.newSAXParser().parse(stream, this);
      } catch (SvgParseException e) {
         // Any failure clears what was built so far before the exception leaves.
         document.clear();
         throw error;
      } catch (SAXException | IOException | ParserConfigurationException e) {
         document.clear();
         // String.valueOf turns a null message into the text "null".
         throw new SvgException(String.valueOf(e.getMessage()));
      }
      // A parse that attached no root is refused with an empty message, for example when the
      // outermost element is unknown and so all of it was skipped.
      if (document.getRoot() == null) {
         throw new SvgException("");
      }
      return document;
   }

   /**
    * Drops the document and the stack so that the parser no longer holds the tree; parse sets them
    * again.
    */
   void release() {
      document = null;
      parents.clear();
   }

   /**
    * Maps a tag to a new element, with svg and g both becoming frames. Null marks a tag that is
    * skipped together with its content.
    */
   private static SvgElement create(String name) {
      switch (name) {
      case "svg":
      case "g":
         return new FrameRoot();
      case "path":
         return new PathElement();
      case "polygon":
         return new PolygonElement();
      case "polyline":
         return new PolylineElement();
      case "circle":
         return new CircleElement();
      case "ellipse":
         return new EllipseElement();
      case "line":
         return new LineElement();
      default:
         return null;
      }
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Inside a skipped element even known tags are not created. localName is empty when the
      // parser reports no namespaced names, so the qualified name is used then.
      SvgElement element = skipped > 0 ? null : create(localName.isEmpty() ? qName : localName);
      if (element == null) {
         // Counts the skipped element so that endElement matches its end tag.
         skipped++;
         return;
      }
      try {
         for (int i = 0; i < attributes.getLength(); i++) {
            // Attribute names fall back to the qualified name in the same way.
            String name = attributes.getLocalName(i).isEmpty() ? attributes.getQName(i) : attributes.getLocalName(i);
            // A style attribute is split into name:value declarations, and each one goes through
            // set as if it were an attribute, so style="fill:red;stroke-width:2" sets fill and
            // strokeWidth. They are applied at the style attribute's place in the list.
            if (name.equals("style")) {
               for (String declaration : attributes.getValue(i).split(";")) {
                  int colon = declaration.indexOf(':');
                  // Declarations with no colon, or with nothing before the colon, are ignored.
                  // Splitting at the first colon keeps any later colons in the value.
                  if (colon > 0) {
                     set(element, declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                  }
               }
            } else {
               set(element, name, attributes.getValue(i));
            }
         }
         // Attributes are set before attach, so attach sees a filled element.
         document.attach(parents.peek(), element);
      } catch (SvgException e) {
         // The SvgException is parked here, and SvgParseException stops the SAX parse; parse then
         // rethrows the parked exception.
         error = e;
         throw new SvgParseException();
      }
      // Only created elements are pushed, which matches the pop in endElement.
      parents.push(element);
   }

   @Override
   public void endElement(String uri, String localName, String qName) {
      // An end tag closes either a skipped element or the top of the stack, never both.
      if (skipped > 0) {
         skipped--;
      } else {
         parents.pop();
      }
   }

   /**
    * Converts one value according to its attribute's kind and hands it to the element. Names that
    * SvgAttribute does not know are ignored silently.
    */
   private static void set(SvgElement element, String name, String value) throws SvgException {
      SvgAttribute attribute = SvgAttribute.find(name);
      if (attribute == null) {
         return;
      }
      try {
         // STYLE is not handled here because startElement splits style; a style declaration inside
         // a style attribute falls to default.
         switch (attribute.kind) {
         case TEXT:
            element.setId(value.trim());
            break;
         case LENGTH:
            // Lengths go to the element's own setAttribute, and ones the element does not take end
            // in SvgElement's warning.
            element.setAttribute(attribute, SvgLength.parse(value));
            break;
         case STROKE_WIDTH:
            // Stroke width is stored on any element directly, without passing through
            // setAttribute.
            element.strokeWidth = SvgLength.parse(value);
            break;
         case NUMBER:
            element.setValue(attribute, Float.parseFloat(value.trim()));
            break;
         case POINTS:
            // Points are passed one number at a time, so "0,0 10,5" makes four calls (0, 0, 10, 5)
            // and pairing them is left to the element.
            for (float number : numbers(value)) {
               element.setValue(attribute, number);
            }
            break;
         case PATH:
            element.setPath(attribute, parsePath(value));
            break;
         case RECT:
            // viewBox is min-x, min-y, width, height, turned into left, top, right, bottom, so "10
            // 20 30 40" gives RectF(10, 20, 40, 60). Any count other than four is an error.
            float[] box = numbers(value);
            if (box.length != 4) {
               throw new SvgException(value);
            }
            element.setRect(attribute, new RectF(box[0], box[1], box[0] + box[2], box[1] + box[3]));
            break;
         case COLOR:
            String color = value.trim();
            try {
               // "none" sets a null colour with the set flag on, which stops inheritance.
               element.setColor(attribute, color.equals("none") ? null : ColorUtils.internColor(ColorUtils.parseColor(color)));
            } catch (RuntimeException e) {
               // a colour that ColorUtils does not know leaves the inherited one
               DebugLog.warn(name + "=" + value);
            }
            break;
         default:
            break;
         }
      } catch (RuntimeException e) {
         // Runtime errors such as NumberFormatException are logged and rethrown as SvgException,
         // which stops the whole parse. SvgExceptions from the readers pass through without
         // logging.
         DebugLog.warn(name + "=" + value);
         throw new SvgException(name + "=" + value);
      }
   }

   // The numbers of a list separated by spaces or commas ("1,2 3-4" is 1 2 3 -4)
   static float[] numbers(String text) throws SvgException {
      // Reuses the path reader's number scanning, so a sign or a second dot starts a new number:
      // "1.5.5" gives 1.5 and 0.5. A letter makes number throw, so the loop cannot stall.
      PathReader reader = new PathReader(text);
      FloatArray list = new FloatArray(8);
      while (reader.more()) {
         list.add(reader.number());
      }
      float[] array = new float[list.size()];
      for (int i = 0; i < array.length; i++) {
         array[i] = list.get(i);
      }
      return array;
   }

   // Reads the numbers and command letters of path data
   private static final class PathReader {
      private final String text;
      /**
       * Index of the next character to read; every read method only moves it forward.
       */
      private int pos = 0;

      PathReader(String text) {
         this.text = text;
      }

      /**
       * Whitespace and commas both separate, even repeated ones as in "1,,2".
       */
      private void skipSeparators() {
         while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
            pos++;
         }
      }

      boolean more() {
         skipSeparators();
         return pos < text.length();
      }

      /**
       * Tells a number from a command letter by its first character without consuming it, which is
       * how implicit repeated commands are found.
       */
      boolean atNumber() {
         skipSeparators();
         if (pos >= text.length()) {
            return false;
         }
         char c = text.charAt(pos);
         return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
      }

      /**
       * Called only after more() is true and atNumber() is false, so there is a character to take.
       */
      char command() {
         skipSeparators();
         return text.charAt(pos++);
      }

      /**
       * Scans an optional sign, digits, one dot and an exponent, stops at the first other
       * character, and then parses the text scanned.
       */
      float number() throws SvgException {
         skipSeparators();
         int start = pos;
         if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
            pos++;
         }
         boolean dot = false;
         while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '.' && !dot) {
               dot = true;
            } else if ((c == 'e' || c == 'E') && pos + 1 < text.length() && text.charAt(pos + 1) != 'm' && text.charAt(pos + 1) != 'x') {
               pos++;
               if (text.charAt(pos) == '-' || text.charAt(pos) == '+') {
                  pos++;
               }
               continue;
            } else if (!Character.isDigit(c)) {
               break;
            }
            pos++;
         }
         // An empty or sign-only scan, as when a letter stands where a number is expected, fails
         // here and becomes an SvgException naming the whole text.
         try {
            return Float.parseFloat(text.substring(start, pos));
         } catch (NumberFormatException e) {
            throw new SvgException(text);
         }
      }

      /**
       * Arc flags are one character each and need no separator, so "a1 1 0 1 0 2 2" and "a1 1 0 10
       * 2 2" read the same.
       */
      boolean flag() throws SvgException {
         skipSeparators();
         // At the end of the text a space is used, which fails the 0/1 test and throws.
         char c = pos < text.length() ? text.charAt(pos++) : ' ';
         if (c != '0' && c != '1') {
            throw new SvgException(text);
         }
         return c == '1';
      }
   }

   // The path of SVG path data, all commands (absolute and relative) included
   static Path parsePath(String data) throws SvgException {
      Path path = new Path();
      PathReader reader = new PathReader(data);
      // x, y is the current point, startX, startY is the subpath start that Z returns to, and
      // controlX, controlY is the last control point, kept for reflection by S and T.
      float x = 0, y = 0, startX = 0, startY = 0, controlX = 0, controlY = 0;
      // command is the letter in force, reused while numbers follow. previous is the letter of the
      // last finished segment.
      char command = ' ', previous = ' ';
      while (reader.more()) {
         // Numbers with no letter repeat the current command, so "L0 0 5 5" draws two lines.
         if (!reader.atNumber()) {
            command = reader.command();
         } else if (command == ' ') {
            throw new SvgException(data);
         }
         boolean relative = Character.isLowerCase(command);
         // Lowercase letters are relative and add the current point as it was before the segment.
         float dx = relative ? x : 0, dy = relative ? y : 0;
         switch (Character.toUpperCase(command)) {
         case PathElement.MOVE_ABS:
            x = reader.number() + dx;
            y = reader.number() + dy;
            // Each M starts a subpath that Z returns to, so "m10 10 5 0" moves to (10, 10) and
            // then lines to (15, 10).
            path.moveTo(x, y);
            startX = x;
            startY = y;
            // coordinates after a move are lines
            command = relative ? PathElement.LINE_REL : PathElement.LINE_ABS;
            break;
         case PathElement.LINE_ABS:
            x = reader.number() + dx;
            y = reader.number() + dy;
            path.lineTo(x, y);
            break;
         // H and V change one coordinate and keep the other from the current point.
         case PathElement.HORIZONTAL_ABS:
            x = reader.number() + dx;
            path.lineTo(x, y);
            break;
         case PathElement.VERTICAL_ABS:
            y = reader.number() + dy;
            path.lineTo(x, y);
            break;
         case PathElement.CUBIC_ABS: {
            float x1 = reader.number() + dx, y1 = reader.number() + dy;
            // The second control point is kept so that a following S can reflect it.
            controlX = reader.number() + dx;
            controlY = reader.number() + dy;
            x = reader.number() + dx;
            y = reader.number() + dy;
            path.cubicTo(x1, y1, controlX, controlY, x, y);
            break;
         }
         case PathElement.SMOOTH_CUBIC_ABS: {
            // S reflects the last control point through the current point only after C or S;
            // otherwise its first control point is the current point. Example: after a C ending at
            // (30, 10) with control (20, 0), S starts with control (40, 20).
            boolean follows = "CcSs".indexOf(previous) >= 0;
            float x1 = follows ? 2 * x - controlX : x, y1 = follows ? 2 * y - controlY : y;
            controlX = reader.number() + dx;
            controlY = reader.number() + dy;
            x = reader.number() + dx;
            y = reader.number() + dy;
            path.cubicTo(x1, y1, controlX, controlY, x, y);
            break;
         }
         case PathElement.QUAD_ABS:
            controlX = reader.number() + dx;
            controlY = reader.number() + dy;
            x = reader.number() + dx;
            y = reader.number() + dy;
            path.quadTo(controlX, controlY, x, y);
            break;
         case PathElement.SMOOTH_QUAD_ABS: {
            // T reflects in the same way after Q or T. The reflected point becomes the new control
            // point, so chained T segments keep reflecting.
            boolean follows = "QqTt".indexOf(previous) >= 0;
            controlX = follows ? 2 * x - controlX : x;
            controlY = follows ? 2 * y - controlY : y;
            x = reader.number() + dx;
            y = reader.number() + dy;
            path.quadTo(controlX, controlY, x, y);
            break;
         }
         case PathElement.ARC_ABS: {
            // Radii are taken as absolute values, and the rotation of the ellipse's x axis is in
            // degrees.
            float rx = Math.abs(reader.number()), ry = Math.abs(reader.number()), angle = reader.number();
            boolean large = reader.flag(), sweep = reader.flag();
            float x2 = reader.number() + dx, y2 = reader.number() + dy;
            arc(path, x, y, x2, y2, rx, ry, angle, large, sweep);
            // arc ends exactly at (x2, y2), which becomes the current point.
            x = x2;
            y = y2;
            break;
         }
         // Z takes no numbers and moves the current point back to the subpath start, so a relative
         // command after it is measured from there.
         case PathElement.CLOSE_PATH_ABS:
            path.close();
            x = startX;
            y = startY;
            break;
         default:
            throw new SvgException(data);
         }
         // Recorded after the segment so that S and T know what came before. After a move this is
         // the L or l the move turned into.
         previous = command;
      }
      return path;
   }

   // An elliptical arc from (x1, y1) to (x2, y2), from its end points to its centre (SVG 1.1, F.6.5)
   private static void arc(Path path, float x1, float y1, float x2, float y2, float rx, float ry, float angle, boolean large, boolean sweep) {
      // A zero radius means a straight line to the end point.
      if (rx == 0 || ry == 0) {
         path.lineTo(x2, y2);
         return;
      }
      double phi = Math.toRadians(angle), cos = Math.cos(phi), sin = Math.sin(phi);
      // Half the chord, rotated by minus the ellipse's angle, gives the end point in the ellipse's
      // frame (px, py).
      double mx = (x1 - x2) / 2.0, my = (y1 - y2) / 2.0;
      double px = cos * mx + sin * my, py = -sin * mx + cos * my;
      double lambda = px * px / (rx * rx) + py * py / (ry * ry);
      // lambda above 1 means the radii cannot reach both end points. Scaling them by its square
      // root makes the arc just fit, with the centre at the chord's midpoint.
      if (lambda > 1) {
         rx *= Math.sqrt(lambda);
         ry *= Math.sqrt(lambda);
      }
      double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
      // The centre factor is negative when the large-arc and sweep flags are equal, which picks
      // one of the two possible centres. max(0, …) keeps rounding from giving a slightly negative
      // value under the root.
      double coef = Math.sqrt(Math.max(0, num / (rx * rx * py * py + ry * ry * px * px))) * (large == sweep ? -1 : 1);
      double cxp = coef * rx * py / ry, cyp = -coef * ry * px / rx;
      double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0, cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
      // Start and end angles are in degrees, measured on the unit circle after dividing by the
      // radii.
      double start = Math.toDegrees(Math.atan2((py - cyp) / ry, (px - cxp) / rx));
      double end = Math.toDegrees(Math.atan2((-py - cyp) / ry, (-px - cxp) / rx));
      // The sweep is made positive for sweep flag 1 and negative for 0. Example: (0, 0) to (10, 0)
      // with radius 5 has centre (5, 0), start 180 and end 0, so a sweep of -180 becomes +180 when
      // the flag is 1.
      double sweepAngle = end - start;
      if (sweep && sweepAngle < 0) {
         sweepAngle += 360;
      } else if (!sweep && sweepAngle > 0) {
         sweepAngle -= 360;
      }
      // as lines, 10 degrees or less each
      int steps = (int) Math.max(4, Math.ceil(Math.abs(sweepAngle) / 10));
      // At least four segments, otherwise one per 10 degrees: the 180 degree arc above takes 18
      // lines and a 20 degree arc takes 4.
      for (int i = 1; i <= steps; i++) {
         double t = Math.toRadians(start + sweepAngle * i / steps), ex = rx * Math.cos(t), ey = ry * Math.sin(t);
         path.lineTo((float) (cos * ex - sin * ey + cx), (float) (sin * ex + cos * ey + cy));
      }
      // The last line lands on the exact end point, whatever rounding the steps left.
      path.lineTo(x2, y2);
   }
}
