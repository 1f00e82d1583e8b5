package fr.pcsoft.wdjava.ui.graphics.svg;

// A part of an SVG document's tree: the document itself or one of its nodes
interface SvgComponent {
   /**
    * An implementation may refuse the parent by throwing SvgException.
    */
   void setParent(SvgContainer parent) throws SvgException;

   SvgComponent getParent();

   SvgDocument getDocument();

   // Lets go of what the part holds
   void clear();
}
