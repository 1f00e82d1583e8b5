/*
 * Static entry point for the device sensors, keeping at most one shake, one accelerometer and one
 * orientation listener. A start call with a non-empty procedure configures the listener and wraps
 * the procedure in a WDCallback. The listener's updateRegistration then registers or unregisters
 * it, and the reference is dropped once unregistered. readAxis does a one-shot blocking read of
 * one orientation axis. A ProjectListener added in a static block releases everything when the
 * project closes.
 */
package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.ResourceMessages;
import fr.pcsoft.wdjava.core.ProcedureReference;

public class Sensors
{
	private final static String[] MESSAGES = new String[4];
	static
	{
		MESSAGES[2] = xorDecode(toKeyChars(""));
        MESSAGES[0] = xorDecode(toKeyChars(""));
        MESSAGES[1] = xorDecode(toKeyChars(""));
        MESSAGES[3] = xorDecode(toKeyChars(""));
	}

	private static ShakeListener shakeListener = null;

	private static AccelerometerListener accelListener = null;

	/**
	 * Set by SingleAxisReader.process during a readAxis call and cleared by readAxis once the read
	 * ends.
	 */
	static SensorEventListener axisListener = null;

	private static OrientationListener orientationListener = null;

	static
	{
		WDProjet.getInstance().ajouterEcouteurProjet(new ProjectListener());
	}

	/**
	 * Blocks until SingleAxisReader reports one value for pAxis (1, 2 or 4). Any exception from
	 * the task becomes a SensorException, and the finally block unregisters the axis listener
	 * whatever the outcome. A null result returns 0.
	 */
	public final static int readAxis(int pAxis)
		throws SensorException
	{
		SensorManager lSensorManager = requireOrientationSensor();
		SingleAxisReader lReader = new SingleAxisReader(pAxis, lSensorManager);
		try
		{
			lReader.execute(0, "", 0);
		}
		catch (Exception e)
		{
			throw new SensorException(ResourceMessages.getDefaultTextFormatted(MESSAGES[3], new String[0]),e.getMessage());
		}
		finally
		{
			if (axisListener != null)
			{
				lSensorManager.unregisterListener(axisListener, lSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				axisListener = null;
			}
		}
		Integer lRetour = (Integer) lReader.getResult();
		return lRetour != null ? lRetour.intValue() : 0;
	}

	public static final void startAccelerometer(ProcedureReference pProcedure, int pTypeMesure, int pDelay,double pThreshold)
		throws SensorException
	{
		WDCallback lListener = null;

		SensorManager lSensorManager = requireAccelerometer();
		
		// An empty procedure name means stop: no callback is created, so an existing listener gets
		// a null callback and updateRegistration unregisters it. Example: calling with "" after a
		// started accelerometer leaves accelListener null.
		if (!pProcedure.toString().equals(""))
		{
			if (accelListener==null)
				accelListener = new AccelerometerListener();

			accelListener.setAxisMask(pTypeMesure);
			accelListener.setSensorDelay(pDelay);
			accelListener.setThreshold(pThreshold);

			lListener = WDCallback.create(pProcedure, -1, true);
		}

		if(accelListener==null)
			return;

		accelListener.setCallback(lListener);

		accelListener.updateRegistration(lSensorManager);

		// The reference is kept only while registered, so the next start builds a fresh listener.
		if (!accelListener.isRegistered())
			accelListener = null;
	}

	public static final void startOrientation(ProcedureReference pProcedure, int pTypeMesure, int pDelay, int pThreshold)
		throws SensorException
	{
		WDCallback lListener = null;

		SensorManager lSensorManager = requireOrientationSensor();
		if (!pProcedure.toString().equals(""))
		{
			if (orientationListener==null)
				orientationListener = new OrientationListener();

			orientationListener.setAxisMask(pTypeMesure);
			orientationListener.setSensorDelay(pDelay);
			orientationListener.setThreshold(pThreshold);

			lListener = WDCallback.create(pProcedure, -1, true);
		}

		if (orientationListener==null)
			return;

		orientationListener.setCallback(lListener);

		orientationListener.updateRegistration(lSensorManager);

		if(!orientationListener.isRegistered())
			orientationListener = null;
	}

	public static final void startShake(ProcedureReference pProcedure, int pThreshold, int pDelay, int pDuration,boolean pStartCallback)
		throws SensorException
	{
		SensorManager lSensorManager = requireAccelerometer();
		WDCallback lListener = null;
		if (!pProcedure.toString().equals(""))
		{
			if (shakeListener==null)
				shakeListener = new ShakeListener();

			shakeListener.setStartDelay(pDelay);
			shakeListener.setEndDelay(pDuration);
			shakeListener.setThreshold(pThreshold);

			lListener = WDCallback.create(pProcedure,-1,true);
		}

		if (shakeListener==null)
			return;

		// pStartCallback chooses which of the two callbacks this call sets. The other is left as
		// it was, so the listener stays registered while either callback remains.
		if (pStartCallback)
			shakeListener.setStartCallback(lListener);
		else
			shakeListener.setEndCallback(lListener);

		shakeListener.updateRegistration(lSensorManager);

		if(!shakeListener.isRegistered())
			shakeListener = null;
	}

	/**
	 * Stops and forgets each existing listener in turn. Each stop() first calls
	 * requireAccelerometer or requireOrientationSensor, so if one of them throws, the listeners
	 * after it are left untouched.
	 */
	public static final void release()
		throws SensorException
	{
		if (shakeListener != null)
		{
			shakeListener.stop();
			shakeListener = null;
		}
		if (accelListener != null)
		{
			accelListener.stop();
			accelListener = null;
		}
		if (orientationListener != null)
		{
			orientationListener.stop();
			orientationListener = null;
		}
	}

	/**
	 * Throws when there is no default orientation sensor, so callers only ever receive a manager
	 * that has one. MESSAGES[2] supplies the error text through ResourceMessages.
	 */
	static SensorManager requireOrientationSensor()
			throws SensorException
		{
			SensorManager lManager = (SensorManager) WDAppManager.getContext().getSystemService(MESSAGES[1]);
			Sensor lOrientation = lManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if ( lOrientation == null)
			{
				throw new SensorException(ResourceMessages.getDefaultTextFormatted(MESSAGES[2], new String[0]));
			}
			return lManager;
		}

	static SensorManager requireAccelerometer()
			throws SensorException
		{
			SensorManager lSensorManager = (SensorManager) WDAppManager.getContext().getSystemService(MESSAGES[1]);
			if (lSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			{
				throw new SensorException(ResourceMessages.getDefaultTextFormatted(MESSAGES[0], new String[0]));
			}
			return lSensorManager;
		}

	static final void releaseAll()
		throws SensorException
	{
		release();
	}

	 /**
	  * Each char is XORed in place with this class's key value chosen by index modulo 5, then the
	  * string is interned.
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
	                dek = 111;
	          break;
	        case 1:
	                dek = 76;
	          break;
	        case 2:
	                dek = 118;
	          break;
	        case 3:
	                dek = 114;
	          break;
	        default:
	                dek = 36;
	        break;
	      }
	      vkeyChars[i] = (char)(dek ^ c);
	    }
	    return new String(vkeyChars).intern();
	}

	   /**
	    * A single-character string is pre-XORed with 0x24 before xorDecode.
	    */
	   private static char[] toKeyChars(String pString)
	    {
	      char [] vC = pString.toCharArray();
	      if (vC.length == 1) vC[0] = (char) (0x24 ^ vC[0]);
	      return vC;
	    }
}
