package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.color.ColorValue;

// An element of the document with its paint: fill, stroke and stroke width, each inherited from
// the enclosing elements when not set (a null colour set is "none")
abstract class SvgElement extends SvgIdNode {
   ColorValue fill = null;
   boolean fillSet = false;
   ColorValue stroke = null;
   boolean strokeSet = false;
   SvgLength strokeWidth = null;

   /**
    * Each setter's default only logs, so an attribute an element does not use is ignored rather
    * than failing the parse.
    */
   void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      DebugLog.warn(attribute.name());
   }

   void setValue(SvgAttribute attribute, float value) throws SvgException {
      DebugLog.warn(attribute.name());
   }

   void setPath(SvgAttribute attribute, Path path) throws SvgException {
      DebugLog.warn(attribute.name());
   }

   void setRect(SvgAttribute attribute, RectF rect) throws SvgException {
      DebugLog.warn(attribute.name());
   }

   /**
    * Only fill and stroke are colours, so anything but fill goes to stroke; a null colour still
    * counts as set.
    */
   void setColor(SvgAttribute attribute, ColorValue color) {
      if (attribute == SvgAttribute.fill) {
         fill = color;
         fillSet = true;
      } else {
         stroke = color;
         strokeSet = true;
      }
   }

   @Override
   public void clear() {
      super.clear();
      fill = stroke = null;
      strokeWidth = null;
   }
}
