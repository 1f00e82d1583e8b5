// Stand-in for the ksoap2 SOAP client library (not served by the registries here): posts the envelope
// over HTTP with its headers and reads the answer back into the envelope.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the optional version tag and then the envelope as UTF-8, posts it on a new connection
 * from getServiceConnection with SOAP 1.2 or 1.1 content headers and any caller headers, then
 * parses the answer into the envelope and returns the answer's named headers. A status 500 answer
 * is still parsed; any other status of 400 or above throws an IOException.
 */
public class HttpTransportSE {
   protected final String url;
   protected final int timeout;
   public boolean debug;
   public String requestDump;
   public String responseDump;
   private String userAgent;
   private String xmlVersionTag = "";

   public HttpTransportSE(String url, int timeout) {
      this.url = url;
      this.timeout = timeout;
   }

   public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

   public void setXmlVersionTag(String tag) { xmlVersionTag = tag == null ? "" : tag; }

   public String getPath() { return url; }

   protected ServiceConnection getServiceConnection() throws IOException {
      return new ServiceConnection(url, timeout);
   }

   /** Posts the envelope; the answer is read into envelope.bodyIn (a Fault is thrown). The answer's headers are returned. */
   public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
      XmlSerializer writer = Xml.newSerializer();
      writer.setOutput(out, "UTF-8");
      envelope.write(writer);
      writer.flush();
      byte[] request = out.toByteArray();
      requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;

      HttpURLConnection connection = getServiceConnection().open();
      if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
      if (envelope.version == SoapEnvelope.VER12) {
         connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8" + (soapAction == null ? "" : ";action=\"" + soapAction + "\""));
      } else {
         connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
         connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
      }
      if (headers != null) {
         for (Object header : headers) {
            connection.setRequestProperty(((HeaderProperty) header).getKey(), ((HeaderProperty) header).getValue());
         }
      }
      connection.setFixedLengthStreamingMode(request.length);
      try (OutputStream os = connection.getOutputStream()) {
         os.write(request);
      }
      int status = connection.getResponseCode();
      InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
      if (in == null || (status >= HttpURLConnection.HTTP_BAD_REQUEST && status != HttpURLConnection.HTTP_INTERNAL_ERROR)) {
         throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
      }
      byte[] answer = in.readAllBytes();
      in.close();
      responseDump = debug ? new String(answer, StandardCharsets.UTF_8) : null;
      XmlPullParser parser = Xml.newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
      parser.setInput(new ByteArrayInputStream(answer), null);
      envelope.parse(parser);
      List<HeaderProperty> received = new ArrayList<>();
      for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
         if (e.getKey() != null) received.add(new HeaderProperty(e.getKey(), String.join(",", e.getValue())));
      }
      return received;
   }
}
