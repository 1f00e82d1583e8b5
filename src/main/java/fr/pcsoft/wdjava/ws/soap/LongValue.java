/*
 * Wraps a long for SOAP exchange. parse takes a Number through longValue and maps null or a
 * SoapObject with no properties to 0. Any other object's text goes through Base64Codec.parseLong.
 * The value is reported as ksoap2's long class and converted to WDEntier8.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.Base64Codec;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LongValue extends AbstractWsValue {
  private long value = 0;

  @Override
  public void setFromWDObjet(WDObjet value) {
     super.setFromWDObjet(value);
     this.value = value.getLong();
  }

  @Override
  public boolean parse(Object object) {
    super.parse(object);
    if (object instanceof Number) {
       value = ((Number)object).longValue();    
    }
    else if (object instanceof SoapObject && ((SoapObject)object).getPropertyCount() == 0) {
	   value = 0;
    }
    else {
       value = (object != null) ? Base64Codec.parseLong(object.toString()) : 0;
    }
    return true;
  }

  @Override
  public void reset() {
    value = 0;
  }

  @Override
  public Object getValue() {
    return Long.valueOf(value);
  }

  @Override
  public WDObjet toWDObjet() {
    return new WDEntier8(value);
  }

  @Override
  public Class getValueClass() {
    return PropertyInfo.LONG_CLASS;
  }

  @Override
  public void release() {
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

}
