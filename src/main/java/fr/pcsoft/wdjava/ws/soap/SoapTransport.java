/*
 * Provides the HTTP transport for ksoap2 calls, built on HttpTransportSE with the configured
 * timeout and the application name as user agent. execute runs call, which sets the XML
 * declaration, passes an empty SOAP action as null and turns a NullPointerException into an
 * IOException. execute then converts an IOException into a WsException, while XML parse errors are
 * reported through WDErreurManager without throwing. getServiceConnection creates one connection
 * lazily and caches it. connectionFlags is read only at that moment, so setConnectionFlags must
 * come before the first connection.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.net.http.HttpUtils;
import fr.pcsoft.wdjava.ws.WsException;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class SoapTransport extends HttpTransportSE {
  /**
   * Decoded once at class load. Entries serve as the XML declaration pattern and its argument, and
   * as the message keys for the error paths.
   */
  static private final String[] messages = {
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray(""))
  };
  private ServiceConnection connection = null;
  private int connectionFlags = 0;

  public SoapTransport(String endpoint) {
    super(endpoint, HttpUtils.getTimeout());
    setUserAgent(WDProjet.getInstance().getNomApplication());
  }

  /**
     * Déchiffrement à l'exécution (XOR par position, symétrique)
     */
    private static String decodeString(char[] chars) {
       // XORs each char in place with a key chosen by its index modulo 5, so applying it twice
       // restores the input. The result is interned.
       final int l = chars.length;
       for (int i = 0; l > i; i++) {
          final char key_char;
          switch (i % 5) {
             case 0:
                key_char = 61;
                break;
             case 1:
                key_char = 36;
                break;
             case 2:
                key_char = 56;
                break;
             case 3:
                key_char = 88;
                break;
             default:
                key_char = 43;
                break;
          }
          chars[i] = (char) (chars[i] ^ key_char);
       }
       return new String(chars).intern();
    }

    /**
     * Convertit la chaîne en tableau de caractères.
     */
    private static char[] toCharArray(String s) {
       char[] arr = s.toCharArray();
       // A single-character input gets an extra XOR with 0x2b before decodeString.
       if (arr.length == 1) {
          // Un tableau d'un seul caractère a ce caractère XORé
          arr[0] = (char)(arr[0] ^  '\u002b');
       }
       return arr;
    }

  
  public final ServiceConnection getConnection() {
    return connection;
  }

  public final void setConnectionFlags(int flags) {
    connectionFlags = flags;
  }

  public void execute(SoapRequestBuilder request) throws WsException {
    try {
      // Set before the call so the request dump printed in finally belongs to this request. It is
      // printed even when the call fails.
      debug = DebugLog.isEnabled();
      call(request.getSoapAction(), request.getEnvelope(), request.buildHeaders());
    }
    catch (XmlPullParserException xppe) {
       // A malformed XML response is reported but not thrown, so execute returns normally.
       WDErreurManager.reportError(xppe.getMessage(), new String[] { ResourceMessages.getDefaultTextFormatted(messages[3])});
   }
    catch (IOException ioe) {
      throw new WsException(ResourceMessages.getDefaultTextFormatted(messages[4], ioe.getMessage()));
    }
    finally {
      if (debug) {
        System.out.println(this.requestDump);
      }      
    }
  }

  /**
   * {@inheritDoc} 
   */
  @Override
  public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
    try {
       // Rebuilt from two table entries on every call, so the declaration always holds for the
       // request being sent.
       String configxml = ByteUtils.format(messages[0],new String[]{messages[1]});
       setXmlVersionTag(configxml);
       return super.call(ByteUtils.isEmpty(soapAction) ? null : soapAction, envelope, headers);   
    }catch (final NullPointerException e) {
      // The NullPointerException is rethrown as an IOException that names the endpoint path, so
      // execute reports it as a WsException.
      throw new IOException(ResourceMessages.getDefaultTextFormatted(messages[2], getPath()));
    }
  }

  @Override
  protected ServiceConnection getServiceConnection() throws IOException {
    // Only the first request creates the connection, and later calls reuse it along with whatever
    // settings it received then.
    if (connection == null) {
      connection = super.getServiceConnection();
      if (connectionFlags > 0) {
        // With bit value 2 set, the project's hostname verifier is installed. Any positive flags
        // other than exactly 2 also get a socket factory built from the flags. So 2 gives only the
        // verifier, 3 gives both, and 1 gives only the factory.
        if ((connectionFlags & 2) > 0) {
          connection.setHostnameVerifier(HttpUtils.getHostnameVerifier());
        }
        if (connectionFlags != 2) {
          connection.setSSLSocketFactory(HttpUtils.getSSLSocketFactory(connectionFlags));
        }
      }
    }
    return connection;
  }

}
