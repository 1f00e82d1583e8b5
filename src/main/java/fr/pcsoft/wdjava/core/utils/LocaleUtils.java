package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.util.Locale;

// Languages by their number (see LanguageUtils) as Java locales
public class LocaleUtils {
   // The locale of a primary language number; the sub-language is not told apart here
   public static final Locale toLocale(int languageId, int subLanguage) {
      // An unknown number gives the empty code, which is the root locale.
      return new Locale(LanguageUtils.getLanguageCode(languageId));
   }

   // The language's name in the phone's language
   public static final String getLanguageName(int languageId, int subLanguage) {
      // Named in the default locale's language, e.g. "French" or "français".
      return toLocale(languageId, subLanguage).getDisplayLanguage();
   }

   // The charset of texts in that language number, 0 for the current one: the platform's
   public static final String getCharset(int languageId) {
      // Always the platform's default charset, whatever the number.
      return Charset.defaultCharset().name();
   }
}
