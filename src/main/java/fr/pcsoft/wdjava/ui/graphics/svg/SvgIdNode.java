package fr.pcsoft.wdjava.ui.graphics.svg;

// A node that an id names, so that a #id reference finds it
abstract class SvgIdNode extends SvgNode {
   /**
    * Null until an id attribute is read; the parser trims it first.
    */
   private String id = null;

   String getId() {
      return id;
   }

   void setId(String id) {
      this.id = id;
   }
}
