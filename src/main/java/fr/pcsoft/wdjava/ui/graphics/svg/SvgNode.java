/*
 * Keeps the link to the parent container. The document is found by asking each parent in turn, and
 * it is null for a detached node, which clear makes this node.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

// A node of the tree, below the document
abstract class SvgNode implements SvgComponent {
   private SvgContainer parent = null;

   @Override
   public void setParent(SvgContainer parent) throws SvgException {
      this.parent = parent;
   }

   @Override
   public SvgComponent getParent() {
      return parent;
   }

   @Override
   public SvgDocument getDocument() {
      return parent != null ? parent.getDocument() : null;
   }

   @Override
   public void clear() {
      parent = null;
   }
}
