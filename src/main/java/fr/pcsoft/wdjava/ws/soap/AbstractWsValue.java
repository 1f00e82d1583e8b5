package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.wsdl.type.XsdType;

/** What the web service values share: whether a value was given, and the value class of each schema type. */
public abstract class AbstractWsValue implements WsValue {
   /**
    * Stays true until a value is set, or until parse receives something other than null.
    */
   boolean empty = true;

   /** A new value of the class that reads and writes the schema type (text for the types without one). */
   public static AbstractWsValue create(XsdType type) {
      // Switches on the map's entry for the type, not on its ordinal; a type with no listed case
      // is read and written as text.
      switch (XsdTypeOrdinalMap.ordinalMap[type.ordinal()]) {
         case 1: return new IntegerValue();
         case 4: return new DateTimeValue();
         case 5: return new DateValue();
         case 6: return new TimeValue();
         case 7: return new LongValue();
         case 11: return new DurationValue();
         default: return new StringValue();
      }
   }

   @Override
   public WsValue copy() {
      try {
         // The copy goes through text: it is built by the class's no-arg constructor and parsed
         // from toString(). A class without an accessible no-arg constructor ends in
         // IllegalStateException.
         AbstractWsValue copy = getClass().newInstance();
         copy.parse(toString());
         // Restored after parse, because parse of non-null text always clears it.
         copy.empty = empty;
         return copy;
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public void setFromWDObjet(WDObjet valeur) { empty = false; }

   @Override
   public void parseString(String text) { parse(text); }

   @Override
   public boolean parse(Object object) {
      // Only null counts as empty; an empty string does not.
      empty = object == null;
      return true;
   }

   @Override
   public boolean isEmpty() { return empty; }

   @Override
   public boolean isNegative() { return toString().startsWith("-"); }

   @Override
   public boolean isValid() { return true; }

   @Override
   public String getXmlString() { return toString(); }

   @Override
   public String getXmlType() { return null; }
}
