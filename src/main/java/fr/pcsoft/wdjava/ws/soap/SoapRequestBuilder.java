/*
 * Builds the request side of a SOAP call with ksoap2. From a service descriptor it derives the
 * target namespace and SOAPAction and picks a SOAP 1.1 or 1.2 envelope, with document style
 * getting a DocumentEnvelope. It registers the date, base64 and string marshals on that envelope
 * and installs an empty operation SoapObject as the body, which callers fill through getBody. The
 * constructor runs configure before storing the credentials, which only affect buildHeaders.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.net.HttpAuth;
import fr.pcsoft.wdjava.ws.soap.marshal.Base64Marshal;
import fr.pcsoft.wdjava.ws.soap.marshal.DateMarshal;
import fr.pcsoft.wdjava.ws.soap.marshal.StringMarshal;
import fr.pcsoft.wdjava.ws.wsdl.ServiceDescriptor;
import fr.pcsoft.wdjava.ws.wsdl.SoapStyle;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SoapRequestBuilder {

   /**
    * Names used by index: 0 is searched for in the server description, 1 is the message key for
    * the version error, and 2 is the name of the credentials header.
    */
   private static final String[] headerNames = {decode(toChars("")),
           decode(toChars("")),
           decode(toChars(""))
   };

   private SoapSerializationEnvelope envelope;

   private String                    namespace;

   private String                    soapAction;

   /**
    * buildHeaders treats null and empty alike as absent.
    */
   private String                    user = null;

   private String                    password = null;

   /**
    * The marshal instances are static and shared by every builder, and each new envelope registers
    * them again.
    */
   private final static DateMarshal   dateMarshal   = new DateMarshal();

   private final static Base64Marshal base64Marshal = new Base64Marshal();

   private final static StringMarshal stringMarshal = new StringMarshal();


   public SoapRequestBuilder(ServiceDescriptor serviceInfo, String user, String password) {
      configure(serviceInfo);
      this.user = user;
      this.password = password;
   }

   final private void configure(ServiceDescriptor serviceInfo) {
      // If the project is not compatible with the FROYO version number, an error is raised through
      // WDErreurManager with a formatted default message.
      if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero())) {
         WDErreurManager.raiseError(ResourceMessages.getDefaultTextFormatted(headerNames[1], new String[0]));
      }

      namespace = serviceInfo.getBinding().getDefinitions().getTargetNamespace().getUri();

      soapAction = serviceInfo.getSoapAction();
      // Without an explicit SOAPAction from the descriptor, one is built from the namespace, a
      // separator expression and the operation name.
      if (soapAction == null) {
         soapAction = namespace + (namespace.endsWith("") ? "" : "") + serviceInfo.getOperationName();
      }

      int soapVer;
      // Only VERSION_12 selects SOAP 1.2; any other protocol version falls back to 1.1.
      if (serviceInfo.getProtocol().getVersion() == SoapVersion.VERSION_12) {
         soapVer = SoapEnvelope.VER12;
      } else {
         soapVer = SoapEnvelope.VER11;
      }

      // Only document style gets the DocumentEnvelope body writer; every other style uses the
      // plain ksoap2 envelope.
      if (serviceInfo.getStyle() == SoapStyle.DOCUMENT) {
         envelope = new DocumentEnvelope(this, soapVer);
      } else {
         envelope = new SoapSerializationEnvelope(soapVer);
      }

      dateMarshal.register(envelope);
      base64Marshal.register(envelope);
      stringMarshal.register(envelope);

      // The body starts as an empty SoapObject named after the operation in the target namespace;
      // getBody casts bodyOut back to this type.
      SoapObject so = new SoapObject(namespace, serviceInfo.getOperationName());
      envelope.setOutputSoapObject(so);

      // indexOf > 0 ignores a match at position 0, so dotNet is set only when the name appears
      // after the start of the description.
      if (serviceInfo.getServerInfo().getDescription().indexOf(headerNames[0]) > 0) {
         ((SoapSerializationEnvelope) envelope).dotNet = true;
      }

      // implicitTypes makes ksoap2 leave xsi:type attributes off the written elements.
      envelope.implicitTypes = true;
   }

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      // XORs every char in place with a key that repeats every five positions, then interns the
      // resulting string.
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 90;
               break;
            case 1:
               key = 69;
               break;
            case 2:
               key = 90;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x7d;
      }
      return chars;
   }

   public final List<HeaderProperty> buildHeaders() {
      List<HeaderProperty> result = null;
      // The header is added when either user or password is non-null and non-empty; the other
      // value may be null and is passed to encodeCredentials unchanged.
      if (((user != null) && (!user.equals(""))) || ((password != null) && (!password.equals("")))) {
         result = new ArrayList<>(1);
         result.add(new HeaderProperty(headerNames[2], HttpAuth.encodeCredentials(user, password)));
      }
      // Returns null rather than an empty list when no credentials are set.
      return result;
   }

   public final SoapSerializationEnvelope getEnvelope() {
      return envelope;
   }

   public final String getSoapAction() {
      return soapAction;
   }

   public final SoapObject getBody() {
      // The cast holds for the SoapObject installed by configure; it throws ClassCastException if
      // bodyOut has been replaced by another type.
      return (SoapObject) envelope.bodyOut;
   }
}
