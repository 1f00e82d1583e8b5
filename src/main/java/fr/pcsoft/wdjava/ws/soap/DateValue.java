package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;

/** An xsd:date: the date part of a date-time value. */
public class DateValue extends DateTimeValue {
   @Override
   public WDObjet toWDObjet() { return new WDDate(super.toWDObjet().getString()); }

   @Override
   public String toString() { return value.toLocalDate().toString(); }
}
