package fr.pcsoft.wdjava.core.utils;

public class LanguageUtils {
   // ISO 639 codes in the order of Windows' primary language numbers, from 1
   private static final String PRIMARY_LANGUAGES = "ar bg ca zh cs da de el en es fi fr he hu is it ja ko nl no pl pt rm ro ru hr sk sq sv th tr ur id uk be sl et lv lt ";

   // The primary language number of an ISO 639 code (12 for French), 0 when unknown
   public static final int getLanguageId(String language) {
      int index = PRIMARY_LANGUAGES.indexOf(language.toLowerCase() + ' ');
      // The added space and the % 3 check reject matches across two codes. Example: "fr" is at 33,
      // and 33 / 3 + 1 = 12.
      return index < 0 || index % 3 != 0 ? 0 : index / 3 + 1;
   }

   // The ISO 639 code of a primary language number, empty when unknown
   public static final String getLanguageCode(int languageId) {
      // Example: 12 gives index 33, "fr". 0 or a number past the end gives "".
      int index = (languageId - 1) * 3;
      return languageId < 1 || index >= PRIMARY_LANGUAGES.length() ? "" : PRIMARY_LANGUAGES.substring(index, index + 2);
   }
}
