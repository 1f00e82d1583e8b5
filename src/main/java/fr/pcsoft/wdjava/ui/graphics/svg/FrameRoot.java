/*
 * Holds a frame's width, height and viewBox and owns its list of child nodes; other length
 * attributes go on to SvgElement. clear empties the subtree depth first before dropping the
 * frame's own paint and parent.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

// A frame of the document (svg) or a group of elements in it (g): its size, its viewBox and its children
final class FrameRoot extends SvgElement implements SvgContainer {
   SvgLength width = null;
   SvgLength height = null;
   /**
    * Null until a viewBox is read, so getViewBox can return null.
    */
   private RectF viewBox = null;
   private final ArrayList<SvgNode> children = new ArrayList<>();

   RectF getViewBox() {
      return viewBox;
   }

   @Override
   void setRect(SvgAttribute attribute, RectF rect) throws SvgException {
      // A viewBox with zero or negative width or height is refused and the attribute is named: "0
      // 0 0 10" throws.
      if (rect.width() <= 0 || rect.height() <= 0) {
         throw new SvgException(attribute.name());
      }
      viewBox = rect;
   }

   @Override
   void setAttribute(SvgAttribute attribute, SvgLength value) throws SvgException {
      if (attribute == SvgAttribute.width) {
         width = value;
      } else if (attribute == SvgAttribute.height) {
         height = value;
      } else {
         super.setAttribute(attribute, value);
      }
   }

   @Override
   public void addChild(SvgNode child) {
      children.add(child);
   }

   @Override
   public List<SvgNode> getChildren() {
      return children;
   }

   @Override
   public void clear() {
      for (SvgNode child : children) {
         child.clear();
      }
      children.clear();
      super.clear();
   }
}
