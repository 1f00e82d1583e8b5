/*
 * Reads a WSDL file into a WsdlDocument by walking its DOM tree: parseDocument loads the file,
 * parseDefinitions sends each top-level child to its own parse method, and those descend into
 * operations, messages, parts, schemas and types. Cross-references to messages, portTypes and
 * bindings are looked up in the document; when the target has not been read yet, a placeholder is
 * created and flagged unresolved, and reading the real declaration later clears that flag. The
 * static schemasByPath map records schema paths already loaded, so each external schema is read
 * once per parse. Every complex type is queued in deferredActions and resolved only after the
 * whole tree, imports included, has been read.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.ByteUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexContent;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.ParticleGroup;
import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SimpleType;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeDerivation;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WsdlParser
{

   /**
    * Element and attribute names matched while walking the DOM. Each is built at class load by
    * decodeChars over toCharArrayKeyed, so these fields must stay above every static field that
    * uses them.
    */
   private final static String reservedName               = decodeChars(toCharArrayKeyed(""));
   private final static String wsdlNamespace              = decodeChars(toCharArrayKeyed(""));
   private final static String includeElementName         = decodeChars(toCharArrayKeyed(""));
   private final static String reservedKey                = decodeChars(toCharArrayKeyed(""));
   private final static String sharedElementName          = decodeChars(toCharArrayKeyed(""));
   private final static String baseAttribute              = decodeChars(toCharArrayKeyed(""));
   private final static String inputElementName           = decodeChars(toCharArrayKeyed(""));
   public final static String  typeAttribute              = decodeChars(toCharArrayKeyed(""));
   private final static String restrictionElementName     = decodeChars(toCharArrayKeyed(""));
   private final static String extensionElementName       = decodeChars(toCharArrayKeyed(""));
   private final static String schemaLocationAttribute    = decodeChars(toCharArrayKeyed(""));
   private final static String secondaryNamespace         = decodeChars(toCharArrayKeyed(""));
   private final static String bodyElementName            = decodeChars(toCharArrayKeyed(""));
   private final static String parameterOrderAttribute    = decodeChars(toCharArrayKeyed(""));
   public final static String  unboundedValue             = decodeChars(toCharArrayKeyed(""));
   private final static String outputElementName          = decodeChars(toCharArrayKeyed(""));
   private final static String reservedLabel              = decodeChars(toCharArrayKeyed(""));
   private final static String attributeElementName       = decodeChars(toCharArrayKeyed(""));
   private final static String simpleTypeElementName      = decodeChars(toCharArrayKeyed(""));
   private final static String portTypeElementName        = decodeChars(toCharArrayKeyed(""));
   private final static String targetNamespaceAttribute   = decodeChars(toCharArrayKeyed(""));
   private final static String soapNamespace              = decodeChars(toCharArrayKeyed(""));
   public final static String  auxiliaryName              = decodeChars(toCharArrayKeyed(""));
   private final static String soap12Namespace            = decodeChars(toCharArrayKeyed(""));
   private final static String operationElementName       = decodeChars(toCharArrayKeyed(""));
   private final static String portElementName            = decodeChars(toCharArrayKeyed(""));
   private final static String addressElementName         = decodeChars(toCharArrayKeyed(""));
   private final static String reservedTag                = decodeChars(toCharArrayKeyed(""));
   private final static String serviceElementName         = decodeChars(toCharArrayKeyed(""));
   private final static String messageElementName         = decodeChars(toCharArrayKeyed(""));
   private final static String schemaElementName          = decodeChars(toCharArrayKeyed(""));
   private final static String sequenceElementName        = decodeChars(toCharArrayKeyed(""));
   private final static String elementName                = decodeChars(toCharArrayKeyed(""));
   public final static String  soapActionAttribute        = decodeChars(toCharArrayKeyed(""));
   private final static String reservedToken              = decodeChars(toCharArrayKeyed(""));
   private final static String complexTypeElementName     = decodeChars(toCharArrayKeyed(""));
   private final static String secondaryElementName       = decodeChars(toCharArrayKeyed(""));
   public final static String  styleAttribute             = decodeChars(toCharArrayKeyed(""));
   private final static String typesElementName           = decodeChars(toCharArrayKeyed(""));
   private final static String definitionsElementName     = decodeChars(toCharArrayKeyed(""));
   private final static String allElementName             = decodeChars(toCharArrayKeyed(""));
   private final static String locationAttribute          = decodeChars(toCharArrayKeyed(""));
   private final static String partElementName            = decodeChars(toCharArrayKeyed(""));
   public final static String  minOccursAttribute         = decodeChars(toCharArrayKeyed(""));
   public final static String  maxOccursAttribute         = decodeChars(toCharArrayKeyed(""));
   private final static String bindingName                = decodeChars(toCharArrayKeyed(""));
   private final static String nillableAttribute          = decodeChars(toCharArrayKeyed(""));
   private final static String faultElementName           = decodeChars(toCharArrayKeyed(""));
   private final static String complexContentElementName  = decodeChars(toCharArrayKeyed(""));
   public final static String  versionAttribute           = decodeChars(toCharArrayKeyed(""));
   private final static String importElementName          = decodeChars(toCharArrayKeyed(""));
   private final static String redefineElementName        = decodeChars(toCharArrayKeyed(""));
   private final static String nameAttribute              = decodeChars(toCharArrayKeyed(""));
   private final static String soapExtraElementName       = decodeChars(toCharArrayKeyed(""));

   /**
    * Message texts and one comparison value, picked by index: 0 reflection failure, 1 platform
    * version error, 2 and 3 duplicate output and input, 4 bad root or part without reference, 5
    * missing document, 6 the value nillable is compared to, 7 and 8 load failure text and the
    * separator appended after it.
    */
   private final static String[] errorMessages;
   static
   {
      // Nine slots; a tenth message needs the size raised, or the store past index 8 throws
      // ArrayIndexOutOfBoundsException.
      String[] arr1 = new String[9];
      arr1[0] = decodeChars(toCharArrayKeyed(""));
      arr1[1] = decodeChars(toCharArrayKeyed(""));
      arr1[2] = decodeChars(toCharArrayKeyed(""));
      arr1[3] = decodeChars(toCharArrayKeyed(""));
      arr1[4] = decodeChars(toCharArrayKeyed(""));
      arr1[5] = decodeChars(toCharArrayKeyed(""));
      arr1[6] = decodeChars(toCharArrayKeyed(""));
      arr1[7] = decodeChars(toCharArrayKeyed(""));
      arr1[8] = decodeChars(toCharArrayKeyed(""));
      errorMessages = arr1;
   }

   /**
    * Qualified names in the WSDL namespace. They are declared after the string fields because Java
    * runs static initializers in text order, and a QName placed above its strings would receive
    * null parts.
    */
   private final static QName definitionsElement     = new QName(wsdlNamespace, definitionsElementName);
   private final static QName typesElement           = new QName(wsdlNamespace, typesElementName);
   private final static QName messageElement         = new QName(wsdlNamespace, messageElementName);
   private final static QName portTypeElement        = new QName(wsdlNamespace, portTypeElementName);
   private final static QName bindingElement         = new QName(wsdlNamespace, bindingName);
   private final static QName serviceElement         = new QName(wsdlNamespace, serviceElementName);
   private final static QName importElement          = new QName(wsdlNamespace, importElementName);
   private final static QName partElement            = new QName(wsdlNamespace, partElementName);
   private final static QName operationElement       = new QName(wsdlNamespace, operationElementName);
   private final static QName inputElement           = new QName(wsdlNamespace, inputElementName);
   private final static QName outputElement          = new QName(wsdlNamespace, outputElementName);
   private final static QName faultElement           = new QName(wsdlNamespace, faultElementName);
   private final static QName portElement            = new QName(wsdlNamespace, portElementName);
   /**
    * Three schema names that share the schemaElementName local part but use different namespace
    * URIs; isSchemaNode accepts a node matching any one of them.
    */
   private final static QName schemaMatcher          = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   private final static QName schemaAltMatcher       = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   private final static QName schemaAltMatcher2      = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   public final static QName  wsdlSharedElement      = new QName(wsdlNamespace, sharedElementName);
   /**
    * Pairs for the soapNamespace and soap12Namespace variants; the binding, operation and body
    * checks in this class accept either member of a pair.
    */
   private final static QName soapBindingElement     = new QName(soapNamespace, bindingName);
   private final static QName soap12BindingElement   = new QName(soap12Namespace, bindingName);
   private final static QName soapOperationElement   = new QName(soapNamespace, operationElementName);
   private final static QName soap12OperationElement = new QName(soap12Namespace, operationElementName);
   private final static QName soapBodyElement        = new QName(soapNamespace, bodyElementName);
   private final static QName soap12BodyElement      = new QName(soap12Namespace, bodyElementName);
   private final static QName soapExtraElement       = new QName(soapNamespace, soapExtraElementName);
   private final static QName soap12ExtraElement     = new QName(soap12Namespace, soapExtraElementName);

   public final static QName secondaryElement       = new QName(secondaryNamespace, secondaryElementName);
   public final static QName secondarySharedElement = new QName(secondaryNamespace, sharedElementName);

   /**
    * Schémas déjà chargés, indexés par chemin.
    */
   private static Map<String, Schema> schemasByPath = new HashMap<String, Schema>();

   /**
    * Types complexes à résoudre en fin de lecture.
    */
   private LinkedList<DeferredLink> deferredActions = null;

   /**
    * Lit les dérivations (extension et restriction) d'un contenu complexe.
    */
   private final ComplexContent parseComplexContent(ComplexType pType, Element pElemRef) throws WsException
   {
      // Extension and restriction children write into the derivation objects the type already
      // owns, so a content holding both fills both, and a repeated extension is parsed again into
      // the same object. Child names are matched in the namespace of the complexContent element
      // itself.
      ComplexContent content       = pType.getContent();
      QName          nsExtension   = new QName(pElemRef.getNamespaceURI(), extensionElementName);
      QName          nsRestriction = new QName(pElemRef.getNamespaceURI(), restrictionElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsExtension))
         {
            parseDerivation(pType.getSchema(), content.getExtension(), elem);
         }
         else if (currQName.equals(nsRestriction))
         {
            parseDerivation(pType.getSchema(), content.getRestriction(), elem);
         }
      }
      return content;
   }

   /**
    * Lit un élément de schéma (nom, type, occurrences et type anonyme
    * éventuel).
    */
   private final SchemaElement parseElement(Schema pSchema,
         Element pElemRef, boolean pGlobal) throws WsException
   {
      // pGlobal separates top-level declarations, coming from parseSchema, from those nested in a
      // sequence, coming from parseSequence; a missing name attribute passes null to
      // createElement.
      SchemaElement rElement = pSchema.createElement(
            XmlUtils.getAttribute(nameAttribute, null, pElemRef), pGlobal);
      rElement
            .setTypeName(XmlUtils.getQNameAttribute(pElemRef, typeAttribute, pElemRef.getNamespaceURI(), null));
      String value = XmlUtils.getAttribute(nillableAttribute, null, pElemRef);
      // Nillable is true only when the attribute is present and equals errorMessages[6] ignoring
      // case; an absent attribute gives false.
      rElement.setNillable((value != null) ? ((value.equalsIgnoreCase(errorMessages[6])) ? true : false)
            : false);
      value = XmlUtils.getAttribute(minOccursAttribute, null, pElemRef);
      // Occurrence bounds default to 1 when absent, the unboundedValue text becomes -1, and any
      // other value goes through Base64Codec.parseInt. Example: no maxOccurs gives 1, and
      // maxOccurs equal to unboundedValue gives -1.
      rElement.setMinOccurs((value != null) ? ((value.equals(unboundedValue)) ? -1 : Base64Codec.parseInt(value)) : 1);
      value = XmlUtils.getAttribute(maxOccursAttribute, null, pElemRef);
      rElement
            .setMaxOccurs((value != null) ? ((value.equals(unboundedValue)) ? -1 : Base64Codec.parseInt(value)) : 1);
      // The code looks for an inline type only when getType is still null after the type name is
      // set. The first complexType or simpleType child in the element's namespace becomes the
      // anonymous type and the loop stops there, so a later one is ignored.
      if (rElement.getType() == null)
      {
         // Pas de type nommé : on cherche un type anonyme parmi les enfants.
         QName      nsComplexType = new QName(pElemRef.getNamespaceURI(), complexTypeElementName);
         QName      nsSimpleType  = new QName(pElemRef.getNamespaceURI(),
               simpleTypeElementName);
         SchemaType anonymousType = null;
         for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
               Element.class))
         {
            QName currQName = XmlUtils.getQName(elem);
            if (currQName.equals(nsComplexType))
            {
               // Anonymous complex types are queued in deferredActions by parseComplexType just
               // like named ones.
               anonymousType = parseComplexType(pSchema, elem, true);
            }
            else if (currQName.equals(nsSimpleType))
            {
               anonymousType = parseSimpleType(pSchema, elem, true);
            }
            if (anonymousType != null)
            {
               rElement.setType(anonymousType);
               break;
            }
         }
      }
      // Every XML attribute of the element, its name and type included, is copied into the
      // attribute map.
      rElement.setAttributes(parseAttributeMap(pElemRef, pSchema));
      return rElement;
   }

   /**
    * Lit un message (entrée, sortie ou erreur) d'une opération de binding.
    */
   private final <T extends BindingMessage> T parseBindingMessage(BindingOperation pOperation, Element pElemRef, Class<T> pClassType) throws WsException
   {
      // A missing name gives null; parseBindingOperation later checks these names with
      // ByteUtils.isEmpty when matching portType operations.
      String rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      T      rMessage;
      try
      {
         // Class.newInstance needs a public no-argument constructor. On any failure the error is
         // logged and null is returned, and callers store that null as the input, output or fault.
         rMessage = pClassType.newInstance();
      }
      catch (Exception e)
      {
         DebugLog.error(errorMessages[0], e);
         return null;
      }
      rMessage.setName(rName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         // Only soap body children of either version carry the message link; other extension
         // children are skipped.
         if ((soapBodyElement.equals(currQName)) || (soap12BodyElement.equals(currQName)))
         {
            // The message attribute, read as a QName, is looked up across the whole document. An
            // unknown name gets a placeholder from createMessageReference flagged unresolved;
            // parseMessage sets the flag back to false when its lookup by name returns an existing
            // message.
            QName qnMessage = XmlUtils.getQNameAttribute(elem, messageElementName, null, null);
            if (qnMessage != null)
            {
               WsdlDefinitions definitions = pOperation.getBinding().getDefinitions();
               WsdlMessage     message = definitions.getDocument().findMessage(qnMessage);
               if (message == null)
               {
                  // Message pas encore lu : référence à résoudre plus tard.
                  message = definitions.createMessageReference(qnMessage);
                  message.setUnresolved(true);
               }
               rMessage.setMessage(message);
            }
         }
      }
      return rMessage;
   }

   /**
    * Lit un message (entrée, sortie ou erreur) d'une opération de portType.
    */
   private final <T extends OperationMessage> T parseOperationMessage(WsdlDefinitions pDefinitions,
         Element pElemRef, Class<T> pClassType) throws WsException
   {
      // Follows the same steps as parseBindingMessage, but the message attribute sits on the
      // input, output or fault element itself rather than on a soap body child, and lookups go
      // through the given definitions.
      String rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      T      rMessage;
      try
      {
         rMessage = pClassType.newInstance();
      }
      catch (Exception e)
      {
         DebugLog.error(errorMessages[0], e);
         return null;
      }
      rMessage.setName(rName);
      QName qnMessage = XmlUtils.getQNameAttribute(pElemRef, messageElementName, null, null);
      if (qnMessage != null)
      {
         WsdlMessage message = pDefinitions.getDocument().findMessage(qnMessage);
         if (message == null)
         {
            message = pDefinitions.createMessageReference(qnMessage);
            message.setUnresolved(true);
         }
         rMessage.setMessage(message);
      }
      return rMessage;
   }

   /**
    * Lit la carte des attributs de l'élément courant.
    * 
    * @param pElemRef
    *           L'élément XML.
    * @return La carte des attributs ou null si il n'en a pas.
    */
   protected final static Map<QName, QName> parseAttributeMap(Element pElemRef, Schema pSchema)
   {
      // Each attribute maps its own QName to the value that XmlUtils.getQNameAttribute reads for
      // that attribute's local name, given the schema target namespace and the attribute's
      // namespace URI.
      Map<QName, QName> rAttMap = null;
      NamedNodeMap attributes = pElemRef.getAttributes();
      // DOM returns a NamedNodeMap for every Element, so an element without attributes yields an
      // empty map rather than null.
      if (attributes != null)
      {
         int  nb      = attributes.getLength();
         Node curNode = null;
         rAttMap = new HashMap<QName, QName>(nb);
         for (int i = 0; i < nb; i++)
         {
            curNode = attributes.item(i);
            rAttMap.put(XmlUtils.getQName(curNode), XmlUtils.getQNameAttribute(pElemRef, curNode.getLocalName(), pSchema.getTargetNamespace(),
                  curNode.getNamespaceURI()));
         }
      }
      return rAttMap;
   }

   /**
    * Ajoute au groupe les éléments de schéma enfants.
    */
   private final void parseSequence(Schema pSchema, ParticleGroup pGroup, Element pElemRef) throws WsException
   {
      // Only element children in the group's own namespace are added, as non-global elements and
      // in document order; other children, such as nested groups, are skipped.
      QName nsElement = new QName(pElemRef.getNamespaceURI(), elementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsElement))
         {
            pGroup.addElement(parseElement(pSchema, elem, false));
         }
      }
   }

   /**
    * Lit une dérivation de type : type de base, attributs et éléments.
    */
   private final void parseDerivation(Schema pSchema, TypeDerivation pDerivation, Element pElemRef) throws WsException
   {
      // The base attribute becomes the derivation's base type QName. Each attribute child then
      // adds one attribute map, and each sequence child adds its elements, both in document order.
      pDerivation
            .setBase(XmlUtils.getQNameAttribute(pElemRef, baseAttribute, null, null));
      QName nsAttribute = new QName(pElemRef.getNamespaceURI(), attributeElementName);
      QName nsSequence  = new QName(pElemRef.getNamespaceURI(), sequenceElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsAttribute))
         {
            parseAttribute(pSchema, pDerivation, elem);
         }
         else if (currQName.equals(nsSequence))
         {
            parseSequence(pSchema, pDerivation, elem);
         }
      }
   }

   /**
    * Lit un portType et ses opérations.
    */
   private final void parsePortType(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // A portType already created as a placeholder by parseBinding is found by name and reused,
      // so bindings read earlier keep pointing at this object; marking it resolved undoes the flag
      // set there.
      String   rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      PortType rPortType;
      if (rName != null)
      {
         // Le portType a pu être référencé avant d'être lu.
         rPortType = pDefinitions.getDocument().findPortType(rName);
         if (rPortType == null)
         {
            rPortType = pDefinitions.createPortType(rName);
         }
         else
         {
            rPortType.setUnresolved(false);
         }
      }
      else
      {
         // A nameless portType still gets an object under the empty name, so its operations have a
         // parent.
         rPortType = pDefinitions.createPortType("");
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         // Only WSDL operation children are read; any other child is skipped.
         if (operationElement.equals(currQName))
         {
            parsePortTypeOperation(rPortType, elem);
         }
      }
   }

   /**
    * Lit une opération de binding et la relie à l'opération du portType.
    */
   private final void parseBindingOperation(WsdlBinding pBinding, Element pElemRef) throws WsException
   {
      // The binding operation is created first because parseBindingMessage reaches the definitions
      // through operation.getBinding().
      String           name      = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      BindingOperation operation = pBinding.createOperation(name);
      LinkedList       faults    = null;
      BindingOutput    output    = null;
      BindingInput     input     = null;
      QName            currQName;
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currQName = XmlUtils.getQName(elem);
         if (inputElement.equals(currQName))
         {
            // Une seule entrée possible.
            DebugLog.checkTrue(input == null, errorMessages[3]);
            // A second input only triggers the debug check: the loop still parses it, and the
            // later one replaces the first.
            input = parseBindingMessage(operation, elem, BindingInput.class);
         }
         else if (outputElement.equals(currQName))
         {
            // Une seule sortie possible.
            DebugLog.checkTrue(output == null, errorMessages[2]);
            output = parseBindingMessage(operation, elem, BindingOutput.class);
         }
         else if (faultElement.equals(currQName))
         {
            // Faults are collected in a list created on first use and set only when at least one
            // was found, so an operation without faults never has setFaults called.
            if (faults == null)
            {
               faults = new LinkedList();
            }
            faults.add(parseBindingMessage(operation, elem, BindingFault.class));
         }
         else if ((soapOperationElement.equals(currQName)) || (soap12OperationElement.equals(currQName)))
         {
            // SOAP action and style come from the soap operation child of either version; if
            // several appear, the last one wins.
            operation.setSoapAction(XmlUtils.getAttribute(soapActionAttribute, null, elem));
            operation.setStyle(XmlUtils.getAttribute(styleAttribute, null, elem));
         }
      }
      operation.setInput(input);
      operation.setOutput(output);
      if ((faults != null) && (faults.size() > 0))
      {
         operation.setFaults(faults);
      }
      // Linking needs the portType that parseBinding set from its type attribute; a binding
      // without one leaves its operations unlinked.
      PortType portType = pBinding.getPortType();
      if (portType != null)
      {
         // The first lookup matches on the operation name plus both messages.
         PortTypeOperation portTypeOperation = portType.findOperationForBinding(name, input, output);
         if (portTypeOperation == null)
         {
            // Les messages sans nom ne servent pas à la recherche.
            if (((input != null) && ByteUtils.isEmpty(input.getName())) && ((output != null) && ByteUtils.isEmpty(output.getName())))
            {
               // Both messages are present with empty names, so the match uses the operation name
               // alone.
               portTypeOperation = portType.findOperationForBinding(name, null, null);
            }
            else if ((input != null) && ByteUtils.isEmpty(input.getName()))
            {
               // The input name is empty and the output is null or named, so the match uses the
               // name and the output.
               portTypeOperation = portType.findOperationForBinding(name, null, output);
            }
            else if ((output != null) && ByteUtils.isEmpty(output.getName()))
            {
               // The output name is empty and the input is null or named, so the match uses the
               // name and the input.
               portTypeOperation = portType.findOperationForBinding(name, input, null);
            }
         }
         // When nothing matches, a new portType operation is built from the binding's message
         // names and the portType is flagged unresolved. A portType declared later in the file can
         // then find it through findOperation and complete it.
         if (portTypeOperation == null)
         {
            portTypeOperation = portType.createOperation(name);
            portTypeOperation.setInput((input != null) ? new OperationInput(input.getName()) : null);
            portTypeOperation.setOutput((output != null) ? new OperationOutput(output.getName()) : null);
            portType.setUnresolved(true);
         }
         operation.setOperation(portTypeOperation);
      }
   }

   /**
    * Lit une partie de message.
    */
   private final void parsePart(WsdlMessage pMessage, Element pElemRef) throws WsException
   {
      MessagePart rPart = pMessage
            .createPart(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      QName typeRef = XmlUtils.getQNameAttribute(pElemRef, typeAttribute, null, null);
      if (typeRef == null)
      {
         typeRef = XmlUtils.getQNameAttribute(pElemRef, elementName, null, null);
         if (typeRef == null)
         {
            throw new WsException(ResourceMessages.getDefaultTextFormatted(errorMessages[4], new String[0]));
         }
      }
      rPart.setTypeReference(typeRef);
   }

   /**
    * Lit une opération de portType et en déduit son type d'échange.
    */
   private final void parsePortTypeOperation(PortType pPortType, Element pElemRef) throws WsException
   {
      // The exchange type is a small state machine over the input and output children in document
      // order. Input then output gives ONE_WAY then REQUEST_RESPONSE; output then input gives
      // NOTIFICATION then SOLICIT_RESPONSE. Input alone stays ONE_WAY, output alone stays
      // NOTIFICATION, and no message keeps NONE. Faults never change the type.
      String          name   = null;
      OperationType   type   = OperationType.NONE;
      LinkedList      faults = null;
      OperationOutput output = null;
      OperationInput  input  = null;
      QName           currQName;
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currQName = XmlUtils.getQName(elem);
         if (inputElement.equals(currQName))
         {
            DebugLog.checkTrue(input == null, errorMessages[3]);
            input = parseOperationMessage(pPortType.getDefinitions(), elem, OperationInput.class);
            // Une entrée après une sortie : sollicitation-réponse.
            if (type == OperationType.NOTIFICATION)
            {
               type = OperationType.SOLICIT_RESPONSE;
            }
            else
            {
               type = OperationType.ONE_WAY;
            }
         }
         else if (outputElement.equals(currQName))
         {
            DebugLog.checkTrue(output == null, errorMessages[2]);
            output = parseOperationMessage(pPortType.getDefinitions(), elem, OperationOutput.class);
            // Une sortie après une entrée : requête-réponse.
            if (type == OperationType.ONE_WAY)
            {
               type = OperationType.REQUEST_RESPONSE;
            }
            else
            {
               type = OperationType.NOTIFICATION;
            }
         }
         else if (faultElement.equals(currQName))
         {
            if (faults == null)
            {
               faults = new LinkedList();
            }
            faults.add(parseOperationMessage(pPortType.getDefinitions(), elem, OperationFault.class));
         }
      }
      // The name is read after the children because findOperation matches on name, input and
      // output. A matching existing operation is reused and flagged resolved, so binding
      // operations already linked to it keep the same object.
      name = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      PortTypeOperation operation = null;
      if (name != null)
      {
         operation = pPortType.findOperation(name, input, output);
         if (operation == null)
         {
            operation = pPortType.createOperation(name);
         }
         else
         {
            operation.setUnresolved(false);
         }
      }
      else
      {
         operation = pPortType.createOperation("");
      }
      // Type, parameter order, messages and faults are written onto the found or new operation,
      // replacing any values a placeholder held.
      operation.setType(type);
      operation
            .setParameterOrder(XmlUtils.getAttribute(parameterOrderAttribute, null, pElemRef));
      operation.setInput(input);
      operation.setOutput(output);
      if ((faults != null) && (faults.size() > 0))
      {
         operation.setFaults(faults);
      }
   }

   /**
    * Lit un port de service : binding associé et adresse.
    */
   private final void parsePort(WsdlService pService, Element pElemRef) throws WsException
   {
      // The binding QName is looked up across the whole document. An unknown one gets a
      // placeholder from createBindingReference flagged unresolved, and parseBinding flags it
      // resolved when its own lookup by name returns it.
      WsdlPort rPort = pService.createPort(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      QName bindingRef = XmlUtils.getQNameAttribute(pElemRef, bindingName, null, null);
      if (bindingRef != null)
      {
         WsdlBinding binding = pService.getDocument().findBinding(bindingRef);
         if (binding == null)
         {
            binding = pService.getDefinitions().createBindingReference(bindingRef);
            binding.setUnresolved(true);
         }
         rPort.setBinding(binding);
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         // The address child is matched by local name only, so a child in any namespace qualifies;
         // with several, the last location wins.
         if (elem.getLocalName().equals(addressElementName))
         {
            rPort.setAddress(
                  XmlUtils.getAttribute(locationAttribute, null, elem));
         }
      }
   }

   /**
    * Lit un schéma ; les schémas importés non encore chargés sont lus à leur
    * tour.
    */
   private final void parseSchema(SchemaCollection pCollection, Element pElemRef,
         String pSource) throws WsException
   {
      // The schema is registered under pSource before its children are read. An import chain that
      // leads back to this path therefore finds an entry and stops instead of recursing.
      Schema schema = pCollection.createSchema(pSource);
      schema.setTargetNamespace(
            XmlUtils.getAttribute(targetNamespaceAttribute, null, pElemRef));
      schema.setVersion(XmlUtils.getAttribute(versionAttribute, null, pElemRef));
      schemasByPath.put(pSource, schema);
      QName nsImport      = new QName(pElemRef.getNamespaceURI(), importElementName);
      QName nsInclude     = new QName(pElemRef.getNamespaceURI(), includeElementName);
      QName nsRedefine    = new QName(pElemRef.getNamespaceURI(), redefineElementName);
      QName nsComplexType = new QName(pElemRef.getNamespaceURI(), complexTypeElementName);
      QName nsSimpleType  = new QName(pElemRef.getNamespaceURI(), simpleTypeElementName);
      QName nsElement     = new QName(pElemRef.getNamespaceURI(), elementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         // Lien vers un autre schéma.
         if ((currQName.equals(nsImport)) || (currQName.equals(nsInclude)) || (currQName.equals(nsRedefine)))
         {
            // Import, include and redefine are handled the same way: only schemaLocation is used,
            // and a missing attribute means nothing is loaded.
            String attPath = XmlUtils.getAttribute(schemaLocationAttribute, null, elem);
            if (attPath != null)
            {
               // Chemin sans séparateur : relatif au document de base.
               if ((attPath.indexOf('/') == -1) && (attPath.indexOf('\\') == -1))
               {
                  // The drive and directory of the WSDL document path are prefixed, so a bare file
                  // name is looked up beside the WSDL file. Paths containing a slash or backslash
                  // are used unchanged, relative or not.
                  attPath = FilePaths.extractPart(pCollection.getDocument().getPath(), FilePaths.PART_DRIVE | FilePaths.PART_DIRECTORY) + attPath;
               }
               // Each resolved path is loaded at most once per parseDocument call, because
               // schemasByPath is cleared only there.
               if (schemasByPath.get(attPath) == null)
               {
                  Document tmpDoc = loadDocument(attPath);
                  // A loaded file whose root is not a schema is dropped. The nested schema is
                  // added through the collection of pCollection's document definitions rather than
                  // directly to pCollection.
                  if (isSchemaNode(tmpDoc.getDocumentElement()))
                  {
                     parseSchema(pCollection.getDocument().getDefinitions().getSchemas(),
                           tmpDoc.getDocumentElement(), attPath);
                  }
               }
            }
         }
         else if (currQName.equals(nsComplexType))
         {
            // Top-level types are read as named (pAnonymous false), and top-level elements as
            // global.
            parseComplexType(schema, elem, false);
         }
         else if (currQName.equals(nsSimpleType))
         {
            parseSimpleType(schema, elem, false);
         }
         else if (currQName.equals(nsElement))
         {
            parseElement(schema, elem, true);
         }
      }
   }

   /**
    * Lit l'élément racine d'un document WSDL.
    */
   private final void parseDefinitions(WsdlDocument pDocument, Element pElemRef) throws WsException
   {
      QName currQName;

      // The root must be the WSDL definitions element; otherwise a WsException with
      // errorMessages[4] ends the parse before anything is stored.
      if (!definitionsElement.equals(XmlUtils.getQName(pElemRef)))
      {
         throw new WsException(ResourceMessages.getDefaultTextFormatted(errorMessages[4], new String[0]));
      }

      WsdlDefinitions definitions = pDocument.getDefinitions();
      definitions
            .setTargetNamespace(XmlUtils.getAttribute(targetNamespaceAttribute, null, pElemRef));
      // Children are handled in document order. References to messages, portTypes or bindings
      // declared further down are covered by the unresolved placeholders, and unknown children are
      // ignored.
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currQName = XmlUtils.getQName(elem);
         if (typesElement.equals(currQName))
         {
            parseTypes(definitions, elem);
         }
         else if (messageElement.equals(currQName))
         {
            parseMessage(definitions, elem);
         }
         else if (portTypeElement.equals(currQName))
         {
            parsePortType(definitions, elem);
         }
         else if (bindingElement.equals(currQName))
         {
            parseBinding(definitions, elem);
         }
         else if (serviceElement.equals(currQName))
         {
            parseService(definitions, elem);
         }
         else if (importElement.equals(currQName))
         {
            parseImport(definitions, elem);
         }
      }
   }

   /**
    * Indique si l'élément XML passé en paramètre est un schéma.
    * 
    * @param pXSchema
    *           L'élément XML testé.
    * @return VRAI si c'est un schéma, FAUX sinon.
    */
   private final boolean isSchemaNode(Node pXSchema)
   {
      // Returns true when the node's qualified name equals any of the three schema QNames, so the
      // same local name in another namespace is rejected.
      QName nTagName = XmlUtils.getQName(pXSchema);
      return (nTagName.equals(schemaMatcher) || nTagName.equals(schemaAltMatcher) || nTagName.equals(schemaAltMatcher2));
   }

   /**
    * Lit un type simple.
    */
   private final SimpleType parseSimpleType(Schema pSchema, Element pElemRef, boolean pAnonymous)
         throws WsException
   {
      // Only the name and the type attribute are read; child elements are not examined, and simple
      // types are not queued in deferredActions.
      SimpleType rType = pSchema.createSimpleType(XmlUtils.getAttribute(nameAttribute, null, pElemRef), pAnonymous);
      rType
            .setTypeName(XmlUtils.getQNameAttribute(pElemRef, typeAttribute, pElemRef.getNamespaceURI(), null));
      return rType;
   }

   /**
    * Charge un document XML.
    * 
    * @param pPath
    *           Le chemin vers le fichier.
    * @return Un {@link Document}.
    * @throws WsException
    *            Si le document n'a pas pu être chargé.
    */
   private final static Document loadDocument(String pPath) throws WsException
   {
      // Each call gets a builder from XmlUtils.getDocumentBuilder. Any XmlException becomes a
      // WsException whose text is the formatted errorMessages[7], then errorMessages[8], then the
      // cause's message, and the original error code is kept.
      try
      {
         return XmlUtils.parseDocument(
               XmlUtils.getDocumentBuilder(), pPath);
      }
      catch (XmlException e)
      {
         throw new WsException(
               ResourceMessages.getDefaultTextFormatted(errorMessages[7], new String[0]) + errorMessages[8] + e.getMessage(), e.getErrorCode());
      }
   }

   /**
    * Adds one attribute map per attribute declaration to the derivation, in document order; the
    * map holds the declaration's own XML attributes keyed by QName.
    */
   private final void parseAttribute(Schema pSchema, TypeDerivation pDerivation,
         Element pElemRef) throws WsException
   {
      pDerivation.getAttributes().add(parseAttributeMap(pElemRef, pSchema));
   }

   /**
    * Lit un binding : portType associé, version SOAP et opérations.
    */
   private final void parseBinding(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // Uses the same reuse rule as parsePortType: a binding placeholder created by parsePort is
      // found by name and marked resolved, so ports that already point to it stay linked.
      String      rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      WsdlBinding rBinding;
      if (rName != null)
      {
         rBinding = pDefinitions.getDocument().findBinding(rName);
         if (rBinding == null)
         {
            rBinding = pDefinitions.createBinding(rName);
         }
         else
         {
            rBinding.setUnresolved(false);
         }
      }
      else
      {
         rBinding = pDefinitions.createBinding("");
      }
      // The type attribute names the portType. When that portType has not been read yet, a
      // placeholder is created and flagged unresolved, and parsePortType later finds it by name.
      QName portTypeRef = XmlUtils.getQNameAttribute(pElemRef, typeAttribute, null, null);
      if (portTypeRef != null)
      {
         PortType portType = pDefinitions.getDocument().findPortType(portTypeRef);
         if (portType == null)
         {
            portType = pDefinitions.createPortTypeReference(portTypeRef);
            portType.setUnresolved(true);
         }
         rBinding.setPortType(portType);
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         // Operations are linked to portType operations right away in parseBindingOperation, using
         // the portType set above, so the type attribute must be read before this loop.
         if (operationElement.equals(currQName))
         {
            parseBindingOperation(rBinding, elem);
         }
         else if ((soap12BindingElement.equals(currQName)) || (soapBindingElement.equals(currQName)))
         {
            // La version SOAP se déduit de l'espace de noms.
            SoapVersion version;
            // The namespace comparison ignores case: soap12Namespace gives VERSION_12, and the
            // other accepted namespace gives VERSION_11; the style is taken from the same child.
            if (currQName.getNamespaceURI().equalsIgnoreCase(soap12Namespace))
            {
               version = SoapVersion.VERSION_12;
            }
            else
            {
               version = SoapVersion.VERSION_11;
            }
            rBinding.setSoapVersion(version);
            rBinding.setStyle(XmlUtils.getAttribute(styleAttribute, null, elem));
         }
      }
   }

   /**
    * Lit un type complexe et le garde pour la résolution de fin de lecture.
    */
   private final ComplexType parseComplexType(Schema pSchema, Element pElemRef,
         boolean pAnonymous) throws WsException
   {
      // A complexContent child fills the type's derivations, while sequence and all children both
      // add elements directly to the type through parseSequence, so all is read like a sequence.
      ComplexType rType = pSchema.createComplexType(
            XmlUtils.getAttribute(nameAttribute, null, pElemRef), pAnonymous);
      QName nsComplexContent = new QName(pElemRef.getNamespaceURI(), complexContentElementName);
      QName nsSequence       = new QName(pElemRef.getNamespaceURI(), sequenceElementName);
      QName nsAll            = new QName(pElemRef.getNamespaceURI(), allElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsComplexContent))
         {
            parseComplexContent(rType, elem);
         }
         else if ((currQName.equals(nsSequence)) || (currQName.equals(nsAll)))
         {
            parseSequence(pSchema, rType, elem);
         }
      }
      // Every complex type, named or anonymous, is queued. The list is created on first use, and
      // parseDocument resolves it and then clears it once all files, imports included, have been
      // read.
      if (deferredActions == null)
      {
         deferredActions = new LinkedList<DeferredLink>();
      }
      deferredActions.add(rType);
      return rType;
   }

   /**
    * Lit un import WSDL : le document désigné est lu comme WSDL ou comme
    * schéma.
    */
   private final void parseImport(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // A missing or empty location skips the import. Unlike schemaLocation in parseSchema, the
      // location is passed to loadDocument unchanged, without being resolved against the WSDL
      // path.
      String location = XmlUtils.getAttribute(locationAttribute, null, pElemRef);
      if ((location != null) && (!location.equals("")))
      {
         WsdlDocument document = pDefinitions.getDocument();
         // The debug check only reports a null document; the explicit test below is what prevents
         // the load.
         DebugLog.checkTrue(document != null, errorMessages[5]);
         if (document != null)
         {
            // An imported WSDL is read into the same WsdlDocument through parseDefinitions, so its
            // messages, portTypes and bindings join this document. A schema root goes into the
            // schema collection under its location, and any other root is ignored.
            Element rootElem = loadDocument(location).getDocumentElement();
            if (definitionsElement.equals(XmlUtils.getQName(rootElem)))
            {
               parseDefinitions(document, rootElem);
            }
            else if (isSchemaNode(rootElem))
            {
               parseSchema(document.getDefinitions().getSchemas(), rootElem, location);
            }
         }
      }
   }

   /**
    * Lit les schémas contenus dans l'élément types.
    */
   private final void parseTypes(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // Each schema child of types is parsed with the WSDL file path as its source. All inline
      // schemas therefore share one schemasByPath key, the last one read stays registered, and an
      // imported schema that resolves to that same path is not loaded.
      SchemaCollection schemas = pDefinitions.getSchemas();
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         if (isSchemaNode(elem))
         {
            parseSchema(schemas, elem, pDefinitions.getDocument().getPath());
         }
      }
   }

   /**
    * Lit un message et ses parties.
    */
   private final void parseMessage(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // Reuses a message placeholder created by a binding or portType operation when
      // findMessageByName returns one, then marks it resolved, so operations already holding it
      // see the parts read below.
      String      rName    = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      WsdlMessage rMessage = null;
      if (rName != null)
      {
         rMessage = pDefinitions.getDocument().findMessageByName(rName);
         if (rMessage == null)
         {
            rMessage = pDefinitions.createMessage(rName);
         }
         else
         {
            rMessage.setUnresolved(false);
         }
      }
      else
      {
         rMessage = pDefinitions.createMessage("");
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         // Each part child is added in document order.
         if (partElement.equals(currQName))
         {
            parsePart(rMessage, elem);
         }
      }
   }

   /**
    * Lit un service et ses ports.
    */
   private final void parseService(WsdlDefinitions pDefinitions, Element pElemRef) throws WsException
   {
      // Services are never looked up beforehand, since nothing in this class refers to a service
      // by name; each service element creates a new service.
      WsdlService rService = pDefinitions.createService(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (portElement.equals(currQName))
         {
            parsePort(rService, elem);
         }
      }
   }

   // Déchiffrement des chaînes constantes
   private static String decodeChars(char[] pChars)
   {
      // Decodes in place: each char is XORed with a key chosen from a cycle of five by its index
      // modulo 5. Example: index 7 gives 7 % 5 = 2, so that char is XORed with 28. The result is
      // interned, so equal names share one String instance.
      int length = pChars.length;
      for (int i = 0; length > i; i++)
      {
         char cr = pChars[i];
         int  key;
         switch (i % 5)
         {
            case 0:
               key = 56;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 28;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 91;
               break;
         }
         // Writes back into the array it received, so the caller's array is changed as well.
         pChars[i] = (char) (key ^ cr);
      }
      return new String(pChars).intern();
   }

   private static char[] toCharArrayKeyed(String pParamId)
   {
      // Converts the argument to a char array. A one-char array also has its char XORed with 0x5b
      // before decodeChars applies its own key of 56 at index 0; other lengths pass through
      // unchanged.
      char[] cr = pParamId.toCharArray();
      if (cr.length == 1)
      {
         cr[0] ^= 0x5b;
      }
      return cr;
   }

   /**
    * Point d'entrée du parser WSDL.
    * 
    * @param pWSDLPath
    *           Le chemin vers le document WSDL à parser.
    * @return Un {@link WsdlDocument} décrivant le contenu du WSDL.
    * @throws WsException
    *            Si le document ne peut pas être lu.
    */
   public final WsdlDocument parseDocument(String pWSDLPath) throws WsException
   {
      // The platform check uses the FROYO version number from AndroidVersion; an incompatible
      // project raises an error through WDErreurManager before any file is read.
      if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero()))
      {
         WDErreurManager.raiseError(ResourceMessages.getDefaultTextFormatted(errorMessages[1], new String[0]));
      }
      WsdlDocument document = new WsdlDocument();
      // schemasByPath is static and therefore shared by every WsdlParser. Clearing it here, before
      // parseDefinitions runs, makes each parse load external schemas afresh.
      schemasByPath.clear();
      // The path is stored first because parseTypes and parseSchema read it back from the document
      // to key and resolve schemas.
      document.setPath(pWSDLPath);
      parseDefinitions(document, loadDocument(pWSDLPath).getDocumentElement());
      // En fin de lecture, on résout les types complexes lus.
      if (deferredActions != null)
      {
         // Resolution runs only after the root file and every import have been read, so each link
         // resolves with every file's content already in the document.
         for (DeferredLink link : deferredActions)
         {
            link.resolve();
         }
         // Clearing lets the same parser instance be reused for another document without resolving
         // old types again.
         deferredActions.clear();
      }
      return document;
   }
}
