/*
 * Wraps a String for SOAP exchange. parse stores the received object's text and maps null or a
 * SoapObject with no properties to "". release sets the value to null. getValue and toString then
 * return null until reset, parse or setFromWDObjet assign a value again.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StringValue extends AbstractWsValue {
  private String value = "";

  @Override
  public void setFromWDObjet(WDObjet value) {
     super.setFromWDObjet(value);
     this.value = value.getString();
  }

  @Override
  public boolean parse(Object object) {
    super.parse(object);
    if (object instanceof SoapObject && ((SoapObject)object).getPropertyCount() == 0) {
	   value = "";
     }
   else {
      value = (object != null) ? object.toString() : "";
   }
    return true;
  }

  @Override
  public void reset() {
    value = "";
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public WDObjet toWDObjet() {
    return new WDChaine(value);
  }

  @Override
  public Class getValueClass() {
    return PropertyInfo.STRING_CLASS;
  }

  @Override
  public void release() {
    this.value = null;
  }

  @Override
  public String toString() {
    return value;
  }

}
