/*
 * A message with its parts in the order they were created; createPart names each part and appends
 * it.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

/** A message and its parts. */
public class WsdlMessage extends WsdlItem {
   private final List<MessagePart> parts = new ArrayList<>();

   public MessagePart createPart(String name) {
      MessagePart part = new MessagePart();
      part.setName(name);
      parts.add(part);
      return part;
   }

   /**
    * The list itself, so changes to it change the message.
    */
   public List<MessagePart> getParts() { return parts; }
}
