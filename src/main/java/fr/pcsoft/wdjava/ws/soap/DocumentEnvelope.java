/*
 * A ksoap2 serialization envelope that changes only how the body element is written. It first
 * looks up the marshal registered for the outgoing body; when one exists, that marshal writes the
 * body. Otherwise it falls back to the base class's object writers for SoapObject or
 * KvmSerializable bodies, and it fails on any other body type. The request builder that created
 * the envelope is kept as a field.
 */
package fr.pcsoft.wdjava.ws.soap;

import java.io.IOException;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

class DocumentEnvelope extends SoapSerializationEnvelope {

   /**
    * Message prefix for the RuntimeException raised when the body has no marshal and is neither a
    * SoapObject nor a KvmSerializable; the body itself is appended to it.
    */
   private static final String messagePrefix = decode(toChars(""));

   /**
    * Builder that created this envelope, set once in the constructor.
    */
   final SoapRequestBuilder builder;

   DocumentEnvelope(SoapRequestBuilder builder, int soapVer) {
      super(soapVer);
      this.builder = builder;
   }

   // Decodes an obfuscated string literal
   private static String decode(char[] chars) {
      int length = chars.length;
      // Each char is XORed in place with a key chosen by its index mod 5, so the passed array is
      // overwritten; the result is interned.
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 119;
               break;
            case 1:
               key = 72;
               break;
            case 2:
               key = 69;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 50;
               break;
         }
         chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character array gets this extra XOR; empty and longer arrays are returned
      // unchanged.
      if (chars.length == 1) {
         chars[0] ^= 0x32;
      }
      return chars;
   }

   @Override
   public void writeBody(XmlSerializer serializer) throws IOException {
      // entry 3 of the type info is the marshal registered for the body, if any
      Object marshal = getInfo(null, bodyOut)[3];
      // With no marshal, SoapObject is tested before KvmSerializable, so a body matching both is
      // written on the SoapObject path.
      if (marshal == null) {
         try {
            if (bodyOut instanceof SoapObject) {
               writeObjectBody(serializer, (SoapObject) bodyOut);
               return;
            }
         } catch (IOException e) {
            throw e;
         }
         try {
            if (bodyOut instanceof KvmSerializable) {
               writeObjectBody(serializer, (KvmSerializable) bodyOut);
               return;
            }
         } catch (IOException e) {
            throw e;
         }
         // Reached only when no marshal is registered and neither object writer applies.
         throw new RuntimeException(messagePrefix + bodyOut);
      }
      try {
         ((Marshal) marshal).writeInstance(serializer, bodyOut);
      } catch (IOException e) {
         throw e;
      }
   }
}
