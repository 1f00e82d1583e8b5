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

   private final static String[] errorMessages;
   static
   {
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
   private final static QName schemaMatcher          = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   private final static QName schemaAltMatcher       = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   private final static QName schemaAltMatcher2      = new QName(decodeChars(toCharArrayKeyed("")),
         schemaElementName);
   public final static QName  wsdlSharedElement      = new QName(wsdlNamespace, sharedElementName);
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
   private static Map<String, Schema> servicesByKey = new HashMap<String, Schema>();

   /**
    * Types complexes à résoudre en fin de lecture.
    */
   private LinkedList<DeferredLink> deferredActions = null;

   /**
    * Lit les dérivations (extension et restriction) d'un contenu complexe.
    */
   private final ComplexContent parseOperationMessages(ComplexType pDOpeInfo, Element pElemRef) throws WsException
   {
      ComplexContent dmess         = pDOpeInfo.getContent();
      QName          nsExtension   = new QName(pElemRef.getNamespaceURI(), extensionElementName);
      QName          nsRestriction = new QName(pElemRef.getNamespaceURI(), restrictionElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsExtension))
         {
            parseOperation(pDOpeInfo.getSchema(), dmess.getExtension(), elem);
         }
         else if (currQName.equals(nsRestriction))
         {
            parseOperation(pDOpeInfo.getSchema(), dmess.getRestriction(), elem);
         }
      }
      return dmess;
   }

   /**
    * Lit un élément de schéma (nom, type, occurrences et type anonyme
    * éventuel).
    */
   private final SchemaElement parseMessageEntry(Schema pDDefinition,
         Element pElemRef, boolean pOutput) throws WsException
   {
      SchemaElement rMsgInfo = pDDefinition.createElement(
            XmlUtils.getAttribute(nameAttribute, null, pElemRef), pOutput);
      rMsgInfo
            .setTypeName(XmlUtils.getQNameAttribute(pElemRef, typeAttribute, pElemRef.getNamespaceURI(), null));
      String tmp = XmlUtils.getAttribute(nillableAttribute, null, pElemRef);
      rMsgInfo.setNillable((tmp != null) ? ((tmp.equalsIgnoreCase(errorMessages[6])) ? true : false)
            : false);
      tmp = XmlUtils.getAttribute(minOccursAttribute, null, pElemRef);
      rMsgInfo.setMinOccurs((tmp != null) ? ((tmp.equals(unboundedValue)) ? -1 : Base64Codec.parseInt(tmp)) : 1);
      tmp = XmlUtils.getAttribute(maxOccursAttribute, null, pElemRef);
      rMsgInfo
            .setMaxOccurs((tmp != null) ? ((tmp.equals(unboundedValue)) ? -1 : Base64Codec.parseInt(tmp)) : 1);
      if (rMsgInfo.getType() == null)
      {
         // Pas de type nommé : on cherche un type anonyme parmi les enfants.
         QName      nsComplexType = new QName(pElemRef.getNamespaceURI(), complexTypeElementName);
         QName      nsSimpleType  = new QName(pElemRef.getNamespaceURI(),
               simpleTypeElementName);
         SchemaType tmpType       = null;
         for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
               Element.class))
         {
            QName currQName = XmlUtils.getQName(elem);
            if (currQName.equals(nsComplexType))
            {
               tmpType = parseOutputRef(pDDefinition, elem, true);
            }
            else if (currQName.equals(nsSimpleType))
            {
               tmpType = parseInputRef(pDDefinition, elem, true);
            }
            if (tmpType != null)
            {
               rMsgInfo.setType(tmpType);
               break;
            }
         }
      }
      rMsgInfo.setAttributes(parseAttributeMap(pElemRef, pDDefinition));
      return rMsgInfo;
   }

   /**
    * Lit un message (entrée, sortie ou erreur) d'une opération de binding.
    */
   private final <T extends BindingMessage> T parseTypedPart(BindingOperation pDDefinition, Element pElemRef, Class<T> pClassType) throws WsException
   {
      String rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      T      rPlaceHolder;
      try
      {
         rPlaceHolder = pClassType.newInstance();
      }
      catch (Exception e)
      {
         DebugLog.error(errorMessages[0], e);
         return null;
      }
      rPlaceHolder.setName(rName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if ((soapBodyElement.equals(currQName)) || (soap12BodyElement.equals(currQName)))
         {
            QName qnProc = XmlUtils.getQNameAttribute(elem, messageElementName, null, null);
            if (qnProc != null)
            {
               WsdlDefinitions bindDef = pDDefinition.getBinding().getDefinitions();
               WsdlMessage     tmpProc = bindDef.getDocument().findMessage(qnProc);
               if (tmpProc == null)
               {
                  // Message pas encore lu : référence à résoudre plus tard.
                  tmpProc = bindDef.createMessageReference(qnProc);
                  tmpProc.setUnresolved(true);
               }
               rPlaceHolder.setMessage(tmpProc);
            }
         }
      }
      return rPlaceHolder;
   }

   /**
    * Lit un message (entrée, sortie ou erreur) d'une opération de portType.
    */
   private final <T extends OperationMessage> T parseTypedEntry(WsdlDefinitions pDDefinition,
         Element pElemRef, Class<T> pClassType) throws WsException
   {
      String rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      T      rOperation;
      try
      {
         rOperation = pClassType.newInstance();
      }
      catch (Exception e)
      {
         DebugLog.error(errorMessages[0], e);
         return null;
      }
      rOperation.setName(rName);
      QName qnProc = XmlUtils.getQNameAttribute(pElemRef, messageElementName, null, null);
      if (qnProc != null)
      {
         WsdlMessage tmpProc = pDDefinition.getDocument().findMessage(qnProc);
         if (tmpProc == null)
         {
            tmpProc = pDDefinition.createMessageReference(qnProc);
            tmpProc.setUnresolved(true);
         }
         rOperation.setMessage(tmpProc);
      }
      return rOperation;
   }

   /**
    * Lit la carte des attributs de l'élément courant.
    * 
    * @param pElemRef
    *           L'élément XML.
    * @return La carte des attributs ou null si il n'en a pas.
    */
   protected final static Map<QName, QName> parseAttributeMap(Element pElemRef, Schema pOpDef)
   {
      Map<QName, QName> rAttMap = null;
      NamedNodeMap curlAtt = pElemRef.getAttributes();
      if (curlAtt != null)
      {
         int  nb      = curlAtt.getLength();
         Node curNode = null;
         rAttMap = new HashMap<QName, QName>(nb);
         for (int i = 0; i < nb; i++)
         {
            curNode = curlAtt.item(i);
            rAttMap.put(XmlUtils.getQName(curNode), XmlUtils.getQNameAttribute(pElemRef, curNode.getLocalName(), pOpDef.getTargetNamespace(),
                  curNode.getNamespaceURI()));
         }
      }
      return rAttMap;
   }

   /**
    * Ajoute au groupe les éléments de schéma enfants.
    */
   private final void parseInputList(Schema pDDefinition, ParticleGroup pDInput, Element pDInputRoot) throws WsException
   {
      QName nsElement = new QName(pDInputRoot.getNamespaceURI(), elementName);
      for (Element elem = XmlUtils.getFirstChild(pDInputRoot, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsElement))
         {
            pDInput.addElement(parseMessageEntry(pDDefinition, elem, false));
         }
      }
   }

   /**
    * Lit une dérivation de type : type de base, attributs et éléments.
    */
   private final void parseOperation(Schema pDDefinition, TypeDerivation pDOperation, Element pElemRef) throws WsException
   {
      pDOperation
            .setBase(XmlUtils.getQNameAttribute(pElemRef, baseAttribute, null, null));
      QName nsAttribute = new QName(pElemRef.getNamespaceURI(), attributeElementName);
      QName nsSequence  = new QName(pElemRef.getNamespaceURI(), sequenceElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsAttribute))
         {
            parseOperationAttributes(pDDefinition, pDOperation, elem);
         }
         else if (currQName.equals(nsSequence))
         {
            parseInputList(pDDefinition, (ParticleGroup) pDOperation, elem);
         }
      }
   }

   /**
    * Lit un portType et ses opérations.
    */
   private final void parseBindingItems(WsdlDefinitions pDDefinition, Element pElemRef) throws WsException
   {
      String   rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      PortType rBinding;
      if (rName != null)
      {
         // Le portType a pu être référencé avant d'être lu.
         rBinding = pDDefinition.getDocument().findPortType((Object) rName);
         if (rBinding == null)
         {
            rBinding = pDDefinition.createPortType(rName);
         }
         else
         {
            rBinding.setUnresolved(false);
         }
      }
      else
      {
         rBinding = pDDefinition.createPortType("");
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (operationElement.equals(currQName))
         {
            parseOperationDetails(rBinding, elem);
         }
      }
   }

   /**
    * Lit une opération de binding et la relie à l'opération du portType.
    */
   private final void parseBindingOperation(WsdlBinding pDOper, Element pElemRef) throws WsException
   {
      String           pReference  = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      BindingOperation pDOperItems = pDOper.createOperation(pReference);
      LinkedList       pErrors     = null;
      BindingOutput    pSnd        = null;
      BindingInput     pRcv        = null;
      QName            currnm;
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currnm = XmlUtils.getQName(elem);
         if (inputElement.equals(currnm))
         {
            // Une seule entrée possible.
            DebugLog.checkTrue(pRcv == null, errorMessages[3]);
            pRcv = parseTypedPart(pDOperItems, elem, BindingInput.class);
         }
         else if (outputElement.equals(currnm))
         {
            // Une seule sortie possible.
            DebugLog.checkTrue(pSnd == null, errorMessages[2]);
            pSnd = parseTypedPart(pDOperItems, elem, BindingOutput.class);
         }
         else if (faultElement.equals(currnm))
         {
            if (pErrors == null)
            {
               pErrors = new LinkedList();
            }
            pErrors.add(parseTypedPart(pDOperItems, elem, BindingFault.class));
         }
         else if ((soapOperationElement.equals(currnm)) || (soap12OperationElement.equals(currnm)))
         {
            pDOperItems.setSoapAction(XmlUtils.getAttribute(soapActionAttribute, null, elem));
            pDOperItems.setStyle(XmlUtils.getAttribute(styleAttribute, null, elem));
         }
      }
      pDOperItems.setInput(pRcv);
      pDOperItems.setOutput(pSnd);
      if ((pErrors != null) && (pErrors.size() > 0))
      {
         pDOperItems.setFaults(pErrors);
      }
      PortType bindInfo = pDOper.getPortType();
      if (bindInfo != null)
      {
         PortTypeOperation pDOper2 = bindInfo.findOperationForBinding(pReference, pRcv, pSnd);
         if (pDOper2 == null)
         {
            // Les messages sans nom ne servent pas à la recherche.
            if (((pRcv != null) && ByteUtils.isEmpty(pRcv.getName())) && ((pSnd != null) && ByteUtils.isEmpty(pSnd.getName())))
            {
               pDOper2 = bindInfo.findOperationForBinding(pReference, null, null);
            }
            else if ((pRcv != null) && ByteUtils.isEmpty(pRcv.getName()))
            {
               pDOper2 = bindInfo.findOperationForBinding(pReference, null, pSnd);
            }
            else if ((pSnd != null) && ByteUtils.isEmpty(pSnd.getName()))
            {
               pDOper2 = bindInfo.findOperationForBinding(pReference, pRcv, null);
            }
         }
         if (pDOper2 == null)
         {
            pDOper2 = bindInfo.createOperation(pReference);
            pDOper2.setInput((pRcv != null) ? new OperationInput(pRcv.getName()) : null);
            pDOper2.setOutput((pSnd != null) ? new OperationOutput(pSnd.getName()) : null);
            bindInfo.setUnresolved(true);
         }
         pDOperItems.setOperation(pDOper2);
      }
   }

   /**
    * Lit une partie de message.
    */
   private final void parseFaultRef(WsdlMessage pDDefinition, Element pElemRef) throws WsException
   {
      MessagePart pPort = pDDefinition
            .createPart(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      QName pReference = XmlUtils.getQNameAttribute(pElemRef, typeAttribute, null, null);
      if (pReference == null)
      {
         pReference = XmlUtils.getQNameAttribute(pElemRef, elementName, null, null);
         if (pReference == null)
         {
            throw new WsException(ResourceMessages.getDefaultTextFormatted(errorMessages[4], new String[0]));
         }
      }
      pPort.setTypeReference(pReference);
   }

   /**
    * Lit une opération de portType et en déduit son type d'échange.
    */
   private final void parseOperationDetails(PortType pDDefinition, Element pElemRef) throws WsException
   {
      String          pReference = null;
      OperationType   ssType     = OperationType.NONE;
      LinkedList      errorInfo  = null;
      OperationOutput inMsg      = null;
      OperationInput  outMsg     = null;
      QName           currnm;
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currnm = XmlUtils.getQName(elem);
         if (inputElement.equals(currnm))
         {
            DebugLog.checkTrue(outMsg == null, errorMessages[3]);
            outMsg = parseTypedEntry(pDDefinition.getDefinitions(), elem, OperationInput.class);
            // Une entrée après une sortie : sollicitation-réponse.
            if (ssType == OperationType.NOTIFICATION)
            {
               ssType = OperationType.SOLICIT_RESPONSE;
            }
            else
            {
               ssType = OperationType.ONE_WAY;
            }
         }
         else if (outputElement.equals(currnm))
         {
            DebugLog.checkTrue(inMsg == null, errorMessages[2]);
            inMsg = parseTypedEntry(pDDefinition.getDefinitions(), elem, OperationOutput.class);
            // Une sortie après une entrée : requête-réponse.
            if (ssType == OperationType.ONE_WAY)
            {
               ssType = OperationType.REQUEST_RESPONSE;
            }
            else
            {
               ssType = OperationType.NOTIFICATION;
            }
         }
         else if (faultElement.equals(currnm))
         {
            if (errorInfo == null)
            {
               errorInfo = new LinkedList();
            }
            errorInfo.add(parseTypedEntry(pDDefinition.getDefinitions(), elem, OperationFault.class));
         }
      }
      pReference = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      PortTypeOperation typeOperInfos = null;
      if (pReference != null)
      {
         typeOperInfos = pDDefinition.findOperation(pReference, outMsg, inMsg);
         if (typeOperInfos == null)
         {
            typeOperInfos = pDDefinition.createOperation(pReference);
         }
         else
         {
            typeOperInfos.setUnresolved(false);
         }
      }
      else
      {
         typeOperInfos = pDDefinition.createOperation("");
      }
      typeOperInfos.setType(ssType);
      typeOperInfos
            .setParameterOrder(XmlUtils.getAttribute(parameterOrderAttribute, null, pElemRef));
      typeOperInfos.setInput(outMsg);
      typeOperInfos.setOutput(inMsg);
      if ((errorInfo != null) && (errorInfo.size() > 0))
      {
         typeOperInfos.setFaults(errorInfo);
      }
   }

   /**
    * Lit un port de service : binding associé et adresse.
    */
   private final void parseServiceGroup(WsdlService pDDefinition, Element pElemRef) throws WsException
   {
      WsdlPort rService = pDDefinition.createPort(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      QName pReference = XmlUtils.getQNameAttribute(pElemRef, bindingName, null, null);
      if (pReference != null)
      {
         WsdlBinding pTmpDef = pDDefinition.getDocument().findBinding((Object) pReference);
         if (pTmpDef == null)
         {
            pTmpDef = pDDefinition.getDefinitions().createBindingReference(pReference);
            pTmpDef.setUnresolved(true);
         }
         rService.setBinding(pTmpDef);
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         if (elem.getLocalName().equals(addressElementName))
         {
            rService.setAddress(
                  XmlUtils.getAttribute(locationAttribute, null, elem));
         }
      }
   }

   /**
    * Lit un schéma ; les schémas importés non encore chargés sont lus à leur
    * tour.
    */
   private final void parseDocumentSource(SchemaCollection pDDefinition, Element pElemRef,
         String pSrc) throws WsException
   {
      Schema pTmpDef = pDDefinition.createSchema(pSrc);
      pTmpDef.setTargetNamespace(
            XmlUtils.getAttribute(targetNamespaceAttribute, null, pElemRef));
      pTmpDef.setVersion(XmlUtils.getAttribute(versionAttribute, null, pElemRef));
      servicesByKey.put(pSrc, pTmpDef);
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
            String attPath = XmlUtils.getAttribute(schemaLocationAttribute, null, elem);
            if (attPath != null)
            {
               // Chemin sans séparateur : relatif au document de base.
               if ((attPath.indexOf('/') == -1) && (attPath.indexOf('\\') == -1))
               {
                  attPath = FilePaths.extractPart(pDDefinition.getDocument().getPath(), FilePaths.PART_DRIVE | FilePaths.PART_DIRECTORY) + attPath;
               }
               if (servicesByKey.get(attPath) == null)
               {
                  Document tmpDoc = loadDocument(attPath);
                  if (isSchemaNode(tmpDoc.getDocumentElement()))
                  {
                     parseDocumentSource(pDDefinition.getDocument().getDefinitions().getSchemas(),
                           tmpDoc.getDocumentElement(), attPath);
                  }
               }
            }
         }
         else if (currQName.equals(nsComplexType))
         {
            parseOutputRef(pTmpDef, elem, false);
         }
         else if (currQName.equals(nsSimpleType))
         {
            parseInputRef(pTmpDef, elem, false);
         }
         else if (currQName.equals(nsElement))
         {
            parseMessageEntry(pTmpDef, elem, true);
         }
      }
   }

   /**
    * Lit l'élément racine d'un document WSDL.
    */
   private final void parseDefinitions(WsdlDocument pDocumentRoot, Element pElemRef) throws WsException
   {
      QName currQName;

      if (!definitionsElement.equals(XmlUtils.getQName(pElemRef)))
      {
         throw new WsException(ResourceMessages.getDefaultTextFormatted(errorMessages[4], new String[0]));
      }

      WsdlDefinitions pTmpDef = pDocumentRoot.getDefinitions();
      pTmpDef
            .setTargetNamespace(XmlUtils.getAttribute(targetNamespaceAttribute, null, pElemRef));
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         currQName = XmlUtils.getQName(elem);
         if (typesElement.equals(currQName))
         {
            parseSchemaImports(pTmpDef, elem);
         }
         else if (messageElement.equals(currQName))
         {
            parseService(pTmpDef, elem);
         }
         else if (portTypeElement.equals(currQName))
         {
            parseBindingItems(pTmpDef, elem);
         }
         else if (bindingElement.equals(currQName))
         {
            parseBinding(pTmpDef, elem);
         }
         else if (serviceElement.equals(currQName))
         {
            parseImport(pTmpDef, elem);
         }
         else if (importElement.equals(currQName))
         {
            parseTypes(pTmpDef, elem);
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
      QName nTagName = XmlUtils.getQName(pXSchema);
      return (nTagName.equals(schemaMatcher) || nTagName.equals(schemaAltMatcher) || nTagName.equals(schemaAltMatcher2));
   }

   /**
    * Lit un type simple.
    */
   private final SimpleType parseInputRef(Schema pDDefinition, Element pElemRef, boolean pOutput)
         throws WsException
   {
      SimpleType rMsgInfo = pDDefinition.createSimpleType(XmlUtils.getAttribute(nameAttribute, null, pElemRef), pOutput);
      rMsgInfo
            .setTypeName(XmlUtils.getQNameAttribute(pElemRef, typeAttribute, pElemRef.getNamespaceURI(), null));
      return rMsgInfo;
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

   private final void parseOperationAttributes(Schema pDDefinition, TypeDerivation pDOperation,
         Element pElemRef) throws WsException
   {
      pDOperation.getAttributes().add(parseAttributeMap(pElemRef, pDDefinition));
   }

   /**
    * Lit un binding : portType associé, version SOAP et opérations.
    */
   private final void parseBinding(WsdlDefinitions pDDefinition, Element pElemRef) throws WsException
   {
      String      rName = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      WsdlBinding rBinding;
      if (rName != null)
      {
         rBinding = pDDefinition.getDocument().findBinding((Object) rName);
         if (rBinding == null)
         {
            rBinding = pDDefinition.createBinding(rName);
         }
         else
         {
            rBinding.setUnresolved(false);
         }
      }
      else
      {
         rBinding = pDDefinition.createBinding("");
      }
      QName pPortTypeRef = XmlUtils.getQNameAttribute(pElemRef, typeAttribute, null, null);
      if (pPortTypeRef != null)
      {
         PortType pPortType = pDDefinition.getDocument().findPortType(pPortTypeRef);
         if (pPortType == null)
         {
            pPortType = pDDefinition.createPortTypeReference(pPortTypeRef);
            pPortType.setUnresolved(true);
         }
         rBinding.setPortType(pPortType);
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (operationElement.equals(currQName))
         {
            parseBindingOperation(rBinding, elem);
         }
         else if ((soap12BindingElement.equals(currQName)) || (soapBindingElement.equals(currQName)))
         {
            // La version SOAP se déduit de l'espace de noms.
            SoapVersion version;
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
   private final ComplexType parseOutputRef(Schema pDDefinition, Element pElemRef,
         boolean pIsInput) throws WsException
   {
      ComplexType pTmpDef = pDDefinition.createComplexType(
            XmlUtils.getAttribute(nameAttribute, null, pElemRef), pIsInput);
      QName nsComplexContent = new QName(pElemRef.getNamespaceURI(), complexContentElementName);
      QName nsSequence       = new QName(pElemRef.getNamespaceURI(), sequenceElementName);
      QName nsAll            = new QName(pElemRef.getNamespaceURI(), allElementName);
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (currQName.equals(nsComplexContent))
         {
            parseOperationMessages(pTmpDef, elem);
         }
         else if ((currQName.equals(nsSequence)) || (currQName.equals(nsAll)))
         {
            parseInputList(pDDefinition, pTmpDef, elem);
         }
      }
      if (deferredActions == null)
      {
         deferredActions = new LinkedList<DeferredLink>();
      }
      deferredActions.add(pTmpDef);
      return pTmpDef;
   }

   /**
    * Lit un import WSDL : le document désigné est lu comme WSDL ou comme
    * schéma.
    */
   private final void parseTypes(WsdlDefinitions polDefinition, Element pElemRef) throws WsException
   {
      String attLocPart = XmlUtils.getAttribute(locationAttribute, null, pElemRef);
      if ((attLocPart != null) && (!attLocPart.equals("")))
      {
         WsdlDocument docInfo = polDefinition.getDocument();
         DebugLog.checkTrue(docInfo != null, errorMessages[5]);
         if (docInfo != null)
         {
            Element rootElem = loadDocument(attLocPart).getDocumentElement();
            if (definitionsElement.equals(XmlUtils.getQName(rootElem)))
            {
               parseDefinitions(docInfo, rootElem);
            }
            else if (isSchemaNode(rootElem))
            {
               parseDocumentSource(docInfo.getDefinitions().getSchemas(), rootElem, attLocPart);
            }
         }
      }
   }

   /**
    * Lit les schémas contenus dans l'élément types.
    */
   private final void parseSchemaImports(WsdlDefinitions pDDefinition, Element pElemRef) throws WsException
   {
      SchemaCollection pIdSchema = pDDefinition.getSchemas();
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         if (isSchemaNode(elem))
         {
            parseDocumentSource(pIdSchema, elem, pDDefinition.getDocument().getPath());
         }
      }
   }

   /**
    * Lit un message et ses parties.
    */
   private final void parseService(WsdlDefinitions pDDefinition, Element pElemRef) throws WsException
   {
      String      rName    = XmlUtils.getAttribute(nameAttribute, null, pElemRef);
      WsdlMessage rMessage = null;
      if (rName != null)
      {
         rMessage = pDDefinition.getDocument().findMessageByName(rName);
         if (rMessage == null)
         {
            rMessage = pDDefinition.createMessage(rName);
         }
         else
         {
            rMessage.setUnresolved(false);
         }
      }
      else
      {
         rMessage = pDDefinition.createMessage("");
      }
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (partElement.equals(currQName))
         {
            parseFaultRef(rMessage, elem);
         }
      }
   }

   /**
    * Lit un service et ses ports.
    */
   private final void parseImport(WsdlDefinitions pDDefinition, Element pElemRef) throws WsException
   {
      WsdlService pService = pDDefinition.createService(XmlUtils.getAttribute(nameAttribute, null, pElemRef));
      for (Element elem = XmlUtils.getFirstChild(pElemRef, Element.class); elem != null; elem = XmlUtils.getNextSibling(elem,
            Element.class))
      {
         QName currQName = XmlUtils.getQName(elem);
         if (portElement.equals(currQName))
         {
            parseServiceGroup(pService, elem);
         }
      }
   }

   // Déchiffrement des chaînes constantes
   private static String decodeChars(char[] pChars)
   {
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
         pChars[i] = (char) (key ^ cr);
      }
      return new String(pChars).intern();
   }

   private static char[] toCharArrayKeyed(String pParamId)
   {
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
      if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero()))
      {
         WDErreurManager.raiseError(ResourceMessages.getDefaultTextFormatted(errorMessages[1], new String[0]));
      }
      WsdlDocument pInstanceOfDocument = new WsdlDocument();
      servicesByKey.clear();
      pInstanceOfDocument.setPath(pWSDLPath);
      parseDefinitions(pInstanceOfDocument, loadDocument(pWSDLPath).getDocumentElement());
      // En fin de lecture, on résout les types complexes lus.
      if (deferredActions != null)
      {
         for (DeferredLink currOp : deferredActions)
         {
            currOp.resolve();
         }
         deferredActions.clear();
      }
      return pInstanceOfDocument;
   }
}
