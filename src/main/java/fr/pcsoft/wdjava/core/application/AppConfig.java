/*
 * Reads a setting from the class-path resource name.properties, loading it again on every call; a
 * missing resource or key gives defaultValue.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// The application's settings, read from name.properties on the class path
public class AppConfig {
   public static final String getString(String name, String key, String defaultValue) {
      Properties settings = new Properties();
      try (InputStream in = AppConfig.class.getResourceAsStream("/" + name + ".properties")) {
         if (in != null) {
            settings.load(in);
         }
      } catch (IOException e) {
         // A failed read is only logged, so the lookup below still answers, falling back on
         // defaultValue.
         DebugLog.log(name, e);
      }
      return settings.getProperty(key, defaultValue);
   }
}
