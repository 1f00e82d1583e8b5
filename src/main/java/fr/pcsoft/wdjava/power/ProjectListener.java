/*
 * Project listener, registered by Sensors, whose only real work happens when the project closes:
 * it releases every sensor listener through Sensors.releaseAll. Any SensorException is logged
 * under sLOG_TAG instead of propagating. The other project events are ignored.
 */
package fr.pcsoft.wdjava.power;

import fr.pcsoft.wdjava.core.application.EcouteurProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class ProjectListener
  implements EcouteurProjet
{
  private static final String sLOG_TAG = xorDecode(toKeyChars(""));
  
  private static char[] toKeyChars(String pString)
  {
    char[] vC = pString.toCharArray();
    if (vC.length == 1) {
      vC[0] ^= 0x73;
    }
    return vC;
  }
  
  /**
   * Uses the same in-place XOR as the other classes in this package, with its own key values
   * cycling on index modulo 5. The result is interned.
   */
  private static String xorDecode(char[] vkeyChars)
  {
    for (int i = 0, vkeyCharsLength = vkeyChars.length; vkeyCharsLength > i; i++)
    {
    	char c=vkeyChars[i];
    	int dek=0;
      switch (i % 5)
      {
      case 0: 
    	  dek = 62;
        break;
      case 1: 
    	  dek = 5;
        break;
      case 2: 
    	  dek = 20;
        break;
      case 3: 
    	  dek = 101;
        break;
      default: 
    	  dek = 115;
      }
      vkeyChars[i] = (char)(c ^ dek);
    }
    return new String(vkeyChars).intern();
  }
  
  @Override
  public void onCharsetChanged(String pEncoding) {}
  
  @Override
  public void onChangementTitre(String pNouveauTitre) {}
  
  @Override
  public void onFermetureProjet()
  {
    try
    {
      Sensors.releaseAll();
    }
    catch (SensorException e)
    {
      DebugLog.log(sLOG_TAG, e);
    }
  }
  
  @Override
  public void onLowMemory() {}
}
