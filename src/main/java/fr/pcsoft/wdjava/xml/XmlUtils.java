package fr.pcsoft.wdjava.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** Reading of namespace-aware DOM documents. */
public class XmlUtils {
   public static final int ERROR_READ = 1;
   public static final int ERROR_PARSE = 2;

   public static DocumentBuilder getDocumentBuilder() throws XmlException {
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Without this, getLocalName and getNamespaceURI return null, and getQName falls back to
         // the full node name.
         factory.setNamespaceAware(true);
         return factory.newDocumentBuilder();
      } catch (ParserConfigurationException e) {
         throw new XmlException(e.getMessage(), ERROR_PARSE, e);
      }
   }

   /** The document of the file at that path. */
   public static Document parseDocument(DocumentBuilder builder, String path) throws XmlException {
      try {
         // A file that cannot be read gives ERROR_READ. Malformed XML gives ERROR_PARSE.
         return builder.parse(new File(path));
      } catch (IOException e) {
         throw new XmlException(e.toString(), ERROR_READ, e);
      } catch (SAXException e) {
         throw new XmlException(e.getMessage(), ERROR_PARSE, e);
      }
   }

   public static <T extends Node> T getFirstChild(Node node, Class<T> type) {
      return next(node.getFirstChild(), type);
   }

   public static <T extends Node> T getNextSibling(Node node, Class<T> type) {
      return next(node.getNextSibling(), type);
   }

   private static <T extends Node> T next(Node node, Class<T> type) {
      // Skips text, comments and any other node not of the type. Returns null when none is left.
      while (node != null && !type.isInstance(node)) {
         node = node.getNextSibling();
      }
      return type.cast(node);
   }

   /** The namespace and local name of an element or attribute. */
   public static QName getQName(Node node) {
      // Nodes built without namespaces have no local name, so the whole name, prefix included, is
      // used.
      String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
      return new QName(node.getNamespaceURI(), local, node.getPrefix());
   }

   /** The attribute's value, or null when the element has none. */
   public static String getAttribute(String name, String namespace, Element element) {
      if (namespace == null) {
         return element.hasAttribute(name) ? element.getAttribute(name) : null;
      }
      return element.hasAttributeNS(namespace, name) ? element.getAttributeNS(namespace, name) : null;
   }

   /**
    * The attribute's value "prefix:name" as a QName, its prefix resolved on the element; without a prefix,
    * in defaultNamespace (or the element's default namespace). Null when the element has no such attribute.
    */
   public static QName getQNameAttribute(Element element, String name, String defaultNamespace, String namespace) {
      String value = getAttribute(name, namespace, element);
      if (value == null) return null;
      value = value.trim();
      // Only the first colon splits the value: "tns:Order" gives prefix tns and local part Order.
      int colon = value.indexOf(':');
      if (colon < 0) {
         // Without a prefix, the element's default namespace is used only when no default is
         // passed.
         return new QName(defaultNamespace != null ? defaultNamespace : element.lookupNamespaceURI(null), value);
      }
      String prefix = value.substring(0, colon);
      // A prefix not declared in scope gives a null namespace.
      return new QName(element.lookupNamespaceURI(prefix), value.substring(colon + 1), prefix);
   }
}
