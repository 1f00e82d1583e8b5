package fr.pcsoft.wdjava.ui.graphics.svg;

// The units of an SVG length, with their size in pixels (96 a inch; em and ex for a 16 pixel font)
enum LengthUnit {
   /**
    * 1pt is 96/72, about 1.33 px; 1mm is about 3.78 px; an ex is half an em.
    */
   px(1f), pt(96f / 72f), pc(16f), mm(96f / 25.4f), cm(96f / 2.54f), in(96f), em(16f), ex(8f), percent(1f);

   final float pixels;

   LengthUnit(float pixels) {
      this.pixels = pixels;
   }
}
