// Stand-in for the ksoap2 SOAP client library: the HTTP connection a SOAP call is posted on; each call
// opens a new one with the verifier and socket factory set here.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class ServiceConnection {
   private final URL url;
   private final int timeout;
   private HostnameVerifier hostnameVerifier;
   private SSLSocketFactory sslSocketFactory;

   public ServiceConnection(String url, int timeout) throws IOException {
      this.url = new URL(url);
      this.timeout = timeout;
   }

   public void setHostnameVerifier(HostnameVerifier verifier) { hostnameVerifier = verifier; }

   public void setSSLSocketFactory(SSLSocketFactory factory) { sslSocketFactory = factory; }

   public HttpURLConnection open() throws IOException {
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      if (connection instanceof HttpsURLConnection) {
         if (hostnameVerifier != null) ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
         if (sslSocketFactory != null) ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
      }
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      return connection;
   }
}
