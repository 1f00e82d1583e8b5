package fr.pcsoft.wdjava.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Settings of the runtime's HTTP connections. */
public class HttpUtils {
   /** Timeout of a connection and of a read, in milliseconds. */
   public static int getTimeout() { return 20000; }

   /** The host name verifier of secure connections: the platform's. */
   public static HostnameVerifier getHostnameVerifier() { return HttpsURLConnection.getDefaultHostnameVerifier(); }

   /** The socket factory of secure connections: the platform's, whatever the flags. */
   public static SSLSocketFactory getSSLSocketFactory(int flags) { return HttpsURLConnection.getDefaultSSLSocketFactory(); }
}
