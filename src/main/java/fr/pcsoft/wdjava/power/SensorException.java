/*
 * Sensor error carrying an optional numeric code. Only the (code, message) constructor sets it, so
 * the other constructors report 0 from getErrorCode.
 */
package fr.pcsoft.wdjava.power;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class SensorException extends WDException
{
	private int mCode = 0;
	
	public SensorException(int pCode,String pMessage)
	{
		super(pMessage);
		mCode = pCode;
	}
	public SensorException(String pMessage)
	{
		super(pMessage);
	}
	public SensorException(String pTitre, String pMessage)
	{
		super(pTitre,pMessage);
	}
	
	@Override
	public final int getErrorCode()
	{
		return mCode ;
	}

}
