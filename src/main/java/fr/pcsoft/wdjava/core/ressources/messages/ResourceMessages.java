package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.BuildInfo;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.ByteUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceMessages {
   private static ResourceBundle alternateBundle;
   private static ResourceBundle formattedBundle;
   private static ResourceBundle textBundle;
   private static ResourceBundle defaultBundle;
   private static ResourceBundle alternateTextBundle;
   private static ResourceBundle defaultFormattedBundle;

   private static final String defaultBundleName = toKeyChars(xorDecode(""));

   private static final String alternateBundleName = toKeyChars(xorDecode(""));

   private static final String textBundleName = toKeyChars(xorDecode(""));

   private static final String defaultFormattedBundleName = toKeyChars(xorDecode(""));

   private static final String formattedBundleName = toKeyChars(xorDecode(""));

   private static final String bundleBaseName = toKeyChars(xorDecode(""));

   private static final String alternateFormattedBundleName = toKeyChars(xorDecode(""));

   private static Locale locale = new Locale(toKeyChars(xorDecode("")));

   // Strips a leading '#' from the key and trims it
   private static final String normalizeKey(String key) {
      try {
         if (key.length() > 0 && key.charAt(0) == '#') {
            key = key.substring(1);
         }

         return key.trim();
      } catch (MissingResourceException e) {
         throw e;
      }
   }

   public static String getDefaultTextFormatted(String key, String... values) {
      try {
         if (defaultFormattedBundle == null) {
            defaultFormattedBundle = ResourceBundle.getBundle(defaultFormattedBundleName, locale);
         }

         String text = defaultFormattedBundle.getString(normalizeKey(key));

         try {
            if (values.length > 0) {
               text = ByteUtils.format(text, values);
            }

            return text;
         } catch (MissingResourceException e) {
            throw e;
         }
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public static String getAlternateTextFormatted(String key, String... values) {
      try {
         if (alternateBundle == null) {
            alternateBundle = ResourceBundle.getBundle(alternateFormattedBundleName, locale);
         }

         String text = alternateBundle.getString(normalizeKey(key));

         try {
            if (values.length > 0) {
               text = ByteUtils.format(text, values);
            }

            return text;
         } catch (MissingResourceException e) {
            throw e;
         }
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public static String getDefaultText(String key) {
      try {
         if (defaultBundle == null) {
            defaultBundle = ResourceBundle.getBundle(defaultBundleName, locale);
         }

         return defaultBundle.getString(normalizeKey(key));
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public static String getAlternateText(String key) {
      try {
         if (alternateTextBundle == null) {
            alternateTextBundle = ResourceBundle.getBundle(alternateBundleName, locale);
         }

         return alternateTextBundle.getString(normalizeKey(key));
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public static String getTextFormatted(String key, String... values) {
      try {
         if (formattedBundle == null) {
            formattedBundle = ResourceBundle.getBundle(formattedBundleName, locale);
         }

         return ByteUtils.format(formattedBundle.getString(normalizeKey(key)), values);
      } catch (MissingResourceException e) {
         return "";
      }
   }

   public static String getText(String key) {
      try {
         if (textBundle == null) {
            textBundle = ResourceBundle.getBundle(textBundleName, locale);
         }

         return textBundle.getString(normalizeKey(key));
      } catch (MissingResourceException e) {
         return "";
      }
   }

   // Decodes an obfuscated string with a rotating five-value XOR key
   private static String toKeyChars(char[] chars) {
      int len = chars.length;

      for (int i = 0; len > i; i++) {
         char ac;
         switch (i % 5) {
            case 0:
               ac = '<';
               break;
            case 1:
               ac = 'o';
               break;
            case 2:
               ac = 'O';
               break;
            case 3:
               ac = '\u0007';
               break;
            default:
               ac = '\t';
         }

         chars[i] = (char)(ac ^ chars[i]);
      }

      return new String(chars).intern();
   }

   private static char[] xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 9);
      }

      return chars;
   }

   static {
      String localeCode = AppConfig.getString(BuildInfo.BUILD, toKeyChars(xorDecode("")), toKeyChars(xorDecode("")));
      if (localeCode == null) {
         DebugLog.log(toKeyChars(xorDecode("")));
         localeCode = toKeyChars(xorDecode(""));
      }

      locale = new Locale(localeCode);
   }
}
