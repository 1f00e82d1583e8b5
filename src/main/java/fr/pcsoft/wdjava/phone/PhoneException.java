package fr.pcsoft.wdjava.phone;

public class PhoneException extends fr.pcsoft.wdjava.core.erreur.WDException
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
