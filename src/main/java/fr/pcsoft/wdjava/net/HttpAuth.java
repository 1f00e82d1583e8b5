package fr.pcsoft.wdjava.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** HTTP authentication. */
public class HttpAuth {
   /** The value of a basic authorization header. */
   public static String encodeCredentials(String user, String password) {
      // A null user or password counts as empty: "bob" with null encodes "bob:", in UTF-8.
      String pair = (user == null ? "" : user) + ":" + (password == null ? "" : password);
      return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
   }
}
