package fr.pcsoft.wdjava.ui.graphics.svg;

// The attributes that the parser reads, each with the kind of value it takes and its number in
// the elements' switches (AttributeSwitchMap)
enum SvgAttribute {
   /**
    * Codes 5 and 6 are given to no attribute here; attributes with code 0 are told apart by their
    * kind.
    */
   id(Kind.TEXT, 0), style(Kind.STYLE, 0), x(Kind.LENGTH, 1), y(Kind.LENGTH, 2), width(Kind.LENGTH, 3), height(Kind.LENGTH, 4),
   rx(Kind.LENGTH, 7), ry(Kind.LENGTH, 8), cx(Kind.LENGTH, 9), cy(Kind.LENGTH, 10), r(Kind.LENGTH, 11),
   x1(Kind.LENGTH, 12), y1(Kind.LENGTH, 13), x2(Kind.LENGTH, 14), y2(Kind.LENGTH, 15),
   d(Kind.PATH, 0), points(Kind.POINTS, 0), pathLength(Kind.NUMBER, 0), viewBox(Kind.RECT, 0),
   fill(Kind.COLOR, 0), stroke(Kind.COLOR, 0), strokeWidth(Kind.STROKE_WIDTH, 0);

   enum Kind { TEXT, STYLE, LENGTH, NUMBER, PATH, POINTS, RECT, COLOR, STROKE_WIDTH }

   final Kind kind;
   final int code;

   SvgAttribute(Kind kind, int code) {
      this.kind = kind;
      this.code = code;
   }

   // The attribute of an XML name ("stroke-width" is strokeWidth), null for one not read
   static SvgAttribute find(String name) {
      // Only the first dash is folded: "stroke-width" gives strokeWidth, while "a-b-c" gives aB-c
      // and matches nothing.
      int dash = name.indexOf('-');
      String javaName = dash < 0 ? name : name.substring(0, dash) + Character.toUpperCase(name.charAt(dash + 1)) + name.substring(dash + 2);
      try {
         // valueOf is case-sensitive, so "Fill" is not read.
         return valueOf(javaName);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }
}
