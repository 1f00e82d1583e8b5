/*
 * Wraps an int for SOAP exchange. parse truncates a Number through intValue, so 3.9 gives 3. It
 * maps null or a SoapObject with no properties to 0, and otherwise parses the text with
 * Base64Codec.parseInt. The value is reported as ksoap2's integer class and converted to
 * WDEntier4.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class IntegerValue extends AbstractWsValue {
  private int value = 0;

  @Override
  public void setFromWDObjet(WDObjet value) {
     super.setFromWDObjet(value);
     this.value = value.getInt();
  }

  @Override
  public boolean parse(Object object) {
    super.parse(object);
    if (object instanceof Number) {
       value = ((Number)object).intValue();    
    }
    else if (object instanceof SoapObject && ((SoapObject)object).getPropertyCount() == 0) {
	   value = 0;
    }
    else {
       value = (object != null) ? Base64Codec.parseInt(object.toString()) : 0;
    }
    return true;
  }

  @Override
  public void reset() {
    value = 0;
  }

  @Override
  public Object getValue() {
    return Integer.valueOf(value);
  }

  @Override
  public WDObjet toWDObjet() {
    return new WDEntier4(value);
  }

  @Override
  public Class getValueClass() {
    return PropertyInfo.INTEGER_CLASS;
  }

  @Override
  public void release() {
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

}
