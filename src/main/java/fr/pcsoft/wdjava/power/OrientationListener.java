package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class OrientationListener implements SensorEventListener
{
	private boolean mRegistered = false;
	
	private WDCallback mCallback = null;
	
	private int mDelay = SensorManager.SENSOR_DELAY_GAME;
	
	private int mAxis = 1|2|4;
	
	private final float []mLastValue = new float[]{Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
	
	private int mThreshold = 0;

	/**
	 * Constructeur par défaut
	 */
	OrientationListener()
	{	
	}
	
	/**
	 * Mets à jour le délai d'information du callback.
	 * @param pDelay un délai entre deux informations
	 */
	public void setSensorDelay(int pDelay)
	{
		switch(pDelay)
		{
			case 2:
				mDelay = SensorManager.SENSOR_DELAY_FASTEST;
			break;
			case 3:
				mDelay = SensorManager.SENSOR_DELAY_GAME;
			break;
			default:
				mDelay = SensorManager.SENSOR_DELAY_NORMAL;
			break;
		}
	}
	
	/**
	 * Enregistre ou désenregistre cet écouteur auprès du SensorManager selon la présence d'une fonction de rappel.
	 * @param pSensorManager le SensorManager dont dépend cet écouteur
	 */
	public void updateRegistration(SensorManager pSensorManager)
	{
		if (mRegistered)
		{
			if (mCallback==null)
			{
				// Plus d'écouteurs à cet évènement
				pSensorManager.unregisterListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
				mRegistered = false;
			}
		}
		else {
			// l'objet n'est pas encore enregistré
			if (mCallback!=null)
			{
				pSensorManager.registerListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),mDelay);
				mRegistered = true;
			}
		}
	}

	/**
	 * Définit le processus de rappel de cet écouteur
	 * @param pListener une fonction de rappel
	 */
	public void setCallback(WDCallback pListener)
	{
		if (mCallback != null && mCallback != pListener)
			mCallback.release();
		mCallback = pListener;
	}
	
	
	/**
	 * Retourne si cet objet est déjà enregistré auprès d'un SensorManager
	 * @return true si cet objet est enregistré auprès d'un SensorManager
	 * @see updateRegistration
	 */
	public final boolean isRegistered()
	{
		return mRegistered;
	}
	
	/**
	 * Arrête la surveillance des déplacements de l'appareil
	 * @throws SensorException si une erreur est intervenue lors de l'arrêt de la surveillance des déplacements
	 */
	public void stop()
		throws SensorException
	{
		SensorManager lSensorManager = Sensors.requireOrientationSensor();
		if(lSensorManager!=null)
		{
			lSensorManager.unregisterListener(this,lSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
			if (mCallback!=null)
			{
				mCallback.release();
				mCallback = null;
			}
		}
	}
	
	public void setAxisMask(int pAxis)
	{
		mAxis = pAxis;
	}
	
	public void setThreshold(int pThreshold)
	{
		mThreshold = pThreshold;		
	}
	
	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy)
	{
		
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent)
	{
		if(pEvent.sensor.getType()==Sensor.TYPE_ORIENTATION && mCallback!=null)
		{
			boolean lCall = false;

			int lParamCount = mCallback.getParameterCount();
			WDEntier4 []lParams = new WDEntier4[lParamCount];

			if ((mAxis&0x01)==0x01)
			{
				if (lParamCount>=1)
					lParams[0] = WDCallback.fromInt((int)pEvent.values[0]);
				
				if (Math.abs(mLastValue[0]-pEvent.values[0])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=1)
				lParams[0] = WDCallback.fromInt(0);


			if ((mAxis&0x02)==0x02)
			{
				if (lParamCount>=2)
					lParams[1] = WDCallback.fromInt((int)pEvent.values[1]);
				
				if (Math.abs(mLastValue[1]-pEvent.values[1])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=2)
				lParams[1] = WDCallback.fromInt(0);

			if ((mAxis&0x04)==0x04)
			{
				if (lParamCount>=3)
					lParams[2] = WDCallback.fromInt((int)pEvent.values[2]);
				
				if (Math.abs(mLastValue[2]-pEvent.values[2])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=3)
				lParams[2] = WDCallback.fromInt(0);

			if (lCall)
			{
				mCallback.execute(lParams);
				
				mLastValue[0] = pEvent.values[0];
				mLastValue[1] = pEvent.values[1];
				mLastValue[2] = pEvent.values[2];
			}
		}
	}
}
