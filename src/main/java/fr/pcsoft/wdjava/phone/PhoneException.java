/*
 * A phone error with an optional numeric code; the message-only constructor leaves getErrorCode
 * returning 0.
 */
package fr.pcsoft.wdjava.phone;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class PhoneException extends WDException
{
	// Code d'erreur associé.
	private int errorCode = 0;

	public PhoneException(int code, String msg)
	{
		super(msg);
		errorCode = code;
	}

	public PhoneException(String msg)
	{
		super(msg);
	}

	  
	@Override
	public int getErrorCode()
  {
    return errorCode;
  }

}
