/*
 * Holds an xsd:dateTime as a LocalDateTime and converts it between the WL date-time type,
 * java.util.Date and ISO 8601 text. WL values go in and out through one 17-digit pattern, so
 * setFromWDObjet and toWDObjet mirror each other. toString gives the XML text, and
 * AbstractWsValue.copy feeds it back into parse.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.kobjects.isodate.IsoDate;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/** An xsd:dateTime: the local date-time of a WL date-time, written in ISO 8601 without zone. */
public class DateTimeValue extends AbstractWsValue {
   /**
    * Seventeen digits: year, month, day, hour, minute, second and millisecond.
    */
   private static final DateTimeFormatter WL = DateTimeFormatter.ofPattern("uuuuMMddHHmmssSSS");
   /**
    * Start value; reset returns to it.
    */
   protected LocalDateTime value = LocalDateTime.of(1970, 1, 1, 0, 0);

   @Override
   public void setFromWDObjet(WDObjet valeur) {
      super.setFromWDObjet(valeur);
      // The argument's text is turned into a WDDateHeure, and that value's text must match the WL
      // pattern.
      value = LocalDateTime.parse(new WDDateHeure(valeur.getString()).getString(), WL);
   }

   /** A Date (the marshal's, in local time) or ISO 8601 text. */
   @Override
   public boolean parse(Object object) {
      // Marks the value empty only for null; null or empty text keeps the previous value.
      super.parse(object);
      if (object instanceof Date) {
         // A Date is an instant, shown as wall-clock time in the JVM's default zone.
         value = LocalDateTime.ofInstant(((Date) object).toInstant(), ZoneId.systemDefault());
      } else if (object != null && !object.toString().isEmpty()) {
         // The Date that IsoDate reads is shown in UTC.
         value = LocalDateTime.ofInstant(IsoDate.stringToDate(object.toString(), IsoDate.DATE_TIME).toInstant(), ZoneId.of("UTC"));
      }
      return true;
   }

   /**
    * Leaves the empty flag unchanged.
    */
   @Override
   public void reset() { value = LocalDateTime.of(1970, 1, 1, 0, 0); }

   /**
    * The holder itself, not the LocalDateTime.
    */
   @Override
   public Object getValue() { return this; }

   @Override
   public WDObjet toWDObjet() { return new WDDateHeure(value.format(WL)); }

   /**
    * The runtime class, so DateValue and TimeValue report their own class.
    */
   @Override
   public Class getValueClass() { return getClass(); }

   @Override
   public void release() {}

   /**
    * LocalDateTime's ISO form drops zero seconds: the start value prints as 1970-01-01T00:00.
    */
   @Override
   public String toString() { return value.toString(); }
}
