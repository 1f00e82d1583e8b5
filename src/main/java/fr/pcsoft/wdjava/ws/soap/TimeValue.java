/*
 * Keeps an xsd:time in the inherited date-time, fixed on 1970-01-01, so that only the time part is
 * read and written.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/** An xsd:time: the time part of a date-time value; a WL time is "HHMMSSmmm". */
public class TimeValue extends DateTimeValue {
   @Override
   public void setFromWDObjet(WDObjet valeur) {
      // Pads with zeros and keeps nine characters: "0930" becomes "093000000", which is
      // 09:30:00.000.
      String s = (valeur.getString() + "000000000").substring(0, 9);
      // Milliseconds times 1,000,000 give the nanoseconds that LocalTime takes.
      value = LocalDate.of(1970, 1, 1).atTime(LocalTime.of(Integer.parseInt(s.substring(0, 2)), Integer.parseInt(s.substring(2, 4)),
              Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6, 9)) * 1000000));
      empty = false;
   }

   @Override
   public boolean parse(Object object) {
      // Puts the start date before time text so that it reads as a date-time; a Date and empty
      // text pass as they are.
      if (object != null && !(object instanceof Date) && !object.toString().isEmpty()) object = "1970-01-01T" + object;
      return super.parse(object);
   }

   /**
    * Drops the eight date digits and keeps HHmmssSSS.
    */
   @Override
   public WDObjet toWDObjet() { return new WDChaine(super.toWDObjet().getString().substring(8)); }

   /**
    * For example "09:30" when the seconds are zero.
    */
   @Override
   public String toString() { return value.toLocalTime().toString(); }
}
