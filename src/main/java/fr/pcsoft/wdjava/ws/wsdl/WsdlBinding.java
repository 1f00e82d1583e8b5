/*
 * Holds one binding of the definitions: the port type it implements, its SOAP version, its default
 * style and its operations. createOperation makes each operation and registers it. findOperation
 * looks one up by exact name.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ws.soap.SoapVersion;

/** A binding: its port type, SOAP version, default style and operations. */
public class WsdlBinding extends WsdlItem {
   private final WsdlDefinitions definitions;
   private PortType portType;
   /**
    * Version 1.1 unless setSoapVersion changes it.
    */
   private SoapVersion soapVersion = SoapVersion.VERSION_11;
   /**
    * Applies to operations that have no style of their own; when both are null, ServiceDescriptor
    * uses document style.
    */
   private String style;
   private final List<BindingOperation> operations = new ArrayList<>();

   /**
    * Package-private: bindings come from WsdlDefinitions.createBinding.
    */
   WsdlBinding(WsdlDefinitions definitions) { this.definitions = definitions; }

   public WsdlDefinitions getDefinitions() { return definitions; }

   public PortType getPortType() { return portType; }

   public void setPortType(PortType portType) { this.portType = portType; }

   /** The SOAP version its soap:binding's namespace gives. */
   public SoapVersion getVersion() { return soapVersion; }

   public void setSoapVersion(SoapVersion soapVersion) { this.soapVersion = soapVersion; }

   public String getStyle() { return style; }

   public void setStyle(String style) { this.style = style; }

   public BindingOperation createOperation(String name) {
      BindingOperation operation = new BindingOperation(this);
      operation.setName(name);
      operations.add(operation);
      return operation;
   }

   /**
    * The first operation with that exact, case-sensitive name, or null.
    */
   public BindingOperation findOperation(String name) { return WsdlDocument.find(operations, name); }
}
