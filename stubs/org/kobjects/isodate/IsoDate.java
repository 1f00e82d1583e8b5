// Stand-in for kobjects' IsoDate (not served by the registries here): ISO 8601 dates, times and date-times.
package org.kobjects.isodate;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

public class IsoDate {
   public static final int DATE = 1;
   public static final int TIME = 2;
   public static final int DATE_TIME = 3;

   /** The instant of the text; a text without zone is read in UTC, a time alone on 1970-01-01. */
   public static Date stringToDate(String text, int type) {
      text = text.trim();
      boolean zoned = text.endsWith("Z") || text.matches(".*[+-]\\d\\d:\\d\\d$") && text.length() > 10;
      long millis;
      switch (type) {
         case DATE:
            millis = LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            break;
         case TIME:
            millis = (zoned ? OffsetTime.parse(text) : LocalTime.parse(text).atOffset(ZoneOffset.UTC))
                    .atDate(LocalDate.of(1970, 1, 1)).toInstant().toEpochMilli();
            break;
         default:
            millis = (zoned ? OffsetDateTime.parse(text) : LocalDateTime.parse(text).atOffset(ZoneOffset.UTC)).toInstant().toEpochMilli();
      }
      return new Date(millis);
   }

   /** The date in UTC as ISO 8601 text of the given type. */
   public static String dateToString(Date date, int type) {
      LocalDateTime t = LocalDateTime.ofInstant(date.toInstant(), ZoneId.of("UTC"));
      switch (type) {
         case DATE: return t.toLocalDate().toString();
         case TIME: return t.toLocalTime() + "Z";
         default: return t + "Z";
      }
   }
}
