/*
 * Reacts to either of two intent actions held in msActionsMessage by checking whether the device
 * is charging and switching ScreenStandbyManager to its charging or battery standby setting. Both
 * action strings are built once, in the static block, by xorDecode.
 */
package fr.pcsoft.wdjava.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PowerSaveReceiver
  extends BroadcastReceiver
{
  private static final String[] msActionsMessage = new String[2];
  
  static
  {
    msActionsMessage[0] = xorDecode(toKeyChars(""));
    msActionsMessage[1] = xorDecode(toKeyChars(""));
  }
  
  /**
   * A one-character input has that character XORed with 0x9 before xorDecode runs; longer or empty
   * input passes through unchanged.
   */
  private static char[] toKeyChars(String pString)
  {
    char[] vC = pString.toCharArray();
    if (vC.length == 1) {
      vC[0] ^= 0x9;
    }
    return vC;
  }
  
  private static String xorDecode(char[] vkeyChars)
  {
    // Each char is XORed in place with a key value chosen by its index modulo 5, and the resulting
    // string is interned.
    for (int i = 0, vkeyCharsLength = vkeyChars.length; vkeyCharsLength > i; i++)
    {
    	char c=vkeyChars[i];
    	int dek=0;
      switch (i % 5)
      {
      case 0: 
    	  dek = 40;
        break;
      case 1: 
    	  dek = 48;
        break;
      case 2: 
    	  dek = 87;
        break;
      case 3: 
    	  dek = 99;
        break;
      default: 
    	  dek = 9;
      }
      vkeyChars[i] = (char)(c ^ dek);
    }
    return new String(vkeyChars).intern();
  }
  
  @Override
  public void onReceive(Context pContext, Intent pIntent)
  {
    
    if (msActionsMessage[1].equals(pIntent.getAction()) || 
      msActionsMessage[0].equals(pIntent.getAction()))
    {
      boolean bCharging = ScreenStandbyManager.isCharging(pContext);
      
      ScreenStandbyManager.updateStandbyMode(bCharging ? ScreenStandbyManager.chargingVeille : ScreenStandbyManager.batteryVeille);
    }
  }
}
