package fr.pcsoft.wdjava.power;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDReel;

final class AccelerometerListener implements SensorEventListener
{
	private final float []mLastValue = new float[]{-1,-1,-1};
	
	private boolean mRegistered = false;
	
	private WDCallback mCallback = null;
	
	private int mDelay = SensorManager.SENSOR_DELAY_GAME;
	
	private double mThreshold = 0d;
	
	private int mAxis = 1|2|4;

	AccelerometerListener()
	{
	}
	
	/**
	 * Définit le seuil minimum entre deux mesures
	 * @param pThreshold seuil minimum entre 2 mesures, exprimé en nombre réel
	 */
	public void setThreshold(double pThreshold)
	{
		mThreshold = pThreshold;
	}

	/**
	 * Définit le masque sur les axes
	 * @param pAxis masque à appliquer sur les évènements
	 */
	public void setAxisMask(int pAxis)
	{
		mAxis = pAxis;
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
				// plus d'écouteurs de cet évènement
				pSensorManager.unregisterListener(this,pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				mRegistered = false;
			}
			else
			{
				// On réinitialise les valeurs
				mLastValue[0] = mLastValue[1] = mLastValue[2] = -1;
			}
		}
		else if (mCallback!=null)
		{
			pSensorManager.registerListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mDelay);
			mRegistered = true;
		}
	}

	/**
	 * Met à jour la fonction callback de cet écouteur d'évènement.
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
		SensorManager lSensorManager = Sensors.requireAccelerometer();
		if(lSensorManager!=null)
		{
			lSensorManager.unregisterListener(this,lSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			if (mCallback!=null)
			{
				mCallback.release();
				mCallback = null;
			}
		}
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
	
	@Override
	public void onAccuracyChanged(Sensor pSensor,int pAccuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent)
	{
		if(pEvent.sensor.getType()==Sensor.TYPE_ACCELEROMETER && mCallback!=null)
		{
			boolean lCall = false;

			int lParamCount = mCallback.getParameterCount();
			WDReel []lParams = new WDReel[lParamCount];

			if ((mAxis&0x1)==0x1)
			{
				if (lParamCount>=1)
					lParams[0] = WDCallback.fromDouble(pEvent. values[2]);

				if(Math.abs(mLastValue[2]-pEvent.values[2])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=1)
				lParams[0] = WDCallback.fromDouble(0d);

			if ((mAxis&0x02)==0x02)
			{
				if (lParamCount>=2)
					lParams[1] = WDCallback.fromDouble(pEvent. values[1]);

				if(Math.abs(mLastValue[1]-pEvent.values[1])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=2)
				lParams[1] = WDCallback.fromDouble(0d);

			if ((mAxis&0x4)==0x4)
			{
				if (lParamCount>=3)
					lParams[2] = WDCallback.fromDouble(pEvent. values[0]);

				if(Math.abs(mLastValue[0]-pEvent.values[0])>mThreshold)
				{
					lCall = true;
				}
			}
			else if (lParamCount>=3)
				lParams[2] = WDCallback.fromDouble(0d);

			if (lCall==true)
			{
				mCallback.execute(lParams);

				mLastValue[0] = pEvent.values[0];
				mLastValue[1] = pEvent.values[1];
				mLastValue[2] = pEvent.values[2];
			}
		}
	}
}
