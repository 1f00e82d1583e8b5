package fr.pcsoft.wdjava.ws.wsdl.type;

import fr.pcsoft.wdjava.xml.QName;

/** The XML schema types a web service value is read and written as; any other one is carried as text. */
public enum XsdType {
   INTEGER("int"), DOUBLE("double"), DECIMAL("decimal"), DATE_TIME("dateTime"), DATE("date"), TIME("time"), LONG("long"),
   /**
    * Two schema names lead to base64 values, as BASE_64 and BASE_64_2.
    */
   BOOLEAN("boolean"), BASE_64("base64Binary"), BASE_64_2("base64"), DURATION("duration"), STRING("string");

   public static final String NAMESPACE = "http://www.w3.org/2001/XMLSchema";

   private final String name;

   XsdType(String name) { this.name = name; }

   public String getName() { return name; }

   /** The type of that schema name; STRING for any other. */
   public static XsdType fromQName(QName type) {
      if (type != null) {
         for (XsdType t : values()) {
            // Only the local part is compared, so the namespace plays no part. A null type or an
            // unknown name gives STRING.
            if (t.name.equals(type.getLocalPart())) return t;
         }
      }
      return STRING;
   }
}
